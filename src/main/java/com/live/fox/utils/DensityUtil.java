/*
 * Uses the system display metrics, not an activity's; at density 2.0, 10 dp gives 20 px.
 */
package com.live.fox.utils;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels of the current display, rounded.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
