/*
 * Shows the latest-draws sheet on a fresh start. The sheet is tagged with its simple class name,
 * which the tests use to find it.
 */
package com.live.fox;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.dialog.LotteryResultFragment;

/**
 * The launcher: it opens the latest-draws sheet.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the fragment manager restores the shown sheet itself;
        // showing it again would stack a second copy.
        if (savedInstanceState == null) {
            LotteryResultFragment.newInstance().show(getSupportFragmentManager(), LotteryResultFragment.class.getSimpleName());
        }
    }
}
