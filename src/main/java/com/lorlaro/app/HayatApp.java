/*
 * Runs the shared startup routine when the process starts, gives the default custom-tab state its
 * preferences, then registers that state as an observer of the whole process lifecycle.
 */
package com.lorlaro.app;

import app.links.AppPreferences;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.browser.CustomTabState;

import util.AppStartup;

public final class HayatApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        AppStartup.init(this);
        CustomTabState state = CustomTabState.DEFAULT;
        CustomTabState.prefs = AppPreferences.Companion.getInstance(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(state);
    }
}
