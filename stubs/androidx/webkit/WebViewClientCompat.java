// Stand-in for androidx.webkit.WebViewClientCompat (AndroidX WebKit).
package androidx.webkit;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewClientCompat extends WebViewClient {
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        onReceivedError(view, request, new WebResourceErrorCompat(error));
    }

    /**
     * Empty here; the library passes main-frame errors on to the old four-argument callback.
     */
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
    }
}
