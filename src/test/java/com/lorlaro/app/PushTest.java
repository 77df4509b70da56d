package com.lorlaro.app;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.webkit.CookieManager;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";
    static BackendServer server;
    static String base;

    @BeforeClass
    public static void startServer() {
        server = new BackendServer("s3cret");
        base = server.start();
        System.setProperty("lorlaro.base_url", base);
        System.setProperty("lorlaro.app_secret", "s3cret");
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
        ProviderInfo info = app.getPackageManager().resolveContentProvider("com.lorlaro.app.firebaseinitprovider", 0);
        Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(info.name), info.authority);
    }

    /** J18: after an app page loads signed in, the prompt's allow asks the permission and pairs the device. */
    @Test
    public void promptAllowPairsDeviceAndOptOutUnpairs() throws Exception {
        server.addSession("tok-a");
        MainActivity a = Screens.start(null);
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=tok-a");
        Screens.loaded(a, base + "/");

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(a, 0);
        await(() -> server.devices.containsKey("tok-a"));
        Screens.loaded(a, base + "/feed");
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        JSONObject status = page(a, "push.enable");
        assertEquals("connected", status.getString("state"));
        assertTrue(status.getBoolean("connected") && status.getBoolean("enabled") && status.getBoolean("available"));
        assertEquals("granted", status.getString("permission"));

        assertEquals("opted_out", page(a, "push.disable").getString("state"));
        assertTrue(!server.devices.containsKey("tok-a"));
    }

    /** The status rules: permission refused, no or rejected session, a server error, the six-hour shortcut. */
    @Test
    public void statusBranchesAndSixHourShortcut() throws Exception {
        MainActivity a = Screens.start(null);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(NOTIFY);
        List<String> replies = post(a, "push.enable");
        answer(a, -1);
        assertEquals("permission_required", result(replies).getString("state"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFY);
        assertEquals("not_signed_in", page(a, "push.enable").getString("state"));
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=unknown");
        assertEquals("not_signed_in", page(a, "push.enable").getString("state"));

        server.addSession("tok-b");
        CookieManager.getInstance().setCookie(base, "next-auth.session-token=tok-b");
        System.setProperty("lorlaro.app_secret", "wrong");
        try {
            assertEquals("error", page(a, "push.enable").getString("state"));
        } finally {
            System.setProperty("lorlaro.app_secret", "s3cret");
        }
        assertEquals("connected", page(a, "push.enable").getString("state"));
        int before = server.requests.size();
        Screens.loaded(a, base + "/feed");
        Screens.idle(500);
        assertEquals(before, server.requests.size());
        assertEquals("connected", page(a, "push.enable").getString("state"));
        assertEquals("PATCH /api/mobile/pairing", server.requests.get(server.requests.size() - 1));
    }

    /** The page's bridge call {action, id}: waits for its reply and returns the result. */
    private static JSONObject page(MainActivity a, String action) throws Exception {
        return result(post(a, action));
    }

    private static List<String> post(MainActivity a, String action) {
        List<String> replies = new ArrayList<>();
        WebViewProviderBoundaryInterface.forWebView(a.getWebView()).postMessage("LorlaRoNative",
                "{\"action\":\"" + action + "\",\"id\":\"1\"}", Uri.parse(base), true, replies::add);
        return replies;
    }

    private static JSONObject result(List<String> replies) throws Exception {
        await(() -> !replies.isEmpty());
        return new JSONObject(replies.get(0)).getJSONObject("result");
    }

    /** The user's answer (0 granted, -1 refused) to the notification permission request the app made. */
    private static void answer(MainActivity a, int grant) {
        Screens.idle(10);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(NOTIFY, asked.requestedPermissions[0]);
        if (grant == 0) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NOTIFY);
        }
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {grant});
    }

    /** Runs the main looper until the condition holds (background work included), at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Screens.idle(10);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
