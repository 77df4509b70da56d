// Stand-in for androidx.webkit.JavaScriptReplyProxy (AndroidX WebKit), its implementation
// JavaScriptReplyProxyImpl folded in: the reply port of one page frame. The one reply-port type of
// the app (bridge port and BridgeResponder sink).
package androidx.webkit;

import androidx.webkit.internal.WebViewFeatureInternal;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class JavaScriptReplyProxy {
    public final JsReplyProxyBoundaryInterface boundary;

    public JavaScriptReplyProxy(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    public void postMessage(String message) {
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupported()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        boundary.postMessage(message);
    }
}
