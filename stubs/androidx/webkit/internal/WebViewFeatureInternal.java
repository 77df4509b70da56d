// Stand-in for androidx.webkit.internal.WebViewFeatureInternal (AndroidX WebKit).
package androidx.webkit.internal;

public final class WebViewFeatureInternal {
    public static final ApiFeature SAFE_BROWSING_ENABLE = new ApiFeature("SAFE_BROWSING_ENABLE", 26);
    public static final ApiFeature ALGORITHMIC_DARKENING = new ApiFeature("ALGORITHMIC_DARKENING", 0);
    public static final ApiFeature WEB_MESSAGE_LISTENER = new ApiFeature("WEB_MESSAGE_LISTENER", 0);
    static final ApiFeature[] ALL = {SAFE_BROWSING_ENABLE, ALGORITHMIC_DARKENING, WEB_MESSAGE_LISTENER, new ApiFeature("DOCUMENT_START_SCRIPT", 0), new ApiFeature("WEB_RESOURCE_ERROR_GET_CODE", 23)};

    /** Answers a feature by name; an unknown name throws, as the library does. */
    public static boolean isSupported(String feature) {
        for (ApiFeature f : ALL) {
            if (f.name.equals(feature)) {
                return f.isSupported();
            }
        }
        throw new RuntimeException("Unknown feature " + feature);
    }

    /** The exception thrown when a feature is used that neither the framework nor the WebView supports. */
    public static UnsupportedOperationException getUnsupportedOperationException() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
