package com.lorlaro.app;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.CustomTabState;
import app.links.AppPreferences;
import app.links.PageVisualStateCallback;

import java.time.Duration;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: a fresh start of MainActivity and what the WebView renderer would report. */
final class Screens {
    private Screens() {
    }

    /** Clears the process-wide state that outlives one test's application. */
    static void reset() {
        AppPreferences.instance = null;
        CustomTabState.prefs = AppPreferences.Companion.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        CustomTabState.locked = false;
        CustomTabState.suppressUntil = 0L;
    }

    /** Starts the backend stand-in and points the app's settings at it, before the app's classes read them. */
    static backend.BackendServer startServer(String secret) {
        backend.BackendServer server = new backend.BackendServer(secret);
        System.setProperty("lorlaro.base_url", server.start());
        System.setProperty("lorlaro.app_secret", secret);
        return server;
    }

    /** Starts MainActivity with the intent (null: the launcher intent), through onResume. */
    static MainActivity start(Intent intent) {
        reset();
        return (intent == null ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent))
                .setup().get();
    }

    /** The renderer's report of a finished main-frame load of url, with its first paint. */
    static void loaded(MainActivity activity, String url) {
        WebView web = activity.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageCommitVisible(web, url);
        client.onPageFinished(web, url);
        new PageVisualStateCallback(activity).onComplete(0L);
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String lastUrl(MainActivity activity) {
        return shadowOf(activity.getWebView()).getLastLoadedUrl();
    }
}
