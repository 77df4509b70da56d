// Stand-in for androidx.webkit.internal.WebViewProviderAdapter (AndroidX WebKit).
package androidx.webkit.internal;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class WebViewProviderAdapter {
    public final WebViewProviderBoundaryInterface mImpl;

    public WebViewProviderAdapter(WebViewProviderBoundaryInterface mImpl) {
        this.mImpl = mImpl;
    }
}
