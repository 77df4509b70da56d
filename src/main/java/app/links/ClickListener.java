/*
 * Several activity buttons share this listener and are told apart by kind. Every kind other than 0
 * and 1 opens the unlock prompt, and each handler only calls into MainActivity.
 */
package app.links;

import android.view.View;
import android.webkit.WebView;

import com.lorlaro.app.MainActivity;

/** Kind 0 the error page's Retry, 1 the external bar's navigation button (back, else home), 2 Unlock. */
public final class ClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.reloadPage();
                return;
            case 1:
                WebView webView = activity.getWebView();
                // When no page history is left, the button loads the home page instead of leaving
                // the WebView where it is.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.loadHome();
                }
                return;
            default:
                activity.showUnlockPrompt();
        }
    }
}
