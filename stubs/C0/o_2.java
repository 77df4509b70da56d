// Stand-in for androidx.webkit.internal.WebViewFeatureInternal (AndroidX WebKit, obfuscated C0.o_2).
package C0;

public final class o_2 {
    public static final b_2 a = new b_2("SAFE_BROWSING_ENABLE", 26);
    public static final b_2 f = new b_2("ALGORITHMIC_DARKENING", 0);
    public static final b_2 h = new b_2("WEB_MESSAGE_LISTENER", 0);
    static final b_2[] ALL = {a, f, h, new b_2("DOCUMENT_START_SCRIPT", 0), new b_2("WEB_RESOURCE_ERROR_GET_CODE", 23)};

    /** Answers a feature by name; an unknown name throws, as the library does. */
    public static boolean isSupported(String feature) {
        for (b_2 f : ALL) {
            if (f.name.equals(feature)) {
                return f.isSupported();
            }
        }
        throw new RuntimeException("Unknown feature " + feature);
    }

    /** The exception thrown when a feature is used that neither the framework nor the WebView supports. */
    public static UnsupportedOperationException a() {
        return new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
    }
}
