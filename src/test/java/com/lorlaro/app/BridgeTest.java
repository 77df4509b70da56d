package com.lorlaro.app;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.browser.CustomTabState;
import app.links.AppPreferences;

import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.lorlaro.app.settings.SettingsActivity;

import java.util.*;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The JavaScript bridge (page messages, events, injected script) and the barcode scan. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private static final String APP = "https://webapp.example";
    private final List<String> replies = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    private void start(Intent intent) {
        Screens.reset();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = controller.get();
        Screens.loaded(a, APP + "/");
    }

    /** What the renderer does when a frame of origin calls LorlaRoNative.postMessage(message). */
    private boolean post(String origin, boolean mainFrame, String message) {
        return WebViewProviderBoundaryInterface.forWebView(a.getWebView())
                .postMessage("LorlaRoNative", message, Uri.parse(origin), mainFrame, replies::add);
    }

    /** Posts {action, payload, id: "1"} from the app and returns the one reply. */
    private String call(String action, String payload) throws Exception {
        replies.clear();
        post(APP, true, "{\"action\":\"" + action + "\",\"payload\":" + payload + ",\"id\":\"1\"}");
        Screens.await(() -> !replies.isEmpty());
        Screens.idle(500);
        assertEquals(replies.toString(), 1, replies.size());
        return replies.get(0);
    }

    private void setDeviceSecure() {
        shadowOf(a.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    }

    @Test
    public void shareMessageOpensTheShareSheetAndIsAnsweredOnce() throws Exception {
        start(null);
        assertEquals("{\"ok\":true,\"result\":null,\"id\":\"1\"}", call("share", "{\"text\":\"Look\",\"url\":\"" + APP + "/p/1\"}"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Look\n" + APP + "/p/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void actionsAnswerThroughTheReplyPort() throws Exception {
        start(null);
        assertEquals("{\"ok\":true,\"result\":null,\"id\":\"1\"}", call("print", "{}"));
        call("openSettings", "{}");
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // openExternal: https outside the app in a custom tab, app links in the app, http asks, other schemes are refused.
        call("openExternal", "{\"url\":\"https://other.example/x\"}");
        Intent tab = shadowOf(a).getNextStartedActivity();
        assertEquals("https://other.example/x", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        call("openExternal", "{\"url\":\"" + APP + "/docs\"}");
        assertEquals(APP + "/docs", Screens.lastUrl(a));
        call("openExternal", "{\"url\":\"http://other.example/\"}");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(call("openExternal", "{\"url\":\"javascript:alert(1)\"}").contains("\"ok\":false"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // appLock.set needs a device credential to turn the lock on.
        assertTrue(call("appLock.set", "{\"enabled\":true}").contains("\"code\":\"unavailable\""));
        setDeviceSecure();
        assertEquals("{\"ok\":true,\"result\":{\"enabled\":true},\"id\":\"1\"}", call("appLock.set", "{\"enabled\":true}"));
        assertTrue(AppPreferences.Companion.getInstance(a).isAppLockEnabled());

        shadowOf(a.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        assertTrue(call("push.enable", "{}").matches(".*\"permission\":\"granted\",\"enabled\":true,.*\"state\":\"\\w+\".*"));
        assertTrue(call("push.disable", "{}").contains("\"enabled\":false,\"connected\":false,\"state\":\"opted_out\""));
    }

    @Test
    public void messagesOutsideTheContractGetAnErrorOrNothing() throws Exception {
        start(null);
        assertTrue(call("clipboard.read", "{}").contains("\"ok\":false,\"code\":\"unsupported\""));
        // The blob script's failure is not answered: the user is told.
        post(APP, true, "{\"action\":\"download.error\",\"payload\":{}}");
        Screens.idle(500);
        assertEquals(a.getString(R.string.download_failed_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(call("share", "5").contains("\"ok\":false,\"code\":\"failed\""));
        replies.clear();
        // Another origin is not delivered, a sub frame or no JSON is dropped; without an id the action runs unanswered.
        assertFalse(post("https://other.example", true, "{\"action\":\"openSettings\",\"id\":\"2\"}"));
        assertTrue(post(APP, false, "{\"action\":\"openSettings\",\"id\":\"3\"}"));
        post(APP, true, "openSettings");
        assertNull(shadowOf(a).getNextStartedActivity());
        post(APP, true, "{\"action\":\"openSettings\"}");
        assertEquals(0, replies.size());
        assertTrue(shadowOf(a).getNextStartedActivity() != null);
    }

    @Test
    public void eventsReachThePageAndTheInjectedScriptCarriesTheAppInfo() throws Exception {
        start(null);
        WebViewProviderBoundaryInterface page = WebViewProviderBoundaryInterface.forWebView(a.getWebView());
        List<String> scripts = page.documentStartScripts(Uri.parse(APP));
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).contains("var info = {\"version\":\"2.0.0\",\"build\":2,\"reducedMotion\":false};"));

        call("print", "{}");
        replies.clear();
        controller.pause().resume();
        assertTrue(replies.contains("{\"event\":\"resume\",\"data\":null}"));

        replies.clear();
        Settings.Global.putFloat(a.getContentResolver(), "animator_duration_scale", 0f);
        Screens.idle(100);
        assertEquals("[{\"event\":\"motion\",\"data\":{\"reducedMotion\":true}}]", replies.toString());
        scripts = page.documentStartScripts(Uri.parse(APP));
        assertEquals(1, scripts.size());
        assertTrue(scripts.get(0).contains("\"reducedMotion\":true"));
    }

    @Test
    public void scanActionOpensTheScannedLink() throws Exception {
        GmsBarcodeScanner.queue(APP + "/orders/7");
        start(new Intent("com.lorlaro.app.action.SCAN"));
        assertEquals(APP + "/orders/7", Screens.lastUrl(a));
        // Another link asks first.
        GmsBarcodeScanner.queue("https://other.example/");
        controller.newIntent(new Intent("com.lorlaro.app.action.SCAN"));
        Screens.idle(100);
        assertEquals("https://other.example/", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void scanQrAnswersTheValueOrCancelled() throws Exception {
        start(null);
        GmsBarcodeScanner.queue("ABC-123");
        assertEquals("{\"ok\":true,\"result\":{\"value\":\"ABC-123\"},\"id\":\"1\"}", call("scanQr", "{}"));
        assertEquals("{\"ok\":false,\"code\":\"cancelled\",\"error\":\"cancelled\",\"id\":\"1\"}", call("scanQr", "{}"));
    }

    @Test
    public void scanAskedWhileLockedStartsAfterUnlock() throws Exception {
        start(null);
        setDeviceSecure();
        AppPreferences.Companion.getInstance(a).setAppLock(true);
        controller.pause().stop();
        Screens.idle(1000);
        assertTrue(CustomTabState.locked);

        GmsBarcodeScanner.queue(APP + "/scanned");
        controller.newIntent(new Intent("com.lorlaro.app.action.SCAN")).start().resume();
        Screens.idle(100);
        assertEquals(APP + "/", Screens.lastUrl(a));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        assertFalse(CustomTabState.locked);
        assertEquals(APP + "/scanned", Screens.lastUrl(a));
    }
}
