package com.lorlaro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser.CustomTabState;
import app.links.AppPreferences;
import app.links.PageVisualStateCallback;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import static org.junit.Assert.fail;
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

    /**
     * The user's answer to the permission prompt last started, handed back as the system does (an allowed
     * permission is granted); the names asked, or null when no prompt is out.
     */
    static String[] answerPermissions(Activity activity, boolean allowed) {
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        if (asked == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.getAction())) {
            return null;
        }
        shadowOf(activity).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, allowed ? 0 : -1);
        if (allowed) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while work goes on in other threads, until done holds (checked once a step); at most 10 s. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    static String lastUrl(MainActivity activity) {
        return shadowOf(activity.getWebView()).getLastLoadedUrl();
    }
}
