/*
 * Fetches draws over HTTP from the server that AppConfig names and turns the JSON answer into
 * LsResult lists. Each call starts its own thread, which reads the whole body and parses code, msg
 * and data, then posts exactly one onResult to the main looper, so callers can touch views
 * directly. Any exception, whether from the connection, a non-success HTTP status or malformed
 * JSON, becomes errno -1 with a message that starts with "Could not load the draws".
 */
package repository;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.live.fox.data.entity.LsResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import config.AppConfig;

/**
 * Draws from the lottery server. Requests run off the main thread; answers come back on it.
 */
public class LotteryRepository {

    private static LotteryRepository instance;

    /**
     * Lazily creates one shared instance; synchronized, so two threads racing here cannot create
     * two.
     */
    public static synchronized LotteryRepository getInstance() {
        if (instance == null) {
            instance = new LotteryRepository();
        }
        return instance;
    }

    /**
     * The newest draw of each lottery.
     */
    public void getLotteryResults(ResultCallback<List<LsResult>> callback) {
        getDraws("/lottery/latest", callback);
    }

    /**
     * The draws of one lottery, newest first.
     */
    public void getLotteryHistory(String lotteryName, ResultCallback<List<LsResult>> callback) {
        // Uri.encode keeps characters such as spaces or & inside the single query value.
        getDraws("/lottery/history?lotteryName=" + Uri.encode(lotteryName), callback);
    }

    private void getDraws(String path, ResultCallback<List<LsResult>> callback) {
        new Thread(() -> {
            int errno;
            String msg;
            List<LsResult> data = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.getServerUrl() + path).openConnection();
                // Ten seconds each for connecting and reading, so an unreachable server fails
                // instead of holding the thread forever.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    // read blocks until bytes arrive and returns -1 at the end of the stream, so
                    // the loop collects the whole body.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                // getInt throws when code is missing, and the catch turns that into -1; optString
                // gives an empty msg instead of throwing.
                errno = answer.getInt("code");
                msg = answer.optString("msg");
                // A missing data array leaves data null even when code is 0; LotteryDetailDialog
                // treats null as a failure.
                JSONArray draws = answer.optJSONArray("data");
                if (draws != null) {
                    data = new ArrayList<>();
                    for (int i = 0; i < draws.length(); i++) {
                        JSONObject draw = draws.getJSONObject(i);
                        JSONArray numbers = draw.getJSONArray("lotteryResult");
                        List<Integer> values = new ArrayList<>();
                        for (int j = 0; j < numbers.length(); j++) {
                            values.add(numbers.getInt(j));
                        }
                        data.add(new LsResult(draw.getString("lotteryName"), draw.getString("nickName"),
                                draw.getString("expect"), values));
                    }
                }
            } catch (Exception e) {
                errno = -1;
                msg = "Could not load the draws: " + e.getMessage();
            }
            // Copied into effectively final locals for the posted lambda, because errno and msg
            // are assigned in two branches.
            int code = errno;
            String text = msg;
            List<LsResult> result = data;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, text, result));
        }).start();
    }
}
