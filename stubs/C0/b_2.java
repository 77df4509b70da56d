// Stand-in for androidx.webkit.internal.ApiFeature (AndroidX WebKit, obfuscated C0.b_2).
package C0;

import android.os.Build;

public final class b_2 {
    public final String name;
    /** API level from which the framework has the feature; 0 when only the WebView provides it. */
    private final int frameworkSdk;

    b_2(String name, int frameworkSdk) {
        this.name = name;
        this.frameworkSdk = frameworkSdk;
    }

    /** Supported by the framework. */
    public boolean a() {
        return frameworkSdk > 0 && Build.VERSION.SDK_INT >= frameworkSdk;
    }

    /** Supported by the WebView: the stand-in provider (org.chromium.support_lib_boundary) implements every listed feature. */
    public boolean b() {
        return true;
    }

    public boolean isSupported() {
        return a() || b();
    }
}
