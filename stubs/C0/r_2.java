// Stand-in for androidx.webkit.internal.WebViewProviderAdapter (AndroidX WebKit, obfuscated C0.r_2).
package C0;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class r_2 {
    public final WebViewProviderBoundaryInterface a;

    public r_2(WebViewProviderBoundaryInterface a) {
        this.a = a;
    }
}
