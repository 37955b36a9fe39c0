/*
 * Opens RedBagRainStatusDialog on a launched MainActivity and checks its window size and texts for
 * a money result, a zero result and a status message. The xhdpi qualifier fixes the density at 2,
 * so the expected pixel sizes are twice the dp sizes: 542 by 706 px is 271 by 353 dp.
 */
package com.live.fox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dialog.RedBagRainStatusDialog;

/**
 * The red-bag-rain popups, opened on the running launcher as the app's other code opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class RedBagRainStatusDialogTest {

    /**
     * Initialised for each test, because JUnit makes a fresh instance for every test method; setup
     * also shows the launcher's own sheet.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Idles the main looper so that the show transaction commits and the window exists before its
     * attributes are read.
     */
    private View show(RedBagRainStatusDialog dialog, int widthPx, int heightPx) {
        dialog.show(activity.getSupportFragmentManager(), "rain");
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager.LayoutParams window = dialog.requireDialog().getWindow().getAttributes();
        assertEquals(widthPx, window.width);
        assertEquals(heightPx, window.height);
        return dialog.requireView();
    }

    @Test
    public void moneyWonShowsTheGroupedAmount() {
        // 12345.6 is shown rounded to a whole number, with grouping: 12,346.
        View card = show(RedBagRainStatusDialog.newInstanceWithMoney(12345.6), 542, 706);
        assertEquals(activity.getString(R.string.red_bag_rain_you_get_suc), LotterySheetTest.text(card, R.id.tvRedBagRainGetSuc));
        assertEquals("12,346", LotterySheetTest.text(card, R.id.tvRedBagRainGetMoney));
    }

    @Test
    public void nothingWonThanksForJoining() {
        View card = show(RedBagRainStatusDialog.newInstanceWithMoney(0), 542, 706);
        assertEquals(activity.getString(R.string.red_bag_rain_thanks_join), LotterySheetTest.text(card, R.id.tvRedBagRainGetSuc));
        assertEquals("", LotterySheetTest.text(card, R.id.tvRedBagRainGetMoney));
    }

    @Test
    public void statusShowsTheMessageAndATapCloses() {
        RedBagRainStatusDialog dialog = RedBagRainStatusDialog.newInstanceWithStatus("Starts at 20:00");
        // The status card is smaller: 412 by 556 px, that is 206 by 278 dp.
        View card = show(dialog, 412, 556);
        assertEquals("Starts at 20:00", LotterySheetTest.text(card, R.id.tvRedBagRainStatus));

        // The dismissal takes effect on the next idle; only after that does isAdded turn false.
        card.findViewById(R.id.clRedBagRainStatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
