/*
 * Covers the sign-in hand-off and the app lock in MainActivity, with two shadows set through
 * @Config: one records WebView.postUrl calls in a static field, the other records whether recents
 * screenshots are allowed. navigate() gives the WebView client a main-frame GET as the renderer
 * would, and callback() runs AuthCallbackActivity on an auth link and returns the intent it
 * forwards, which tests pass to MainActivity.onNewIntent. Sign-in progress lives in the app
 * preferences under auth_verifier and auth_started, and the lock in the static
 * CustomTabState.locked, which background() and a restart drive.
 */
package com.lorlaro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.browser.CustomTabState;
import app.links.AppPreferences;

import com.lorlaro.app.auth.AuthCallbackActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SignInAndLockTest.PostingWebView.class, SignInAndLockTest.RecentsActivity.class})
public class SignInAndLockTest {
    /** The renderer's side of WebView.postUrl, which Robolectric's WebView drops. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Holds "url body" with the body decoded as UTF-8; static so tests read it without the
         * WebView, and cleared before each test.
         */
        static String posted;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            posted = url + " " + new String(body, StandardCharsets.UTF_8);
        }
    }

    /** The system's side of Activity.setRecentsScreenshotEnabled (API 33+). */
    @Implements(Activity.class)
    public static class RecentsActivity extends ShadowActivity {
        /**
         * Starts true so a false value proves the activity turned screenshots off.
         */
        boolean recents = true;

        @Implementation
        protected void setRecentsScreenshotEnabled(boolean enabled) {
            recents = enabled;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        PostingWebView.posted = null;
        // Cookies outlive a test, so they are removed before each one.
        CookieManager.getInstance().removeAllCookies(null);
    }

    private SharedPreferences prefs() {
        // The same preferences the sign-in code writes its verifier and start time to.
        return AppPreferences.Companion.getInstance(app).sp;
    }

    /** The renderer asks the installed client about a main-frame navigation to url. */
    private static boolean navigate(MainActivity a, String url) {
        // A main-frame, non-redirect GET with a user gesture; the client's boolean result says
        // whether it took the navigation over.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        return shadowOf(a.getWebView()).getWebViewClient().shouldOverrideUrlLoading(a.getWebView(), request);
    }

    /** The browser opens lorlaro://auth?query; returns what AuthCallbackActivity starts. */
    private Intent callback(String query) {
        // The BROWSABLE category makes the link match as a browser would send it; resolveActivity
        // checks the manifest routes it to the callback activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("lorlaro://auth?" + query)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(AuthCallbackActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity callback = Robolectric.buildActivity(AuthCallbackActivity.class, view).setup().get();
        // The callback activity finishes itself right after forwarding.
        assertTrue(callback.isFinishing());
        return shadowOf(callback).getNextStartedActivity();
    }

    /** A provider page from an app page opens the start URL in a custom tab; the callback code is redeemed once. */
    @Test
    public void signInHandOffOpensStartTabAndRedeemsTheCode() throws Exception {
        MainActivity a = Screens.start(null);
        // The app page carries callbackUrl=%2Fhome, which must reappear as next=%2Fhome in the
        // start URL.
        a.getWebView().loadUrl("https://webapp.example/login?callbackUrl=%2Fhome");
        // True means the client kept the provider page out of the WebView and handed it off.
        assertTrue(navigate(a, "https://accounts.google.com/o/oauth2/v2/auth?client_id=x"));

        Intent tab = shadowOf(a).getNextStartedActivity();
        Uri start = tab.getData();
        String verifier = prefs().getString("auth_verifier", null);
        // The challenge is the PKCE form of the stored verifier: SHA-256 of its UTF-8 bytes in
        // URL-safe Base64 with no padding or line breaks.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8));
        assertEquals("https://webapp.example/api/mobile/auth/start?provider=google&challenge="
                + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                + "&next=%2Fhome", start.toString());
        // The session extra shows the start URL opened as a custom tab, not in the WebView.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));

        String code = "Code_0123456789abcdef";
        Intent forward = callback("code=" + code);
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
        // The forwarded intent reaches the running activity through onNewIntent, not a new
        // instance.
        a.onNewIntent(forward);

        String cookie = CookieManager.getInstance().getCookie("https://webapp.example/api/mobile/auth/redeem");
        // The cookie name with its "=" is 17 characters, so substring(17) below is the nonce,
        // which the posted body must repeat to tie the POST to this cookie.
        assertTrue(cookie, cookie.startsWith("hh-mobile-redeem="));
        assertEquals("https://webapp.example/api/mobile/auth/redeem code=" + code + "&verifier=" + verifier
                + "&nonce=" + cookie.substring(17), PostingWebView.posted);
        // The verifier is removed once redeemed, which is what turns the replay below away.
        assertNull(prefs().getString("auth_verifier", null));

        // The verifier is used once: a replayed code redeems nothing.
        PostingWebView.posted = null;
        a.onNewIntent(callback("code=" + code));
        assertEquals(a.getString(R.string.auth_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(PostingWebView.posted);
    }

    /** Sign-in refusals: an error, a stale or a malformed code give auth_invalid; no internal token does nothing. */
    @Test
    public void authCallbackRefusals() {
        MainActivity a = Screens.start(null);
        // An error, a code whose sign-in started too long ago, and a malformed code.
        for (String refused : new String[]{"error=access_denied", "code=Code_0123456789abcdef", "code=bad!"}) {
            // A fresh navigation stores a new verifier each round, since every refusal clears it.
            navigate(a, "https://accounts.google.com/signin");
            if (refused.startsWith("code=C")) {
                // Only the second entry is made stale: started 600,001 ms ago, one millisecond
                // past ten minutes.
                prefs().edit().putLong("auth_started", System.currentTimeMillis() - 600_001L).commit();
            }
            int toasts = ShadowToast.shownToastCount();
            a.onNewIntent(callback(refused));
            // Exactly one toast per refusal.
            assertEquals(refused, toasts + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.auth_invalid), ShadowToast.getTextOfLatestToast());
            assertNull(prefs().getString("auth_verifier", null));
        }
        navigate(a, "https://accounts.google.com/signin");
        Intent forged = callback("code=Code_0123456789abcdef");
        // Without the internal token the intent is ignored: no toast, no POST, and the pending
        // verifier stays.
        forged.removeExtra("com.lorlaro.app.extra.INTERNAL_TOKEN");
        int toasts = ShadowToast.shownToastCount();
        a.onNewIntent(forged);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(PostingWebView.posted);
        assertTrue(prefs().contains("auth_verifier"));
    }

    /** A device with a screen lock, the app lock on, the home page shown. */
    private ActivityController<MainActivity> startLocked() {
        // Resets shared state, gives the device a credential, turns the lock on, builds
        // MainActivity and waits for the home page.
        Screens.reset();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        AppPreferences.Companion.getInstance(app).setAppLock(true);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.loaded(c.get(), "https://webapp.example/");
        return c;
    }

    /** Home, back: the process stops after its delay. */
    private static void background(ActivityController<MainActivity> c) {
        c.pause().stop();
        Screens.idle(1000);
    }

    // The lock prompt is the most recent dialog.
    private static AlertDialog prompt() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** With the lock on, leaving the app locks it; back in, the prompt unlocks; cancel keeps the lock. */
    @Test
    public void appLockLocksInBackgroundAndUnlocksByPrompt() {
        ActivityController<MainActivity> c = startLocked();
        MainActivity a = c.get();
        // With the lock on, recents screenshots are off from the start while the screen is still
        // unlocked.
        assertFalse(((RecentsActivity) shadowOf(a)).recents);
        assertFalse(a.isLocked());

        background(c);
        // Going to the background sets the shared lock flag.
        assertTrue(CustomTabState.locked);
        c.restart().resume();
        assertTrue(a.isLocked());
        // While locked the WebView cannot take focus, and the prompt shows the auth reason as its
        // title.
        assertFalse(a.getWebView().isFocusable());
        assertEquals(a.getString(R.string.auth_reason), shadowOf(prompt()).getTitle());
        prompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle(100);
        // Cancelling leaves the screen locked; the unlock button on the lock view opens the prompt
        // again.
        assertTrue(a.isLocked());

        a.lockView.findViewById(R.id.unlock_button).performClick();
        AlertDialog again = prompt();
        assertTrue(again.isShowing());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(100);
        assertFalse(a.isLocked());
        // Confirming clears both the screen's lock and the shared flag.
        assertFalse(CustomTabState.locked);
        assertTrue(a.getWebView().isFocusable());
    }

    /**
     * Lock rules: a custom tab out (suppressUntil) does not lock, for that outing only, unless it outlasts
     * five minutes; with no device credential the lock clears.
     */
    @Test
    public void appLockSuppressedAndClearedWithoutCredential() {
        ActivityController<MainActivity> c = startLocked();
        MainActivity a = c.get();
        // Navigating away to an outside page suppresses the lock for this one trip to the
        // background.
        navigate(a, "https://example.org/page");
        background(c);
        assertFalse(CustomTabState.locked);
        c.restart().resume();
        assertFalse(a.isLocked());

        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
        // With no credential the flag is still set in the background, but on return the lock
        // clears instead of prompting.
        background(c);
        assertTrue(CustomTabState.locked);
        c.restart().resume();
        assertFalse(a.isLocked());
        assertFalse(CustomTabState.locked);

        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        navigate(a, "https://example.org/page");
        background(c);
        // 360,000 ms is six minutes, past the five-minute limit, so this outing locks despite the
        // suppression.
        Screens.idle(360000);
        c.restart().resume();
        assertTrue(a.isLocked());

        AppPreferences.Companion.getInstance(app).setAppLock(false);
        c.pause().resume();
        // Turning the lock off allows recents screenshots again on the next resume.
        assertTrue(((RecentsActivity) shadowOf(a)).recents);
        // Below API 33 the whole window is FLAG_SECURE instead, while the lock is on.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked as 32 through reflection and restored in finally so other tests in the
        // same runtime keep the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            AppPreferences.Companion.getInstance(app).setAppLock(true);
            c.pause().resume();
            assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
            AppPreferences.Companion.getInstance(app).setAppLock(false);
            c.pause().resume();
            assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
