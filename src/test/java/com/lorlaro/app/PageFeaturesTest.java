package com.lorlaro.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.browser.CustomTabState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFeaturesTest {

    private static final String HOME = "https://webapp.example/";

    private static WebChromeClient chrome(WebView web) {
        return shadowOf(web).getWebChromeClient();
    }

    private static MainActivity startLoaded() {
        MainActivity activity = Screens.start(null);
        Screens.loaded(activity, HOME);
        return activity;
    }

    /** J10: alert and confirm as app dialogs; OK confirms, Cancel and back cancel; locking cancels open ones. */
    @Test
    public void alertAndConfirmShowAppDialogs() {
        MainActivity activity = startLoaded();
        WebView web = activity.getWebView();
        boolean[] ok = new boolean[5];
        JsResult[] results = new JsResult[5];
        for (int i = 0; i < 5; i++) {
            int index = i;
            results[i] = new JsResult(r -> ok[index] = true);
        }

        assertTrue(chrome(web).onJsAlert(web, "https://other.example/a", "Hello", results[0]));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("other.example", shadowOf(alert).getTitle().toString());
        assertEquals("Hello", shadowOf(alert).getMessage().toString());
        assertTrue(activity.dialogs.contains(alert));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertTrue(ok[0]);
        assertFalse(activity.dialogs.contains(alert));

        assertTrue(chrome(web).onJsConfirm(web, HOME, "Sure?", results[1]));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", String.valueOf(shadowOf(confirm).getTitle()));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        chrome(web).onJsConfirm(web, HOME, "Again?", results[2]);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        Screens.idle(10);
        assertTrue(shadowOf(results[1]).wasCancelled() && shadowOf(results[2]).wasCancelled());
        assertFalse(ok[1] || ok[2]);

        chrome(web).onJsAlert(web, HOME, "One", results[3]);
        chrome(web).onJsConfirm(web, HOME, "Two", results[4]);
        assertEquals(2, activity.dialogs.size());
        // The lock is on and the app went to the background: it comes back locked.
        activity.getPrefs().setAppLock(true);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        CustomTabState.DEFAULT.onStop(activity);
        activity.onPause();
        activity.onResume();
        assertEquals(View.VISIBLE, activity.lockView.getVisibility());
        Screens.idle(10);
        assertTrue(shadowOf(results[3]).wasCancelled() && shadowOf(results[4]).wasCancelled());
        assertTrue(activity.dialogs.isEmpty());
    }

    private static WebView openPopup(MainActivity activity, boolean gesture) {
        WebView web = activity.getWebView();
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        boolean created = chrome(web).onCreateWindow(web, false, gesture, message);
        Screens.idle(10);
        return created ? transport.getWebView() : null;
    }

    /** J11: window.open creates a popup; a trusted page shows in a dialog with a toolbar; back, its close icon and window.close close it. */
    @Test
    public void windowOpenShowsPopupDialog() {
        MainActivity activity = startLoaded();
        WebView popup = openPopup(activity, true);
        shadowOf(popup).getWebViewClient().onPageStarted(popup, "https://checkout.stripe.com/pay", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog, activity.popups.dialog);
        Toolbar toolbar = activity.popups.toolbar;
        assertEquals("checkout.stripe.com", toolbar.getTitle().toString());
        assertEquals(activity.getString(R.string.external_https), toolbar.getSubtitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        shadowOf(popup).pushEntryToHistory("https://checkout.stripe.com/pay");
        shadowOf(popup).pushEntryToHistory("https://checkout.stripe.com/confirm");
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(popup).getGoBackInvocations());
        dialog.onBackPressed();
        Screens.idle(10);
        assertFalse(dialog.isShowing());
        assertNull(activity.popups.dialog);
        assertTrue(shadowOf(popup).wasDestroyCalled());

        // From an app page no gesture is needed; window.close and the close icon close the popup.
        WebView second = openPopup(activity, false);
        shadowOf(second).getWebViewClient().onPageStarted(second, "https://stripe.com/x", null);
        chrome(second).onCloseWindow(second);
        Screens.idle(10);
        assertNull(activity.popups.dialog);
        WebView third = openPopup(activity, false);
        shadowOf(third).getWebViewClient().onPageStarted(third, "https://stripe.com/y", null);
        Toolbar bar = activity.popups.toolbar;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        Screens.idle(10);
        assertNull(activity.popups.dialog);
    }

    /** J11: an app URL in a popup loads in the main WebView, other URLs leave the app; no gesture on an outside page opens nothing. */
    @Test
    public void popupRoutesOtherUrls() {
        MainActivity activity = startLoaded();
        WebView popup = openPopup(activity, true);
        shadowOf(popup).getWebViewClient().onPageStarted(popup, HOME + "inbox", null);
        Screens.idle(10);
        assertEquals(HOME + "inbox", Screens.lastUrl(activity));
        assertTrue(shadowOf(popup).wasDestroyCalled());
        assertNull(activity.popups.dialog);

        WebView other = openPopup(activity, true);
        shadowOf(other).getWebViewClient().onPageStarted(other, "https://news.example/a", null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/a", view.getDataString());
        assertNull(activity.popups.dialog);

        activity.getWebView().loadUrl("https://news.example/b");
        assertNull(openPopup(activity, false));
    }

    /** J12: a fullscreen video fills the screen and hides the system bars; leaving restores both; a second request is refused. */
    @Test
    public void fullscreenVideoInAndOut() {
        MainActivity activity = startLoaded();
        WebChromeClient chrome = chrome(activity.getWebView());
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        int bar = WindowInsets.Type.systemBars();
        assertEquals(bar, bars.getRequestedVisibleTypes() & bar);
        int[] hidden = new int[2];
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(View.VISIBLE, activity.fullscreenContainer.getVisibility());
        assertSame(activity.fullscreenContainer, video.getParent());
        assertEquals(0, bars.getRequestedVisibleTypes() & bar);

        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);
        assertEquals(1, activity.fullscreenContainer.getChildCount());

        chrome.onHideCustomView();
        assertEquals(View.GONE, activity.fullscreenContainer.getVisibility());
        assertNull(video.getParent());
        assertEquals(1, hidden[0]);
        assertEquals(bar, bars.getRequestedVisibleTypes() & bar);
    }

    /** A page's permission request; answer is the granted resources, "denied" or null. */
    private static final class Request extends PermissionRequest {
        final Uri origin;
        final String[] resources;
        Object answer;

        Request(String origin, String... resources) {
            this.origin = Uri.parse(origin);
            this.resources = resources;
        }

        @Override public Uri getOrigin() { return origin; }
        @Override public String[] getResources() { return resources; }
        @Override public void grant(String[] granted) { answer = List.of(granted); }
        @Override public void deny() { answer = "denied"; }
    }

    private ShadowActivity.PermissionsRequest answered;

    /** Answers the activity's last runtime permission request; false when none is out. */
    private boolean answerPermissions(MainActivity activity, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == answered) {
            return false;
        }
        answered = asked;
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, granted ? 0 : -1);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        return true;
    }

    /** J13: camera from an app origin asks for CAMERA and grants only video; other origins are denied; geolocation likewise. */
    @Test
    public void pagePermissionsForAppOriginsOnly() {
        MainActivity activity = startLoaded();
        WebChromeClient chrome = chrome(activity.getWebView());
        Request camera = new Request(HOME, PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(camera);
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(answerPermissions(activity, true));
        assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), camera.answer);

        Request refused = new Request(HOME, PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(refused);
        assertTrue(answerPermissions(activity, false));
        Request other = new Request("https://other.example", PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        chrome.onPermissionRequest(other);
        Request audio = new Request(HOME, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        chrome.onPermissionRequest(audio);
        assertFalse(answerPermissions(activity, true));
        assertEquals(List.of("denied", "denied", "denied"), List.of(refused.answer, other.answer, audio.answer));

        List<Object> location = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> location.add(origin + " " + allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt("https://other.example", callback);
        assertFalse(answerPermissions(activity, true));
        chrome.onGeolocationPermissionsShowPrompt(HOME, callback);
        assertTrue(answerPermissions(activity, false));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        chrome.onGeolocationPermissionsShowPrompt(HOME, callback);
        assertEquals(List.of("https://other.example false false", HOME + " false false", HOME + " true false"), location);
    }
}
