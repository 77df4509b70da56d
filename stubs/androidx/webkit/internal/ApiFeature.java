// Stand-in for androidx.webkit.internal.ApiFeature (AndroidX WebKit).
package androidx.webkit.internal;

import android.os.Build;

public final class ApiFeature {
    public final String name;
    /** API level from which the framework has the feature; 0 when only the WebView provides it. */
    private final int frameworkSdk;

    ApiFeature(String name, int frameworkSdk) {
        this.name = name;
        this.frameworkSdk = frameworkSdk;
    }

    /** Supported by the framework. */
    public boolean isSupportedByFramework() {
        return frameworkSdk > 0 && Build.VERSION.SDK_INT >= frameworkSdk;
    }

    /** Supported by the WebView: the stand-in provider (org.chromium.support_lib_boundary) implements every listed feature. */
    public boolean isSupportedByWebView() {
        return true;
    }

    public boolean isSupported() {
        return isSupportedByFramework() || isSupportedByWebView();
    }
}
