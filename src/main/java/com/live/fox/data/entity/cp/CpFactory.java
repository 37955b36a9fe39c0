/*
 * Colours SeDie coin views from a draw's values. The tests expect red as 0xFFFF0000 and grey as
 * 0xFFCCCCCC.
 */
package com.live.fox.data.entity.cp;

import android.graphics.Color;
import android.view.View;

import java.util.List;

public class CpFactory {

    /**
     * SeDie draws four coins: each value colours its coin, 1 red side up, any other grey.
     */
    public static void showSeDie(List<Integer> values, View... coins) {
        // Stops at the shorter of the two, so extra values or extra coins are left untouched.
        for (int i = 0; i < coins.length && i < values.size(); i++) {
            coins[i].setBackgroundColor(values.get(i) == 1 ? Color.RED : Color.LTGRAY);
        }
    }
}
