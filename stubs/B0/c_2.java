// Stand-in for androidx.webkit.WebViewCompat (AndroidX WebKit, obfuscated B0.c_2).
package B0;

import android.webkit.WebView;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public final class c_2 {
    /** addDocumentStartJavaScript: the script runs at the start of every page of the allowed origins. */
    public static scripts.ScriptHandle a(WebView webView, String script, Set origins) {
        String[] rules = (String[]) origins.toArray(new String[0]);
        return new scripts.ScriptHandle(c(webView).a.addDocumentStartJavaScript(script, rules));
    }

    /** getProvider. */
    public static C0.r_2 c(WebView webView) {
        return new C0.r_2(WebViewProviderBoundaryInterface.forWebView(webView));
    }
}
