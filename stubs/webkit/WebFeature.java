// Stand-in for androidx.webkit.internal.WebViewFeatureInternal as seen by TaskRunner (AndroidX WebKit).
package webkit;

public final class WebFeature {
    public static final C0.b_2 MESSAGE_LISTENER = C0.o_2.h;

    public static UnsupportedOperationException unsupported() {
        return C0.o_2.a();
    }
}
