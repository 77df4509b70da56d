// Stand-in for androidx.webkit.WebViewFeature.isFeatureSupported as seen by WebMessageBridge (AndroidX WebKit).
package features;

public final class FeatureCheck {
    public static boolean isSupported(String feature) {
        return C0.o_2.isSupported(feature);
    }
}
