package com.lorlaro.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.links.PageVisualStateCallback;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here (README): starts HayatApp and MainActivity with the intent given by
 * -Dstart.url (a VIEW link or lorlaro-path: link; none: the launcher intent), reports what the WebView
 * renderer would (page started, committed, finished, first paint), prints the screen and saves a PNG.
 * Not a test: its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("start.url", "");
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
        client.onPageStarted(web, url, null);
        client.onPageCommitVisible(web, url);
        client.onPageFinished(web, url);
        new PageVisualStateCallback(activity).onComplete(0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print("After the first paint", activity);
        screenshot(activity, "target/start.png");
    }

    private static void screenshot(MainActivity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void print(String title, MainActivity activity) {
        System.out.println("== " + title + ": WebView at " + shadowOf(activity.getWebView()).getLastLoadedUrl());
        walk(activity.getWindow().getDecorView(), "  ");
    }

    private static void walk(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = "";
        try {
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
