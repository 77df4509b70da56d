/*
 * Runs the push-notification paths of the app against an in-process BackendServer: bridge messages
 * from the page, the permission prompt, device pairing and unpairing, incoming FCM messages turned
 * into notifications, and the token worker. The server and its sessions, devices and request log
 * are shared by every test in the class. A test that needs the server to reject the app sets
 * lorlaro.app_secret to a wrong value, and restores it in a finally block so later tests still
 * pair. Before each test, the manifest's Firebase init provider is set up so the FirebaseMessaging
 * calls work.
 */
package com.lorlaro.app;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.links.AppPreferences;

import backend.BackendServer;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorlaro.app.push.MessagingService;
import com.lorlaro.app.push.TokenWorker;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    /**
     * Shared by all tests, so sessions and devices added by one test remain visible to the later
     * ones.
     */
    static BackendServer server;
    static String base;

    @BeforeClass
    public static void startServer() {
        // Screens.startServer also sets lorlaro.base_url and lorlaro.app_secret, and base is read
        // back from that property.
        server = Screens.startServer("s3cret");
        base = System.getProperty("lorlaro.base_url");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What the system does when the process starts: the manifest's providers (Robolectric starts none). */
    @Before
    @SuppressWarnings("unchecked")
    public void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider is looked up by its authority in the merged manifest and created from its
        // class name, as the system would do at process start.
        ProviderInfo info = app.getPackageManager().resolveContentProvider("com.lorlaro.app.firebaseinitprovider", 0);
        Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
    }

    /** After an app page loads signed in, the prompt's allow asks the permission and pairs the device. */
    @Test
    public void promptAllowPairsDeviceAndOptOutUnpairs() throws Exception {
        // A known session token in the cookie for base makes the page signed in, and the load then
        // shows the app's push prompt.
        server.addSession("tok-a");
        MainActivity a = Screens.start(null);
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=tok-a");
        Screens.loaded(a, base + "/");

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Allowing the prompt makes the app request POST_NOTIFICATIONS. Pairing runs off the main
        // thread, so the test waits until the server holds a device for tok-a.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(a, true);
        Screens.await(() -> server.devices.containsKey("tok-a"));
        Screens.loaded(a, base + "/feed");
        // A second page load shows no new prompt, because the latest dialog is still the first
        // one.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        JSONObject status = page(a, "push.enable");
        assertEquals("connected", status.getString("state"));
        assertTrue(status.getBoolean("connected") && status.getBoolean("enabled") && status.getBoolean("available"));
        assertEquals("granted", status.getString("permission"));

        // Opting out answers opted_out and removes the device from the server.
        assertEquals("opted_out", page(a, "push.disable").getString("state"));
        assertFalse(server.devices.containsKey("tok-a"));
    }

    /** The status rules: permission refused, no or rejected session, a server error, the six-hour shortcut. */
    @Test
    public void statusBranchesAndSixHourShortcut() throws Exception {
        MainActivity a = Screens.start(null);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(NOTIFY);
        // post is used rather than page because the reply only comes once the permission prompt
        // has been answered.
        List<String> replies = post(a, "push.enable");
        answer(a, false);
        assertEquals("permission_required", result(replies).getString("state"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFY);
        // With no session cookie, and then with a token the server does not know, the state is
        // not_signed_in.
        assertEquals("not_signed_in", page(a, "push.enable").getString("state"));
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=unknown");
        assertEquals("not_signed_in", page(a, "push.enable").getString("state"));

        server.addSession("tok-b");
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=tok-b");
        // With the wrong app secret, the server rejects the pairing and the state is error.
        System.setProperty("lorlaro.app_secret", "wrong");
        try {
            assertEquals("error", page(a, "push.enable").getString("state"));
        } finally {
            System.setProperty("lorlaro.app_secret", "s3cret");
        }
        assertEquals("connected", page(a, "push.enable").getString("state"));
        // Right after a successful pairing, a page load sends no request to the server. An
        // explicit push.enable still contacts it, and its last request is the PATCH to the pairing
        // endpoint.
        int before = server.requests.size();
        Screens.loaded(a, base + "/feed");
        Screens.idle(500);
        assertEquals(before, server.requests.size());
        assertEquals("connected", page(a, "push.enable").getString("state"));
        assertEquals("PATCH /api/mobile/pairing", server.requests.get(server.requests.size() - 1));
    }

    /** A push with only an id is completed from the server; tapping it opens its URL in the app. */
    @Test
    public void pushShowsFetchedNotificationAndTapOpensUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFY);
        server.addNotification("n1", "New reply", "Ana answered", base + "/threads/9", "comment_reply");
        // The receive intent carries only notificationId. The service fetches the title, text and
        // URL from the server off the main thread, hence the wait.
        Robolectric.buildService(MessagingService.class, new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("notificationId", "n1")).create().startCommand(0, 1);
        Screens.await(() -> notifications().getNotification("n1", 0) != null);

        Notification n = notifications().getNotification("n1", 0);
        // The comment_reply type selects the messages channel.
        assertEquals("messages", n.getChannelId());
        assertEquals("New reply", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana answered", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's tap intent, started as MainActivity's intent, loads the
        // notification's URL.
        MainActivity a = Screens.start(shadowOf(n.contentIntent).getSavedIntent());
        assertEquals(base + "/threads/9", Screens.lastUrl(a));
    }

    /** Fallback texts, the locale's /notifications for a foreign URL, channels by type, payload texts, no id. */
    @Test
    public void pushFallbacksChannelsAndPayloads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFY);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // n2 has no title or text and a URL off the app's origin. The notification gets the
        // fallback texts, the account channel for its type, and a tap target of base plus the
        // push's locale plus /notifications.
        server.addNotification("n2", null, null, "https://elsewhere.example/x", "wallet_payment");
        // The notification is checked as soon as onMessageReceived returns, so the fetch and the
        // posting finish inside that call.
        service.onMessageReceived(push("notificationId", "n2", "locale", "en"));
        Notification n = notifications().getNotification("n2", 0);
        assertEquals("account", n.getChannelId());
        assertEquals("Lorlaro", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You have a new notification.", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Uri.parse(base + "/en/notifications"), shadowOf(n.contentIntent).getSavedIntent().getData());

        int before = server.requests.size();
        // A payload that already holds title, body, URL and type makes no server request. The
        // relative URL /e/1 is resolved against base, and the event type selects the events
        // channel.
        service.onMessageReceived(push("notificationId", "n3", "title", "Hi", "body", "Open", "url", "/e/1", "type", "event"));
        n = notifications().getNotification("n3", 0);
        assertEquals(before, server.requests.size());
        assertEquals("events", n.getChannelId());
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Uri.parse(base + "/e/1"), shadowOf(n.contentIntent).getSavedIntent().getData());

        // A push without notificationId posts nothing, leaving the two notifications above.
        service.onMessageReceived(push("title", "No id"));
        assertEquals(2, notifications().size());
    }

    /** A new token runs the push-token worker, which pairs the device again (the session in two cookie parts). */
    @Test
    public void newTokenWorkerRegistersDeviceAndRetriesOnFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.addSession("tok-w1");
        // The session token is split over two numbered cookies, and the app joins them into
        // tok-w1.
        CookieManager.getInstance().setCookie(base, "next-auth.session-token.0=tok-");
        CookieManager.getInstance().setCookie(base, "next-auth.session-token.1=w1");
        // Opting in lets the token handling pair the device.
        AppPreferences.Companion.getInstance(app).setPushOptIn(true);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The service intent started after the token fetch is delivered to MessagingService, which
        // pairs the device again. The test waits until the server stores this token for tok-w1.
        Robolectric.buildService(MessagingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Screens.await(() -> token.equals(server.devices.get("tok-w1")));

        // The WorkerParameters needed to construct TokenWorker directly come from a declared
        // (UUID, int) constructor reached by reflection.
        Constructor<WorkerParameters> params = WorkerParameters.class.getDeclaredConstructor(UUID.class, int.class);
        params.setAccessible(true);
        System.setProperty("lorlaro.app_secret", "wrong");
        try {
            // With the wrong secret, the server call fails and the worker answers retry.
            assertSame(ListenableWorker.Result.retry(), new TokenWorker(app, params.newInstance(UUID.randomUUID(), 0)).doWork());
        } finally {
            System.setProperty("lorlaro.app_secret", "s3cret");
        }
    }

    /**
     * Builds a data-only RemoteMessage from alternating keys and values. An odd count would index
     * past the array end on the last key.
     */
    private static RemoteMessage push(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /** The page's bridge call {action, id}: waits for its reply and returns the result. */
    private static JSONObject page(MainActivity a, String action) throws Exception {
        return result(post(a, action));
    }

    /**
     * Posts an {action, id} message as the page would, from the base origin in the main frame, to
     * the LorlaRoNative listener. Each reply string is added to the returned list when it arrives.
     */
    private static List<String> post(MainActivity a, String action) {
        List<String> replies = new ArrayList<>();
        WebViewProviderBoundaryInterface.forWebView(a.getWebView()).postMessage("LorlaRoNative",
                "{\"action\":\"" + action + "\",\"id\":\"1\"}", Uri.parse(base), true, replies::add);
        return replies;
    }

    private static JSONObject result(List<String> replies) throws Exception {
        // Screens.await gives the reply at most ten seconds, and only the first reply's "result"
        // object is read.
        Screens.await(() -> !replies.isEmpty());
        return new JSONObject(replies.get(0)).getJSONObject("result");
    }

    /** The user's answer to the notification permission request the app made. */
    private static void answer(MainActivity a, boolean allowed) {
        // Idling lets the app start its permission request. The first permission named must be
        // POST_NOTIFICATIONS.
        Screens.idle(10);
        assertEquals(NOTIFY, Screens.answerPermissions(a, allowed)[0]);
    }
}
