/*
 * Drives MainActivity's WebChromeClient and WebViewClient callbacks directly, as the WebView
 * would, and checks what the activity does in response: JavaScript alert and confirm dialogs,
 * window.open popups, fullscreen video, page permission requests and file inputs. Each test begins
 * with startLoaded, so the current page is on the HOME origin. Robolectric shadows record the
 * dialogs, started activities and permission requests the app produces. Screens.answerPermissions
 * plays the user's reply to a prompt, and Screens.idle runs the main looper so that posted work
 * finishes before each assertion.
 */
package com.lorlaro.app;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.*;
import android.view.*;
import android.webkit.*;

import androidx.appcompat.widget.Toolbar;

import app.browser.CustomTabState;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageFeaturesTest {
    /**
     * The origin the tests treat as the app's own: URLs under it load in the main WebView and may
     * get page permissions, while hosts such as other.example or news.example are outside it.
     */
    private static final String HOME = "https://webapp.example/";

    /**
     * Returns the chrome client the activity installed on this WebView, read through its shadow,
     * so tests can call its callbacks as the renderer would.
     */
    private static WebChromeClient chrome(WebView web) {
        return shadowOf(web).getWebChromeClient();
    }

    /**
     * Screens.start resets process-wide state before it builds the activity. Screens.loaded then
     * reports a full main-frame load of HOME with its first paint, so later callbacks see an app
     * page as current.
     */
    private static MainActivity startLoaded() {
        MainActivity activity = Screens.start(null);
        Screens.loaded(activity, HOME);
        return activity;
    }

    /** Alert/confirm as app dialogs; OK confirms; Cancel, back, lock cancel (Robolectric's JsResult keeps cancel). */
    @Test
    public void alertAndConfirmShowAppDialogs() {
        MainActivity activity = startLoaded();
        WebView web = activity.getWebView();
        // Each JsResult gets its own slot, and its receiver sets ok[index]. A cancelled result
        // must leave its flag false, which the lock check at the end relies on.
        boolean[] ok = new boolean[5];
        JsResult[] results = new JsResult[5];
        for (int i = 0; i < 5; i++) {
            // The loop variable is copied because the lambda needs an effectively final value.
            int index = i;
            results[i] = new JsResult(r -> ok[index] = true);
        }
        // A true return tells the WebView the app shows the dialog itself. The dialog title is
        // only the host of the calling page's URL, not the full URL.
        assertTrue(chrome(web).onJsAlert(web, "https://other.example/a", "Hello", results[0]));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("other.example", shadowOf(alert).getTitle().toString());
        // OK confirms results[0]. After idling, the activity no longer tracks the closed dialog.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertTrue(ok[0]);
        assertTrue(activity.dialogs.isEmpty());

        chrome(web).onJsConfirm(web, HOME, "Sure?", results[1]);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A confirm from a page on the app's own origin gets an empty title, unlike the
        // other.example alert above.
        assertEquals("", shadowOf(confirm).getTitle().toString());
        // Cancel closes the confirm for results[1], and back closes the one for results[2]. The
        // alert for results[3] and the confirm for results[4] stay open, so two dialogs remain
        // tracked.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        chrome(web).onJsConfirm(web, HOME, "Again?", results[2]);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        chrome(web).onJsAlert(web, HOME, "One", results[3]);
        chrome(web).onJsConfirm(web, HOME, "Two", results[4]);
        Screens.idle(10);
        assertEquals(2, activity.dialogs.size());
        // Lock on, app in the background and back: locked.
        activity.getPrefs().setAppLock(true);
        // Marks the keyguard as secure so that turning the app lock on can take effect on resume.
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // This stop, pause and resume sequence is the app going to the background and coming back,
        // after which lockView is shown.
        CustomTabState.DEFAULT.onStop(activity);
        activity.onPause();
        activity.onResume();
        Screens.idle(10);
        assertEquals(View.VISIBLE, activity.lockView.getVisibility());
        // Locking cancels results 1 to 4, including the two the user had already dismissed, and
        // none of them sets its ok flag. Every tracked dialog is also dropped.
        for (int i = 1; i < 5; i++) {
            assertTrue(shadowOf(results[i]).wasCancelled() && !ok[i]);
        }
        assertTrue(activity.dialogs.isEmpty());
        activity.finish();
        // Once the activity is finishing, onJsAlert returns false and shows no dialog.
        assertFalse(chrome(web).onJsAlert(web, HOME, "Late", results[0]));
    }

    /**
     * Plays a window.open call: the transport goes out in a Message on a main-looper handler, and
     * onCreateWindow gets isDialog false plus the given user-gesture flag. When the app accepts,
     * the new WebView is read from the transport after idling. The result is null when
     * onCreateWindow returns false.
     */
    private static WebView openPopup(WebView web, boolean gesture) {
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        boolean created = chrome(web).onCreateWindow(web, false, gesture, message);
        Screens.idle(10);
        return created ? transport.getWebView() : null;
    }

    /**
     * Opens a popup, then reports its first navigation to url through onPageStarted. The app
     * decides there where the page goes: a popup dialog, the main WebView or an outside app.
     */
    private static WebView openPopup(MainActivity activity, boolean gesture, String url) {
        WebView popup = openPopup(activity.getWebView(), gesture);
        shadowOf(popup).getWebViewClient().onPageStarted(popup, url, null);
        Screens.idle(10);
        return popup;
    }

    /** A trusted page from window.open shows in a dialog with a toolbar; back, window.close, the close icon close it. */
    @Test
    public void windowOpenShowsPopupDialog() {
        MainActivity activity = startLoaded();
        // This popup is opened with a user gesture.
        WebView popup = openPopup(activity, true, "https://checkout.stripe.com/pay");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(dialog, activity.popups.dialog);
        Toolbar toolbar = activity.popups.toolbar;
        // For an https page off the app origin, the toolbar title is the page's host and the
        // subtitle is the external_https string.
        assertEquals("checkout.stripe.com", toolbar.getTitle().toString());
        assertEquals(activity.getString(R.string.external_https), toolbar.getSubtitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // window.open from inside the popup is refused, so no second popup WebView is returned.
        assertNull(openPopup(popup, true));
        // With two history entries, the first back press calls goBack once and the dialog stays
        // open. The second back press closes the dialog and destroys the popup WebView.
        shadowOf(popup).pushEntryToHistory("https://checkout.stripe.com/pay");
        shadowOf(popup).pushEntryToHistory("https://checkout.stripe.com/confirm");
        dialog.onBackPressed();
        assertEquals(1, shadowOf(popup).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        Screens.idle(10);
        assertNull(activity.popups.dialog);
        assertTrue(shadowOf(popup).wasDestroyCalled());

        // From an app page no gesture is needed.
        WebView second = openPopup(activity, false, "https://stripe.com/x");
        chrome(second).onCloseWindow(second);
        Screens.idle(10);
        assertNull(activity.popups.dialog);
        openPopup(activity, false, "https://stripe.com/y");
        toolbar = activity.popups.toolbar;
        // Clicking every toolbar child reaches the close icon without having to look it up, and
        // the dialog is gone afterwards.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            toolbar.getChildAt(i).performClick();
        }
        Screens.idle(10);
        assertNull(activity.popups.dialog);
    }

    /** An app URL in a popup loads in the main WebView, others leave the app (on a gesture); outside pages need one. */
    @Test
    public void popupRoutesOtherUrls() {
        MainActivity activity = startLoaded();
        // An app-origin URL opened in a popup is loaded in the main WebView instead, and the popup
        // WebView is destroyed.
        WebView popup = openPopup(activity, true, HOME + "inbox");
        assertEquals(HOME + "inbox", Screens.lastUrl(activity));
        assertTrue(shadowOf(popup).wasDestroyCalled());
        // Without a gesture, an outside URL starts no activity.
        openPopup(activity, false, "https://news.example/a");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With a gesture, the same kind of URL is handed to the system as an ACTION_VIEW intent
        // carrying the URL.
        openPopup(activity, true, "https://news.example/b");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/b", view.getDataString());

        // Once the main WebView is on an outside page, a window.open without a gesture is refused
        // before any popup is made.
        activity.getWebView().loadUrl("https://news.example/c");
        assertNull(openPopup(activity.getWebView(), false));
    }

    /** Fullscreen video fills the screen, hides the system bars; leaving restores both; a second one is refused. */
    @Test
    public void fullscreenVideoInAndOut() {
        MainActivity activity = startLoaded();
        WebChromeClient chrome = chrome(activity.getWebView());
        WindowInsetsController bars = activity.getWindow().getInsetsController();
        // The systemBars mask: when its bits are clear in the requested visible types, the status
        // and navigation bars are hidden.
        int bar = WindowInsets.Type.systemBars();
        // hidden[n] counts the onCustomViewHidden calls on the callback of the n-th view shown.
        int[] hidden = new int[2];
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertEquals(View.VISIBLE, activity.fullscreenContainer.getVisibility());
        assertSame(activity.fullscreenContainer, video.getParent());
        assertEquals(0, bars.getRequestedVisibleTypes() & bar);
        // While one video is fullscreen, a second request is refused at once. Its callback runs
        // once, and the container keeps only the first view.
        chrome.onShowCustomView(new View(activity), () -> hidden[1]++);
        assertEquals(1, hidden[1]);
        assertEquals(1, activity.fullscreenContainer.getChildCount());

        // Hiding detaches the view, sets the container to GONE, runs the first callback exactly
        // once and asks for the system bars again.
        chrome.onHideCustomView();
        assertEquals(View.GONE, activity.fullscreenContainer.getVisibility());
        assertNull(video.getParent());
        assertEquals(1, hidden[0]);
        assertEquals(bar, bars.getRequestedVisibleTypes() & bar);
    }

    /**
     * A PermissionRequest that logs each answer into answers, in order: a grant adds the list of
     * granted resources, and a deny adds "denied".
     */
    private static PermissionRequest request(List<Object> answers, String origin, String... resources) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return resources; }
            @Override public void grant(String[] granted) { answers.add(List.of(granted)); }
            @Override public void deny() { answers.add("denied"); }
        };
    }

    /** Camera from an app origin asks for CAMERA, grants only video; other origins are denied; geolocation likewise. */
    @Test
    public void pagePermissionsForAppOriginsOnly() {
        MainActivity activity = startLoaded();
        WebChromeClient chrome = chrome(activity.getWebView());
        String video = PermissionRequest.RESOURCE_VIDEO_CAPTURE;
        List<Object> answers = new ArrayList<>();
        // Video plus audio from HOME prompts for CAMERA. Once it is allowed, only the video
        // resource is granted and audio is left out.
        chrome.onPermissionRequest(request(answers, HOME, video, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertEquals("android.permission.CAMERA", Screens.answerPermissions(activity, true)[0]);
        assertEquals(List.of(List.of(video)), answers);
        // The user takes it back in the system settings: the next request asks again.
        shadowOf(activity.getApplication()).denyPermissions("android.permission.CAMERA");
        chrome.onPermissionRequest(request(answers, HOME, video));
        assertNotNull(Screens.answerPermissions(activity, false));
        // A request from another origin and an audio-only request from HOME are both denied
        // without a prompt, which is why answerPermissions finds none.
        chrome.onPermissionRequest(request(answers, "https://other.example", video));
        chrome.onPermissionRequest(request(answers, HOME, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertNull(Screens.answerPermissions(activity, true));
        assertEquals(List.of(List.of(video), "denied", "denied", "denied"), answers);

        List<Object> location = new ArrayList<>();
        // Logs origin, allow and retain as one string, and retain is false in every answer checked
        // below.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> location.add(origin + " " + allow + " " + retain);
        // The prompt from another origin is answered false with no system prompt. The first call
        // from HOME prompts for location, and denying it answers false. Once both location
        // permissions are held, the answer is true.
        chrome.onGeolocationPermissionsShowPrompt("https://other.example", callback);
        assertNull(Screens.answerPermissions(activity, true));
        chrome.onGeolocationPermissionsShowPrompt(HOME, callback);
        assertNotNull(Screens.answerPermissions(activity, false));
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        chrome.onGeolocationPermissionsShowPrompt(HOME, callback);
        assertEquals(List.of("https://other.example false false", HOME + " false false", HOME + " true false"), location);
    }

    /**
     * Minimal params with the given mode and accept types. createIntent returns null, so the
     * chooser checked in the tests is the one the app builds.
     */
    private static WebChromeClient.FileChooserParams input(int mode, String... accept) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return mode; }
            @Override public String[] getAcceptTypes() { return accept; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    /** Opens a file input (answer to answers); the chooser or permission request it started. */
    private static Intent choose(MainActivity activity, List<Object> answers, WebChromeClient.FileChooserParams params) {
        WebView web = activity.getWebView();
        // The page's callback logs the list of returned URIs, or null when the input was answered
        // with nothing.
        assertTrue(chrome(web).onShowFileChooser(web, uris -> answers.add(uris == null ? null : List.of(uris)), params));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** A chooser with the page's types and a camera option; the capture, a pick or a cancel (null) reaches the page. */
    @Test
    public void fileInputOpensChooser() {
        MainActivity activity = startLoaded();
        // A camera feature, an app that resolves IMAGE_CAPTURE and a granted CAMERA permission
        // together let the chooser offer a capture option.
        shadowOf(activity.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), cameraApp);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        // An entry in the cache's camera folder, last modified long ago. Opening the chooser
        // deletes it.
        File old = new File(activity.getCacheDir(), "camera/old");
        assertTrue(old.mkdirs() && old.setLastModified(1000L));
        List<Object> answers = new ArrayList<>();
        Intent chooser = choose(activity, answers, input(0, ".pdf, image/*"));
        assertFalse(old.exists());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertArrayEquals(new String[]{"application/pdf", "image/*"}, content.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // The capture intent is the chooser's only initial intent. Its output URI uses the app's
        // file provider authority and a /camera/capture- path.
        Intent capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)[0];
        Uri output = capture.getParcelableExtra("output", Uri.class);
        assertEquals("com.lorlaro.app.files", output.getAuthority());
        assertTrue(output.getPath().startsWith("/camera/capture-"));
        // A RESULT_OK with no data means the camera was used, so the page receives the capture's
        // output URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(List.of(List.of(output)), answers);

        // A second chooser answers the first with null; no CAMERA, no capture.
        shadowOf(activity.getApplication()).denyPermissions("android.permission.CAMERA");
        // ".nosuchext" has no MIME type and is dropped, leaving one type that becomes the content
        // intent's type. MODE_OPEN_MULTIPLE sets EXTRA_ALLOW_MULTIPLE. This chooser is never
        // answered, so the next file input answers it with null.
        content = choose(activity, answers, input(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, ".pdf", ".nosuchext"))
                .getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("application/pdf", content.getType());
        assertTrue(content.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // With CAMERA revoked, an image input first asks for CAMERA. After a refusal the chooser
        // still opens, but without a capture intent.
        choose(activity, answers, input(0, "image/png"));
        assertNotNull(Screens.answerPermissions(activity, false));
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNull(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class));
        Uri picked = Uri.parse("content://media/external/images/1");
        // A picked item reaches the page as its data URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        choose(activity, answers, input(0, "video/mp4"));
        Screens.answerPermissions(activity, false);
        // A cancelled chooser reaches the page as null, the fourth answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(List.of(output), null, List.of(picked), null), answers);
    }
}
