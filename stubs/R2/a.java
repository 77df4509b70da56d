// Stand-in for androidx.webkit.WebViewFeature.isFeatureSupported (AndroidX WebKit, obfuscated R2.a).
package R2;

public final class a {
    public static boolean a(String feature) {
        return C0.o_2.isSupported(feature);
    }
}
