/*
 * Exercises the settings screen under Robolectric against one backend server per class, whose base
 * URL the tests read from a system property once the server starts. Each test builds
 * SettingsActivity through open(), which also fetches the preference fragment, then drives rows
 * with click() and dialogs with button(), each followed by Screens.idle(100). Intents the screen
 * starts are taken back one at a time with next(), so a test must consume them in the order the
 * code starts them. Cookies and Screens.reset() are cleared before each test, and the update info
 * after each.
 */
package com.lorlaro.app;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.preference.SwitchPreferenceCompat;

import app.browser.CustomTabState;
import app.links.AppPreferences;
import app.settings.SettingsFragment;

import backend.BackendServer;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import com.google.firebase.provider.FirebaseInitProvider;
import com.lorlaro.app.settings.SettingsActivity;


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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Expected as the first permission the push switch requests.
     */
    private static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    private static BackendServer server;
    /**
     * Read right after the server starts and shared by every test to build cookie domains and
     * expected URLs.
     */
    private static String base;
    /**
     * Source of strings, preferences, package manager shadows and the queue of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both are replaced by open(), and after a recreate they must be looked up again or later
     * calls reach the destroyed screen.
     */
    private SettingsActivity activity;
    private SettingsFragment fragment;

    @BeforeClass
    public static void startServer() {
        // The server lives for the whole class and is stopped in stopServer.
        server = Screens.startServer("app-secret");
        base = System.getProperty("lorlaro.base_url");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        Screens.reset();
        // The app's requests read the cookies on a worker thread; the cookie store is made here first.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @After
    public void tearDown() {
        // The update info is static, so a value set by the updates test would otherwise carry into
        // the next test.
        AppUpdateManager.setInfo(null);
    }

    /** Every row is listed; terms opens its localized page in MainActivity and closes settings. */
    @Test
    public void listsRowsAndOpensTermsInMainActivity() {
        open();
        // The last entry is the version row's summary; find() matches exact text, so a change to
        // the build's version name or code changes this list.
        for (String row : new String[] {"Push notifications", "App lock", "System notification settings", "Clear cache",
                "Reset app", "Check for updates", "Rate the app", "Privacy policy", "Terms of use", "Version", "2.0.0 (2)"}) {
            assertTrue(row, find(fragment.getView(), row).isShown());
        }
        click("terms");
        // The terms row starts an intent instead of loading a page itself; MainActivity is then
        // built from that very intent, and the expected path assumes an English locale.
        Intent page = next();
        assertTrue(activity.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        assertEquals(base + "/en/pages/terms", Screens.lastUrl(main));
    }

    /** Push switch: on asks the permission and pairs with the server, off opts out and unpairs; the summary follows. */
    @Test
    public void pushSwitchPairsAndOptsOut() {
        // Firebase's init provider is set up as a process start would do, before the push switch
        // is used.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        server.addSession("s1");
        // The cookie's session id matches the one added on the server, and server.devices is later
        // checked for that same key.
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=s1");
        ActivityController<SettingsActivity> controller = open();
        String off = app.getString(R.string.settings_push_web_only);
        // Before any click the switch is off and shows the web-only summary.
        assertEquals(off, fragment.pushPreference.summary);
        click("push_enabled");
        // The screen is recreated (rotation) while the permission dialog is up.
        controller.recreate();
        // recreate() yields a new activity and fragment, so both fields are refreshed before the
        // permission answer.
        activity = controller.get();
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settingsRoot);
        SwitchPreferenceCompat push = fragment.pushPreference;
        // The answer goes to the recreated activity, which shows the request survived the
        // rotation.
        assertEquals(NOTIFY, Screens.answerPermissions(activity, true)[0]);
        // Pairing finishes asynchronously, so the test polls until the switch, its summary and the
        // server's device map all agree.
        Screens.await(() -> push.mChecked && "Notifications are on.".equals(push.summary) && server.devices.containsKey("s1"));
        click("push_enabled");
        Screens.await(() -> !push.mChecked && !server.devices.containsKey("s1"));
        assertEquals(off, push.summary);
        // The default of true makes the assertion fail if the key is missing, so it passes only
        // when opt-out was stored as false.
        assertFalse(prefs().sp.getBoolean("push_opt_in", true));
    }

    /** Lock switch: off without a credential; with one the prompt comes first; with the lock on it can always be turned off. */
    @Test
    public void lockSwitchAsksForTheCredentialFirst() {
        ActivityController<SettingsActivity> controller = open();
        SwitchPreferenceCompat lock = fragment.lockPreference;
        // Before secure(true) the keyguard reports no credential, so the switch is disabled with
        // this summary.
        assertFalse(lock.mEnabled);
        assertEquals("Set up a screen lock on this device first.", lock.summary);
        secure(true);
        // The switch is expected to follow the keyguard only after a pause and resume.
        controller.pause().resume();
        assertTrue(lock.mEnabled);
        click("app_lock");
        // Cancelling the prompt leaves the switch off; confirming it turns the switch on and
        // stores the lock.
        button(BUTTON_NEGATIVE);
        assertFalse(lock.mChecked);
        click("app_lock");
        button(BUTTON_POSITIVE);
        assertTrue(lock.mChecked);
        assertTrue(prefs().isAppLockEnabled());
        secure(false);
        controller.pause().resume();
        // With the credential gone, a single click turns the lock off; no dialog button is pressed
        // here.
        click("app_lock");
        assertFalse(lock.mChecked);
        assertFalse(prefs().isAppLockEnabled());
    }

    /** System notification settings, clear cache, rate (market, else the web page) and the confirmed reset. */
    @Test
    public void rowsOpenSettingsClearCacheRateAndReset() {
        open();
        click("system_notifications");
        Intent settings = next();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        click("clear_cache");
        assertEquals("Cache cleared.", ShadowToast.getTextOfLatestToast());
        click("rate");
        // With Robolectric's activity check off by default, the market intent is recorded even
        // though nothing resolves it.
        assertEquals("market://details?id=com.lorlaro.app", next().getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.lorlaro.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With a browser registered for the web URL and the check on, the unresolved market intent
        // fails to start, so the second click falls back to the web page.
        shadowOf(app).checkActivities(true);
        click("rate");
        assertEquals(web, next().getDataString());
        // Turned off again so later starts in this test are recorded without needing a resolver.
        shadowOf(app).checkActivities(false);

        // A cookie and the lock are set first so the reset can be seen to clear both.
        CookieManager.getInstance().setCookie(base, "a=b");
        prefs().setAppLock(true);
        click("reset");
        assertEquals("Sign out and delete all app data on this device?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        button(BUTTON_POSITIVE);
        // The reset finishes asynchronously, so the test waits for the screen to close.
        Screens.await(activity::isFinishing);
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // After the reset MainActivity is started at the base URL's root.
        assertEquals(base + "/", home.getStringExtra("com.lorlaro.app.extra.URL"));
        assertFalse(CookieManager.getInstance().hasCookies());
        assertFalse(prefs().isAppLockEnabled());
    }

    /** Check for updates: without Play the server (download URL, else up to date); with Play the store. */
    @Test
    public void updatesRowAsksTheServerOrPlay() {
        // With this server answer the row is expected to open the given download URL.
        server.setVersion(3, 1, "https://dl.example/app-3.apk");
        open();
        click("updates");
        // The one-element array lets the lambda store the intent it polled; next() returns null
        // until the screen starts one.
        Intent[] got = new Intent[1];
        Screens.await(() -> (got[0] = next()) != null);
        assertEquals("https://dl.example/app-3.apk", got[0].getDataString());
        server.setVersion(2, 1, "https://dl.example/app-2.apk");
        click("updates");
        Screens.await(() -> "You have the latest version.".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so the assertion below sees a toast from the Play path, not the server one.
        ShadowToast.reset();
        // Marking the installer as the Play store switches the row to the in-app update path.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        click("updates");
        assertEquals("You have the latest version.", ShadowToast.getTextOfLatestToast());
        AppUpdateManager.setInfo(new AppUpdateInfo(2, 0, null));
        // Once update info is set, the row opens the store listing.
        click("updates");
        assertEquals("market://details?id=com.lorlaro.app", next().getDataString());
    }

    /** While the app is locked the screen stays hidden behind the prompt: confirm shows it, cancel closes it. */
    @Test
    public void lockedScreenWaitsForThePrompt() {
        secure(true);
        prefs().setAppLock(true);
        // Setting the shared lock flag makes the screen open locked behind the prompt.
        CustomTabState.locked = true;
        open();
        View root = activity.findViewById(R.id.settingsRoot);
        assertEquals(View.INVISIBLE, root.getVisibility());
        button(BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, root.getVisibility());
        // Set again because the confirm above unlocked it.
        CustomTabState.locked = true;
        open();
        button(BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds and runs the activity to resumed, idles, then fetches the fragment from the platform
     * fragment manager; the controller is returned for tests that drive the lifecycle.
     */
    private ActivityController<SettingsActivity> open() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        Screens.idle(100);
        fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.settingsRoot);
        return controller;
    }

    private AppPreferences prefs() {
        // The singleton the app itself uses, so values written here are the ones the screen reads.
        return AppPreferences.Companion.getInstance(app);
    }

    private void click(String key) {
        // Clicks the preference's row view as a user tap would, then idles so the handler's posted
        // work runs.
        fragment.findPreference(key).row.performClick();
        Screens.idle(100);
    }

    private void secure(boolean secure) {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(secure);
    }

    private static void button(int which) {
        // Acts on the most recent dialog only, so it must be called right after the dialog it
        // means to answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        Screens.idle(100);
    }

    private Intent next() {
        // Pops the oldest started intent, or null when none is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null when nothing matches; contentEquals also accepts styled text.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
