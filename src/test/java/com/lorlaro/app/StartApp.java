/*
 * Drives one app start for inspection rather than assertion, printing what it sees. When
 * start.server is true, class setup runs a BackendServer and publishes its URL and secret as
 * system properties before the activity is built. start() then launches MainActivity, gives its
 * WebView client the page callbacks in renderer order, and dumps the view tree and a PNG before
 * and after. The static server field is the only shared state: when null, the session cookie and
 * tryPush are skipped.
 */
package com.lorlaro.app;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.links.LinkChecks;
import app.links.PageVisualStateCallback;

import backend.BackendServer;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lorlaro.app.push.MessagingService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here (README): starts HayatApp and MainActivity with the intent given by
 * -Dstart.url (a VIEW link or lorlaro-path: link; none: the launcher intent), reports what the WebView
 * renderer would (page started, committed, finished, first paint), prints the screen and saves a PNG.
 * With -Dstart.server=true it first starts the backend stand-in (a signed-in session, one notification) and
 * points the settings at it, then tries push: allow at the prompt, pairing, and one push shown.
 * Not a test: its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Null unless start.server is set, and stopServer and start() both test for that.
     */
    static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        if (Boolean.getBoolean("start.server")) {
            server = new BackendServer("start-secret");
            // start() returns the base URL, set as a property before anything in the app reads it.
            System.setProperty("lorlaro.base_url", server.start());
            System.setProperty("lorlaro.app_secret", "start-secret");
            server.addSession("start-session");
            server.addNotification("welcome", "Welcome", "Push works.", "/notifications", "account");
            System.out.println("Backend stand-in at " + System.getProperty("lorlaro.base_url"));
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // The process start's manifest provider (the host starts none by itself).
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lorlaro.app.firebaseinitprovider");
        if (server != null) {
            // The cookie carries the session id added on the server, so the app starts signed in.
            CookieManager.getInstance().setCookie(LinkChecks.BASE_URL, "next-auth.session-token=start-session");
        }
        String link = System.getProperty("start.url", "");
        // An empty property gives the launcher intent, otherwise a VIEW intent on the given link.
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        print("At start", activity);
        screenshot(activity, "target/start-launch.png");
        WebView web = activity.getWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The callbacks follow the renderer's order for the last loaded URL: started, commit
        // visible, finished, then the visual state callback.
        client.onPageStarted(web, url, null);
        client.onPageCommitVisible(web, url);
        client.onPageFinished(web, url);
        new PageVisualStateCallback(activity).onComplete(0L);
        // One second of looper time lets delayed work after the first paint run before the second
        // dump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("After the first paint", activity);
        screenshot(activity, "target/start.png");
        if (server != null) {
            tryPush(activity);
        }
    }

    /** Allows notifications at the prompt, waits for the pairing, then shows the server's notification. */
    private static void tryPush(MainActivity activity) throws Exception {
        // May be null when the app shows no prompt, in which case no permission is answered.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Prompt: " + (prompt == null ? "none" : shadowOf(prompt).getTitle() + " -> allow"));
        if (prompt != null) {
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the allow click's permission request happen before it is granted.
            shadowOf(Looper.getMainLooper()).idle();
            Screens.answerPermissions(activity, true);
        }
        // At most 100 rounds of 10 ms looper time and 50 ms real sleep; the run goes on even if
        // nothing pairs.
        for (int i = 0; i < 100 && server.devices.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(50);
        }
        System.out.println("Paired devices on the server: " + server.devices);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Bundle data = new Bundle();
        data.putString("notificationId", "welcome");
        // The message carries only the id of the notification added on the server.
        service.onMessageReceived(new RemoteMessage(data));
        for (Notification n : shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Prints channel, title, text and the data of the intent the notification opens.
            System.out.println("Notification [" + n.getChannelId() + "] " + n.extras.getString(Notification.EXTRA_TITLE)
                    + ": " + n.extras.getString(Notification.EXTRA_TEXT) + " -> " + shadowOf(n.contentIntent).getSavedIntent().getData());
        }
    }

    private static void screenshot(MainActivity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already be laid out,
        // as setup() does.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void print(String title, MainActivity activity) {
        System.out.println("== " + title + ": WebView at " + shadowOf(activity.getWebView()).getLastLoadedUrl());
        walk(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Skips invisible or gone views with their whole subtree, prints views that have a resource
     * name or show text, and indents children only below named views so unnamed containers add no
     * depth.
     */
    private static void walk(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
            // Generated ids can lack a resource name and make the lookup throw, leaving the view
            // unnamed.
            name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException unnamed) {
            // an id without a resource name
        }
        if (!name.isEmpty() || view instanceof TextView) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + name + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), indent + (name.isEmpty() ? "" : "  "));
            }
        }
    }
}
