// Stand-in for androidx.webkit.WebViewCompat (AndroidX WebKit).
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.internal.WebViewProviderAdapter;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class WebViewCompat {
    /** A page message for the app, with its origin and the channel to answer on. */
    public interface WebMessageListener {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    /** addDocumentStartJavaScript: the script runs at the start of every page of the allowed origins. */
    public static ScriptHandler addDocumentStartJavaScript(WebView webView, String script, Set origins) {
        String[] rules = (String[]) origins.toArray(new String[0]);
        return new ScriptHandler(getProvider(webView).mImpl.addDocumentStartJavaScript(script, rules));
    }

    /** getProvider. */
    public static WebViewProviderAdapter getProvider(WebView webView) {
        return new WebViewProviderAdapter(WebViewProviderBoundaryInterface.forWebView(webView));
    }
}
