// Stand-in for androidx.webkit.WebViewFeature (AndroidX WebKit).
package androidx.webkit;

import androidx.webkit.internal.WebViewFeatureInternal;

public final class WebViewFeature {
    public static final String WEB_RESOURCE_ERROR_GET_CODE = "WEB_RESOURCE_ERROR_GET_CODE";

    private WebViewFeature() {
    }

    /**
     * Here every listed feature reports supported; the library also checks the installed WebView.
     */
    public static boolean isFeatureSupported(String feature) {
        return WebViewFeatureInternal.isSupported(feature);
    }
}
