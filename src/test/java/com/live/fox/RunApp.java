/*
 * Walks the sheet's children in layout order and skips hidden ones. It learns whether a tap opened
 * anything only by comparing the fragment count before and after the tap. Each dialog is dismissed
 * and waited out before the next row, so every comparison starts from the same count.
 */
package com.live.fox;

import static com.live.fox.LotterySheetTest.waitFor;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, as its host runs it here: launches MainActivity under Robolectric against the lottery
 * server that AppConfig names, prints each visible row of the sheet, then taps each row and prints
 * the draw details that it opens. The README's start command runs it; the test suite does not.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    private FragmentActivity activity;

    @Test
    public void run() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        ViewGroup rows = fragments.findFragmentByTag("LotteryResultFragment").requireView().findViewById(R.id.layContent);
        // Either outcome ends the wait: rows shown, or a toast from a failed load.
        waitFor(() -> rows.getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
        if (rows.getVisibility() != View.VISIBLE) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE) {
                System.out.println(describe(row).trim());
                // The sheet is already counted, so any growth here is the dialog that the tap
                // opened.
                int open = fragments.getFragments().size();
                row.performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (fragments.getFragments().size() == open) {
                    System.out.println("  tapped: no draw to open");
                    continue;
                }
                // The new dialog sits at the old count, because added fragments go to the end of
                // the list.
                DialogFragment details = (DialogFragment) fragments.getFragments().get(open);
                TextView draws = details.requireView().findViewById(R.id.tvDetailDraws);
                waitFor(() -> draws.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
                System.out.println("  tapped: " + details.getClass().getSimpleName() + "\n    "
                        + draws.getText().toString().replace("\n", "\n    "));
                details.dismiss();
                // Waits until the dialog is gone, so the next row's count is taken without it.
                waitFor(() -> !details.isAdded());
            }
        }
    }

    /** A row's texts in order; a view without text by its image, level or colour. */
    private String describe(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(describe(((ViewGroup) view).getChildAt(i)));
            }
            // Only a group with an id ends a line, so wrappers without an id merge into their
            // parent's line.
            return texts + (view.getId() == View.NO_ID ? "" : "\n");
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() == null ? "" : " level" + ((ImageView) view).getDrawable().getLevel();
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (view.getBackground() instanceof ColorDrawable) {
            // A plain-colour background replaces the text with its RGB value, alpha masked off:
            // 0xFFCCCCCC prints " #CCCCCC".
            return String.format(" #%06X", ((ColorDrawable) view.getBackground()).getColor() & 0xFFFFFF);
        }
        int image = view.getBackground() == null ? 0 : Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
        // No background, or the red ball background, adds nothing; any other drawable appends its
        // resource name in brackets, such as "[prizer_num_bg_blue]".
        boolean plain = image == 0 || image == R.drawable.prizer_num_bg_red;
        return " " + text + (plain ? "" : "[" + activity.getResources().getResourceEntryName(image) + "]");
    }
}
