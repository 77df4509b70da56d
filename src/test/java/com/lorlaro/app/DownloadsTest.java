package com.lorlaro.app;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.*;

import javax.net.ssl.*;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Downloads started by the page through the WebView's download listener. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private MainActivity a;
    private DownloadListener listener;
    /** What the first MediaStore Downloads entry receives. */
    private final ByteArrayOutputStream file = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        a = Screens.start(null);
        Screens.loaded(a, "https://webapp.example/");
        listener = shadowOf(a.getWebView()).getDownloadListener();
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/downloads/1"), file);
    }

    private int saves() {
        return shadowOf(a.getContentResolver()).getInsertStatements().size();
    }

    private String savedName() {
        return shadowOf(a.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_display_name");
    }

    private View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private String toastAfter(Runnable r) throws InterruptedException {
        ShadowToast.reset();
        r.run();
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void dataUrlIsSavedToDownloadsAndTheSnackbarOpensIt() throws Exception {
        listener.onDownloadStart("data:text/plain;base64,aGVsbG8=", null, null, null, 0);
        Screens.await(() -> find("Open") != null);

        assertEquals("hello", file.toString());
        assertTrue(savedName().matches("Quillbrook-\\d{8}-\\d{6}\\.txt"));
        assertTrue(find("File saved to Downloads").isShown());
        find("Open").performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://media/external/downloads/1", open.getDataString());
    }

    @Test
    public void dataUrlRules() throws Exception {
        // Percent-encoded data is decoded before it is written.
        listener.onDownloadStart("data:text/plain,a%20b%2Cc", null, null, null, 0);
        Screens.await(() -> file.size() > 0);
        assertEquals("a b,c", file.toString());

        // A payload over the limit is refused with a toast and not written.
        String big = "data:application/pdf;base64," + "A".repeat(34952540);
        assertEquals("Download failed.", toastAfter(() -> listener.onDownloadStart(big, null, null, null, 0)));
        // Not from an app page: neither a data URL nor a blob from another origin is taken.
        a.getWebView().loadUrl("https://other.example/");
        listener.onDownloadStart("data:text/plain;base64,aGVsbG8=", null, null, null, 0);
        listener.onDownloadStart("blob:https://other.example/1", null, null, "image/png", 0);
        Screens.idle(500);
        assertEquals(1, saves());
        assertNull(shadowOf(a.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void blobIsReadByThePageAndSavedOnceForItsToken() throws Exception {
        listener.onDownloadStart("blob:https://webapp.example/5f0c", null, null, "image/png", 0);
        String script = shadowOf(a.getWebView()).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(script.contains("fetch(\"blob:https://webapp.example/5f0c\")"));
        Matcher m = Pattern.compile("token:\"(\\w+)\",name:\"(Quillbrook-[\\d-]+\\.png)\"").matcher(script);
        assertTrue(m.find());
        String save = "{\"action\":\"saveBlob\",\"payload\":{\"token\":\"" + m.group(1) + "\",\"name\":\"" + m.group(2)
                + "\",\"mime\":\"image/png\",\"data\":\"iVBORw==\"}}";

        postFromPage(save);
        Screens.await(() -> find("Open") != null);
        assertEquals(m.group(2), savedName());
        assertEquals(4, file.size());

        // The token is taken once; an unknown one and one older than a minute are refused.
        assertEquals("Download failed.", toastAfter(() -> postFromPage(save)));
        assertEquals("Download failed.", toastAfter(() -> postFromPage(save.replace(m.group(1), "00ff"))));
        // Data one character short of a whole byte does not decode, and nothing is saved.
        listener.onDownloadStart("blob:https://webapp.example/76", null, null, "image/png", 0);
        String next = (String) a.getDownloads().pendingTokens.keySet().iterator().next();
        assertEquals("Download failed.", toastAfter(() -> postFromPage(save.replace(m.group(1), next).replace("iVBORw==", "A"))));
        listener.onDownloadStart("blob:https://webapp.example/77", null, null, "image/png", 0);
        String stale = (String) a.getDownloads().pendingTokens.keySet().iterator().next();
        // A minute passes (the app reads the wall clock, which the looper does not move).
        a.getDownloads().pendingTokens.put(stale, System.currentTimeMillis() - 60_001L);
        assertEquals("Download failed.", toastAfter(() -> postFromPage(save.replace(m.group(1), stale))));
        assertEquals(1, saves());
    }

    private void postFromPage(String message) {
        WebViewProviderBoundaryInterface.forWebView(a.getWebView())
                .postMessage("LorlaRoNative", message, Uri.parse("https://webapp.example"), true, reply -> { });
    }

    @Test
    public void httpsDownloadFollowsAtMostFiveHttpsRedirectsWithCookiesAndAgent() throws Exception {
        // A local https server with a self-signed certificate that this JVM trusts.
        File ks = new File("target/downloads-test.p12");
        if (!ks.exists()) {
            new ProcessBuilder("keytool", "-genkeypair", "-keystore", ks.getPath(), "-storepass", "secret", "-keyalg", "RSA",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "30").inheritIO().start().waitFor();
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(store, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        List<String> seen = new ArrayList<>();
        // "/r/..." redirects to "/...", "/h..." to plain http, anything else is the file.
        server.createContext("/", x -> {
            String p = x.getRequestURI().getPath();
            seen.add(p + " " + x.getRequestHeaders().getFirst("User-Agent") + " " + x.getRequestHeaders().getFirst("Cookie"));
            String to = p.startsWith("/r/") ? p.substring(2) : p.startsWith("/h") ? "http://127.0.0.1/f" : null;
            if (to != null) {
                x.getResponseHeaders().add("Location", to);
            }
            x.sendResponseHeaders(to != null ? 302 : 200, -1);
            x.close();
        });
        server.start();
        try {
            String base = "https://127.0.0.1:" + server.getAddress().getPort();
            CookieManager.getInstance().setCookie(base, "sid=7");
            assertEquals("Downloading r.pdf…", toastAfter(() -> listener.onDownloadStart(base + "/r/r/r/r/r/f",
                    "UA-1", "attachment; filename=\"r.pdf\"", "application/pdf", 0)));
            assertEquals(6, seen.size());
            assertEquals("/f UA-1 sid=7", seen.get(5));
            ShadowDownloadManager dm = shadowOf(a.getSystemService(DownloadManager.class));
            assertEquals(base + "/f", shadowOf(dm.getRequest(0)).getUri().toString());
            assertEquals("[Pair{User-Agent UA-1}, Pair{Cookie sid=7}]", shadowOf(dm.getRequest(0)).getRequestHeaders().toString());

            // A sixth redirect, or one that leaves https, ends in the failure toast.
            assertEquals("Download failed.", toastAfter(() -> listener.onDownloadStart(base + "/r/r/r/r/r/r/f", null, null, null, 0)));
            assertEquals("Download failed.", toastAfter(() -> listener.onDownloadStart(base + "/r/h", null, null, null, 0)));
            assertEquals(1, dm.getRequestCount());
        } finally {
            server.stop(0);
        }
    }
}
