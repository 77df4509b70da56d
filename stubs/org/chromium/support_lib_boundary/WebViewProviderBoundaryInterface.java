// Stand-in for org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface (AndroidX WebKit boundary).
// Robolectric's WebView has no web message listeners or document-start scripts, so this stand-in keeps
// them per WebView; the host (a test or the launcher) delivers page messages with postMessage and reads
// the installed scripts with documentStartScripts, as the renderer would.
package org.chromium.support_lib_boundary;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.internal.WebMessageListenerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewProviderBoundaryInterface {
    private static final Map<WebView, WebViewProviderBoundaryInterface> REGISTRY = new WeakHashMap<>();

    public final WebView webView;
    /** Listener name (the page's JS object name) to its origin rules and handler. */
    private final Map<String, Object[]> listeners = new LinkedHashMap<>();
    /** Installed scripts in order, each {script, origin rules}. */
    private final List<Object[]> scripts = new ArrayList<>();

    private WebViewProviderBoundaryInterface(WebView webView) {
        this.webView = webView;
    }

    public static synchronized WebViewProviderBoundaryInterface forWebView(WebView webView) {
        WebViewProviderBoundaryInterface p = REGISTRY.get(webView);
        if (p == null) {
            p = new WebViewProviderBoundaryInterface(webView);
            REGISTRY.put(webView, p);
        }
        return p;
    }

    public void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, WebMessageListenerAdapter listener) {
        if (listeners.containsKey(jsObjectName)) {
            throw new IllegalArgumentException("jsObjectName " + jsObjectName + " was already added.");
        }
        listeners.put(jsObjectName, new Object[]{allowedOriginRules.clone(), listener});
    }

    public ScriptHandlerBoundaryInterface addDocumentStartJavaScript(String script, String[] allowedOriginRules) {
        final Object[] entry = {script, allowedOriginRules.clone()};
        scripts.add(entry);
        return () -> scripts.remove(entry);
    }

    /**
     * What the renderer does when a frame of sourceOrigin calls {@code jsObjectName.postMessage(message)}:
     * the listener gets it if one is registered under that name for that origin. Returns whether it was delivered.
     */
    public boolean postMessage(String jsObjectName, String message, Uri sourceOrigin, boolean isMainFrame,
            JsReplyProxyBoundaryInterface replyProxy) {
        Object[] entry = listeners.get(jsObjectName);
        if (entry == null || !matches((String[]) entry[0], sourceOrigin)) {
            return false;
        }
        ((WebMessageListenerAdapter) entry[1]).onPostMessage(webView, message, sourceOrigin, isMainFrame, replyProxy);
        return true;
    }

    /** The scripts a page load of the given origin runs before its own scripts, in install order. */
    public List<String> documentStartScripts(Uri origin) {
        List<String> out = new ArrayList<>();
        for (Object[] entry : scripts) {
            if (matches((String[]) entry[1], origin)) {
                out.add((String) entry[0]);
            }
        }
        return out;
    }

    /** Origin rules: "*", or scheme://host[:port] where host may start with "*." for subdomains. */
    private static boolean matches(String[] rules, Uri origin) {
        if (origin == null || origin.getScheme() == null || origin.getHost() == null) {
            return false;
        }
        for (String rule : rules) {
            if ("*".equals(rule)) {
                return true;
            }
            Uri r = Uri.parse(rule);
            String host = r.getHost();
            if (host == null || !origin.getScheme().equalsIgnoreCase(r.getScheme())
                    || port(r) != port(origin)) {
                continue;
            }
            String h = origin.getHost().toLowerCase();
            host = host.toLowerCase();
            if (host.startsWith("*.") ? h.endsWith(host.substring(1)) : h.equals(host)) {
                return true;
            }
        }
        return false;
    }

    private static int port(Uri uri) {
        int p = uri.getPort();
        return p != -1 ? p : "https".equalsIgnoreCase(uri.getScheme()) ? 443 : "http".equalsIgnoreCase(uri.getScheme()) ? 80 : -1;
    }
}
