// Stand-in for androidx.webkit.WebSettingsCompat (AndroidX WebKit): getAdapter, the settings adapter of
// a WebView's WebSettings.
package androidx.webkit;

import android.webkit.WebSettings;

import androidx.webkit.internal.WebSettingsAdapter;

public final class WebSettingsCompat {
    private WebSettingsCompat() {
    }

    public static WebSettingsAdapter getAdapter(WebSettings settings) {
        return new WebSettingsAdapter(settings);
    }
}
