// Stand-in for two AndroidX classes merged under one obfuscated name (C0.k_2): the insets/keyboard
// controller's view wrapper (androidx.core.view.SoftwareKeyboardControllerCompat) and a
// WebViewCompat.WebMessageListener lambda (kind 0 hands page messages to the app's WebMessageBridge).
package C0;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

public final class k_2 {
    public final View view;
    public final int kind;
    public final Object target;

    public k_2(View view) {
        this.view = view;
        this.kind = -1;
        this.target = null;
    }

    public k_2(int kind, Object target) {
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
