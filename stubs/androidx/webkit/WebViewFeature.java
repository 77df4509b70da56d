// Stand-in for androidx.webkit.WebViewFeature (AndroidX WebKit).
package androidx.webkit;

public final class WebViewFeature {
    public static final String WEB_RESOURCE_ERROR_GET_CODE = "WEB_RESOURCE_ERROR_GET_CODE";

    private WebViewFeature() {
    }

    public static boolean isFeatureSupported(String feature) {
        return C0.o_2.isSupported(feature);
    }
}
