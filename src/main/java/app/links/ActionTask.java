package app.links;

import android.view.View;
import android.webkit.WebView;

import app.browser.CustomTabState;

import com.lorlaro.app.MainActivity;

/**
 * The activity's small actions, chosen by kind: 0 the snackbar anchor view, 1 the launch screen is
 * gone, 2 the unlock prompt succeeded, 3 the launch timer finished, 4 the preferences singleton.
 */
public final class ActionTask implements kotlin.jvm.functions.Function0 {
    public final MainActivity activity;
    public final int kind;

    public ActionTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                return activity.rootView;
            case 1:
                // The WebView becomes reachable again, unless the lock view now covers it.
                if (!activity.isLocked()) {
                    WebView webView = activity.webView;
                    webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    webView.setFocusable(true);
                    webView.setFocusableInTouchMode(true);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                CustomTabState.locked = false;
                activity.setLocked(false);
                return kotlin.Unit.INSTANCE;
            case 3:
                activity.hideLaunchScreen(false);
                return kotlin.Unit.INSTANCE;
            default:
                return AppPreferences.Companion.getInstance(activity);
        }
    }
}
