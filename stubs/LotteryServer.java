/*
 * Stand-in for the lottery server, which can't be had here: it serves the draws of a data file on
 * this machine's loopback, in the JSON that repository.LotteryRepository reads.
 * The file holds a draw a line, oldest first: lotteryName|nickName|issue|n1,n2,...
 * GET /lottery/latest gives the newest draw of each lottery, in the order the lotteries first appear;
 * GET /lottery/history?lotteryName=X gives the draws of X, newest first.
 * Run: java stubs/LotteryServer.java stubs/draws.txt [port, 8808 by default]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LotteryServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8808);
        System.out.println("Lottery server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(Path data, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lottery/latest", exchange -> {
            Map<String, String[]> newest = new LinkedHashMap<>();
            for (String[] draw : read(data)) {
                newest.put(draw[0], draw);
            }
            answer(exchange, new ArrayList<>(newest.values()));
        });
        server.createContext("/lottery/history", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String name = URLDecoder.decode(query == null ? "" : query.replaceFirst("^lotteryName=", ""), StandardCharsets.UTF_8);
            List<String[]> draws = new ArrayList<>();
            for (String[] draw : read(data)) {
                if (draw[0].equals(name)) {
                    draws.add(0, draw);
                }
            }
            answer(exchange, draws);
        });
        server.start();
        return server;
    }

    private static List<String[]> read(Path data) throws IOException {
        List<String[]> draws = new ArrayList<>();
        for (String line : Files.readAllLines(data)) {
            if (!line.isBlank()) {
                draws.add(line.split("\\|"));
            }
        }
        return draws;
    }

    private static void answer(HttpExchange exchange, List<String[]> draws) throws IOException {
        StringBuilder json = new StringBuilder("{\"code\":0,\"msg\":\"").append(draws.isEmpty() ? "No draws yet" : "ok")
                .append("\",\"data\":[");
        for (String[] draw : draws) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"lotteryName\":").append(quote(draw[0])).append(",\"nickName\":").append(quote(draw[1]))
                    .append(",\"expect\":").append(quote(draw[2])).append(",\"lotteryResult\":[").append(draw[3]).append("]}");
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
