/*
 * Takes the cookie manager's answer for the nonce cookie, then posts the stored body to the stored
 * url in the main WebView.
 */
package app.links;

import android.webkit.ValueCallback;

import app.request.RequestHelper;

import com.lorlaro.app.MainActivity;

/** Posts the sign-in redeem form once its nonce cookie has been set. */
public final class CookieCallback implements ValueCallback<Boolean> {
    public final MainActivity activity;
    public final RequestHelper request;

    public CookieCallback(MainActivity activity, RequestHelper request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onReceiveValue(Boolean set) {
        // The success flag is ignored; the post is skipped only once webDestroyed is set.
        if (!activity.webDestroyed) {
            activity.getWebView().postUrl(request.url, request.body);
        }
    }
}
