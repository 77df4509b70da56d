// Stand-in for androidx.webkit.internal.WebViewFeatureInternal as seen by WebMessageBridge (AndroidX WebKit).
package messaging;

public final class FeatureSupport {
    public static final C0.b_2 listener = C0.o_2.h;

    public static UnsupportedOperationException unsupported() {
        return C0.o_2.a();
    }
}
