// Stand-in for androidx.core.view.SoftwareKeyboardControllerCompat (library): the insets/keyboard controller's
// view wrapper, here one class with a WebViewCompat.WebMessageListener lambda merged into it by the shrinker
// (kind 0 hands page messages to the app's WebMessageBridge).
package androidx.core.view;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

public final class SoftwareKeyboardControllerCompat {
    public final View view;
    public final int kind;
    public final Object target;

    public SoftwareKeyboardControllerCompat(View view) {
        this.view = view;
        this.kind = -1;
        this.target = null;
    }

    public SoftwareKeyboardControllerCompat(int kind, Object target) {
        this.view = null;
        this.kind = kind;
        this.target = target;
    }

    public void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame,
            androidx.webkit.JavaScriptReplyProxy replyProxy) {
        if (kind == 0) {
            ((app.download.WebMessageBridge) target).onMessage(view, message, sourceOrigin, isMainFrame, replyProxy);
        }
    }
}
