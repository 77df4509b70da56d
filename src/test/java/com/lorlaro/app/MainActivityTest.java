package com.lorlaro.app;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launch screen shows, home loads, and the first paint hides the launch screen. */
    @Test
    public void startLoadsHomeAndHidesLaunchScreenOnFirstPaint() {
        MainActivity activity = Screens.start(null);
        assertEquals("https://webapp.example/", Screens.lastUrl(activity));
        assertEquals(View.VISIBLE, activity.launchScreen.getVisibility());
        assertTrue(activity.getWebView().getSettings().getJavaScriptEnabled());

        Screens.loaded(activity, "https://webapp.example/");

        assertEquals(View.GONE, activity.launchScreen.getVisibility());
        assertTrue(activity.getWebView().isFocusable());
    }
}
