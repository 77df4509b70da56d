// Stand-in for androidx.webkit.WebResourceErrorCompat (AndroidX WebKit), wrapping the framework error.
package androidx.webkit;

import android.webkit.WebResourceError;

public class WebResourceErrorCompat {
    private final WebResourceError error;

    public WebResourceErrorCompat(WebResourceError error) {
        this.error = error;
    }

    public int getErrorCode() {
        return error.getErrorCode();
    }
}
