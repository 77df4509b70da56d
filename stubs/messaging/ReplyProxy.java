// Stand-in for androidx.webkit.JavaScriptReplyProxy / JavaScriptReplyProxyImpl (AndroidX WebKit): the reply
// port of one page frame. The one reply-port type of the app (bridge port and BridgeResponder sink).
package messaging;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class ReplyProxy {
    public final JsReplyProxyBoundaryInterface boundary;

    public ReplyProxy(JsReplyProxyBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    public void postMessage(String message) {
        if (!C0.o_2.h.isSupported()) {
            throw C0.o_2.a();
        }
        boundary.postMessage(message);
    }
}
