/*
 * Keeps the running Application in a static field so that ToastUtil can make toasts without being
 * passed a context; getApp is null until onCreate has run.
 */
package com.live.fox;

import android.app.Application;

/**
 * The application: it keeps itself at hand for the helpers that need a context, such as ToastUtil.
 */
public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static App getApp() {
        return app;
    }
}
