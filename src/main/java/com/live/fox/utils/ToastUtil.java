/*
 * Short toast on App's context; fails before App.onCreate sets it.
 */
package com.live.fox.utils;

import android.widget.Toast;

import com.live.fox.App;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(App.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
