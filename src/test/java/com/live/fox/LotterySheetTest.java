/*
 * Runs MainActivity under Robolectric against a LotteryServer that reads a filtered copy of
 * stubs/draws.txt, then checks what the latest-draws sheet and its detail dialogs show. Each test
 * chooses which sample lines to drop and waits for the background load by idling the main looper.
 * The region and server properties are set per test; afterwards they are cleared and the server is
 * stopped.
 */
package com.live.fox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.LotteryServer;

/**
 * The latest-draws sheet as the launcher shows it, against the stubs/ lottery server.
 */
@RunWith(RobolectricTestRunner.class)
public class LotterySheetTest {

    private HttpServer server;
    private FragmentActivity activity;

    /**
     * Clears both properties because AppConfig reads them on every call, so a left-over address
     * would point the next test in this JVM at a stopped port.
     */
    @After
    public void stopServer() {
        System.clearProperty("lottery.thai");
        System.clearProperty("lottery.server");
        if (server != null) {
            server.stop(0);
        }
    }

    /** Serves the sample draws, less the lines that match dropped, and starts the app against them. */
    private View startSheet(String dropped) throws Exception {
        Path data = Files.createTempFile("draws", ".txt");
        data.toFile().deleteOnExit();
        List<String> lines = Files.readAllLines(Path.of("stubs/draws.txt"));
        // matches needs the whole line to fit the pattern: "" drops only empty lines, ".*" drops
        // every line, and hn\|.* drops the lines whose first field is hn.
        Files.write(data, lines.stream().filter(l -> !l.matches(dropped)).collect(Collectors.toList()));
        // Port 0 lets the system pick a free port, which is read back just below for the address
        // property.
        server = LotteryServer.start(data, 0);
        System.setProperty("lottery.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return startSheet();
    }

    private View startSheet() {
        // setup runs onCreate, which shows the sheet; the load it starts is usually still pending
        // when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LotteryResultFragment")).requireView();
    }

    /**
     * Polls up to 500 times. Each round idles the main looper, so that callbacks posted from the
     * repository thread run, and then sleeps 10 ms. That gives about five seconds before it fails
     * with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private DialogFragment shownDialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void fillsEveryRowWithTheNewestDraws() throws Exception {
        // Nothing is dropped, so every row is filled from the newest draw of its lottery in the
        // sample.
        View sheet = startSheet("");
        waitFor(() -> sheet.findViewById(R.id.layContent).getVisibility() == View.VISIBLE);

        assertEquals("Fast 5D", text(sheet, R.id.tv_namessc));
        assertEquals("20261216003", text(sheet, R.id.tv_qihaossc));
        assertEquals("0", text(sheet, R.id.numa));
        assertEquals("3", text(sheet, R.id.nume));
        // getCreatedFromResId tells which drawable resource the background was inflated from.
        assertEquals(R.drawable.dot04, shadowOf(sheet.findViewById(R.id.dot01).getBackground()).getCreatedFromResId());
        assertEquals("4", text(sheet, R.id.numpj));
        // Mark Six 2026144: 45,3,21,10,36,29,7 with colour value 3 on the seventh ball.
        assertEquals("7", text(sheet, R.id.numlg));
        assertEquals(R.drawable.prizer_num_bg_blue, shadowOf(sheet.findViewById(R.id.numlg).getBackground()).getCreatedFromResId());
        assertEquals("9", text(sheet, R.id.numhnd));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.reHN).getVisibility());
        assertEquals("Fish Prawn Crab", text(sheet, R.id.tv_nameyxx));
        assertEquals(1, ((ImageView) sheet.findViewById(R.id.yxx03)).getDrawable().getLevel());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rlSeDie).getVisibility());
        // Coins use plain colours from CpFactory: red for a 1, light grey otherwise.
        assertEquals(0xFFFF0000, ((ColorDrawable) sheet.findViewById(R.id.sdnuma).getBackground()).getColor());
        assertEquals(0xFFCCCCCC, ((ColorDrawable) sheet.findViewById(R.id.sdnumd).getBackground()).getColor());
    }

    @Test
    public void thaiRegionHidesFourDigitsAndShiftsYxx() throws Exception {
        // Set before the activity starts, so the sheet is built in the Thai region.
        System.setProperty("lottery.thai", "true");
        View sheet = startSheet("hn\\|.*");
        waitFor(() -> sheet.findViewById(R.id.layContent).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, sheet.findViewById(R.id.reHN).getVisibility());
        assertEquals("Fish Prawn Crab", text(sheet, R.id.tv_nameyxx));
        assertEquals(5, ((ImageView) sheet.findViewById(R.id.yxx01)).getDrawable().getLevel());
        assertEquals(View.GONE, sheet.findViewById(R.id.rlSeDie).getVisibility());

        // The YXX row still opens its own detail dialog, carrying the lottery name yxx.
        sheet.findViewById(R.id.reYXX).performClick();
        waitFor(() -> shownDialog("YxxDetailDialog") != null);
        assertEquals("yxx", shownDialog("YxxDetailDialog").requireArguments().getString("lotteryName"));
    }

    @Test
    public void fewerLotteriesFillTheirRowsAndLeaveTheRestClosed() throws Exception {
        View sheet = startSheet("(hn|yxx|sedie)\\|.*");
        waitFor(() -> sheet.findViewById(R.id.layContent).getVisibility() == View.VISIBLE);
        assertEquals("Mark Six", text(sheet, R.id.tv_namelhc));

        sheet.findViewById(R.id.reYXX).performClick();
        sheet.findViewById(R.id.reHN).performClick();
        // Runs any pending fragment transaction, so a dialog opened by either tap would be seen by
        // the lookups below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog("YxxDetailDialog"));
        assertNull(shownDialog("HnDetailDialog"));
    }

    @Test
    public void tapOnARowShowsThatLotterysDraws() throws Exception {
        View sheet = startSheet("");
        waitFor(() -> sheet.findViewById(R.id.layContent).getVisibility() == View.VISIBLE);

        sheet.findViewById(R.id.reKS).performClick();
        waitFor(() -> shownDialog("KsDetailDialog") != null);
        View details = shownDialog("KsDetailDialog").requireView();
        // Waits for text, not just the dialog, because the history arrives by a second request
        // after the dialog is shown.
        waitFor(() -> text(details, R.id.tvDetailDraws).length() > 0);
        assertEquals("Fast Dice", text(details, R.id.tvDetailName));
        // Three draws, newest first; each line is the issue, three spaces, then the numbers.
        assertEquals("20261216003   4 4 2\n20261216002   1 3 6\n20261216001   2 5 5", text(details, R.id.tvDetailDraws));
    }

    @Test
    public void failedLoadToastsAndKeepsTheSheetClosed() throws Exception {
        // With every line dropped, the server answers code 0 with an empty list and the message
        // "No draws yet", and that message must appear as a toast.
        View sheet = startSheet(".*");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No draws yet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sheet.findViewById(R.id.layContent).getVisibility());

        // Stops the server but keeps its address in the property, so the next load is refused and
        // produces the repository's own error message.
        server.stop(0);
        ShadowToast.reset();
        View unreachable = startSheet();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load the draws"));

        // With no draws loaded the rows stay inert, so a tap opens no dialog.
        unreachable.findViewById(R.id.reKS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog("KsDetailDialog"));
    }
}
