// Stand-in for androidx.webkit.internal.WebMessageListenerAdapter (AndroidX WebKit).
package androidx.webkit.internal;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebViewCompat;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** Turns the provider's raw reply port into a JavaScriptReplyProxy and hands the message to the listener. */
public final class WebMessageListenerAdapter {
    public final WebViewCompat.WebMessageListener listener;

    public WebMessageListenerAdapter(WebViewCompat.WebMessageListener listener) {
        this.listener = listener;
    }

    public void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame,
            JsReplyProxyBoundaryInterface replyProxy) {
        listener.onPostMessage(view, message, sourceOrigin, isMainFrame, new JavaScriptReplyProxy(replyProxy));
    }
}
