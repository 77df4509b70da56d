// Stand-in for androidx.webkit.internal.WebMessageListenerAdapter (AndroidX WebKit, obfuscated M3.a).
package M3;

import android.net.Uri;
import android.webkit.WebView;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

/** Turns the provider's raw reply port into a messaging.ReplyProxy and hands the message to the listener. */
public final class a {
    public final androidx.core.view.SoftwareKeyboardControllerCompat listener;

    public a(androidx.core.view.SoftwareKeyboardControllerCompat listener) {
        this.listener = listener;
    }

    public void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame,
            JsReplyProxyBoundaryInterface replyProxy) {
        listener.onPostMessage(view, message, sourceOrigin, isMainFrame, new messaging.ReplyProxy(replyProxy));
    }
}
