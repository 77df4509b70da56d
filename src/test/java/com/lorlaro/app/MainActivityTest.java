package com.lorlaro.app;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.links.PageVisualStateCallback;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J1: the launch screen shows, home loads, and the first paint hides the launch screen. */
    @Test
    public void startLoadsHomeAndHidesLaunchScreenOnFirstPaint() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = activity.getWebView();
        assertEquals("https://webapp.example/", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.launchScreen.getVisibility());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "https://webapp.example/", null);
        client.onPageFinished(web, "https://webapp.example/");
        new PageVisualStateCallback(activity).onComplete(0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, activity.launchScreen.getVisibility());
        assertTrue(web.isFocusable());
    }
}
