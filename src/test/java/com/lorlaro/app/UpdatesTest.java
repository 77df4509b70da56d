/*
 * Drives MainActivity under Robolectric through the two update paths: a minimum version served by
 * the backend, and the in-app update flow when the app counts as installed from the Play store.
 * One BackendServer is shared by every test in the class, so each test sets the version it needs.
 * Screens state and cookies are cleared before each test, and the update info is cleared after it.
 * The tests wait with Screens.await or Screens.idle because the update check completes after the
 * activity has been set up.
 */
package com.lorlaro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import app.links.AppPreferences;

import backend.BackendServer;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    /**
     * The download URL the server advertises; pressing Download must start an activity for exactly
     * this URL.
     */
    private static final String APK = "https://dl.example/app-3.apk";
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class and stopped in stopServer, so requests from every test
        // accumulate in server.requests.
        server = Screens.startServer("app-secret");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Screens.reset();
        // Drops cookies left by an earlier test's requests, so each test starts without a session.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @After
    public void tearDown() {
        // Keeps update info set by the Play test from reaching a test that runs after it.
        AppUpdateManager.setInfo(null);
    }

    /** Updates without Play: the server's minimum above this build forces the update dialog; Download opens the APK URL. */
    @Test
    public void serverMinimumShowsForcedUpdateDialog() {
        // The later call with 2 as its second argument ends up stored as min_version_code, so here
        // the minimum is 3.
        server.setVersion(3, 3, APK);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog only appears once the server's answer has arrived, so the test polls for it
        // instead of asserting right away.
        Screens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update required", shadowOf(dialog).getTitle());
        assertEquals(app.getString(R.string.appUpdate_message), shadowOf(dialog).getMessage());
        // A forced update must not be dismissible by back or by touching outside.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertEquals(APK, shadowOf(app).getNextStartedActivity().getDataString());
        // Download leaves the dialog open, so the app stays blocked until a later check lowers the
        // minimum.
        assertTrue(dialog.isShowing());

        // Within six hours a resume asks nobody; after them the lower minimum dismisses the dialog.
        server.setVersion(3, 2, APK);
        // Request count before the resume, to prove the resume within six hours sends nothing.
        int asked = server.requests.size();
        controller.pause().resume();
        Screens.idle(100);
        assertEquals(asked, server.requests.size());
        assertTrue(dialog.isShowing());
        AppPreferences prefs = AppPreferences.Companion.getInstance(app);
        // 21600000 ms is 6 h × 3600000 ms, so backdating the last check by it puts the next resume
        // just outside the window and triggers a new request.
        prefs.sp.edit().putLong("last_update_check", System.currentTimeMillis() - 21600000L).apply();
        controller.pause().resume();
        Screens.await(() -> !dialog.isShowing());
        assertEquals(2, prefs.sp.getInt("min_version_code", 0));
    }

    /**
     * Updates with Play: the flexible flow starts through the result registry, and once cancelled is offered at the
     * next check; a download finished while in front shows the snackbar, whose Restart installs it.
     */
    @Test
    public void playStartsFlexibleFlowAndRestartCompletesIt() {
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        PendingIntent flow = PendingIntent.getActivity(app, 0, new Intent("play.UPDATE_FLOW"), PendingIntent.FLAG_IMMUTABLE);
        // The flow's PendingIntent, which the app must hand to the result registry as an
        // IntentSender.
        AppUpdateManager.setInfo(new AppUpdateInfo(2, 0, flow));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Screens.idle(100);
        ShadowActivity.IntentSenderRequest started = shadowOf(activity).getLastIntentSenderRequest();
        assertEquals(flow.getIntentSender(), started.intentSender);
        // The request code must be one of the registry's own, so the result routes back to the
        // app's callback.
        assertTrue(activity.activityResultRegistry.rcToKey.containsKey(started.requestCode));
        activity.activityResultRegistry.dispatchResult(started.requestCode, Activity.RESULT_CANCELED, null);
        // A last check of 0 lies far outside the six-hour window, so the next resume checks again.
        AppPreferences.Companion.getInstance(app).sp.edit().putLong("last_update_check", 0L).commit();
        controller.pause().resume();
        Screens.idle(100);
        // A new IntentSender request proves the cancelled flow was offered again.
        assertNotSame(started, shadowOf(activity).getLastIntentSenderRequest());

        // New info without a flow intent; going by the test's doc, it stands for a download
        // finished while the app is in front.
        AppUpdateManager.setInfo(new AppUpdateInfo(3, 11, null));
        Screens.idle(100);
        View root = activity.getWindow().getDecorView();
        assertNotNull(SettingsTest.find(root, "An update has been downloaded."));
        SettingsTest.find(root, "Restart").performClick();
        assertNull(SettingsTest.find(root, "An update has been downloaded."));
        controller.pause().resume();
        Screens.idle(100);
        // After Restart the snackbar stays gone, even across a resume that checks again.
        assertNull(SettingsTest.find(root, "An update has been downloaded."));
    }
}
