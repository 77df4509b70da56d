// Stand-in for androidx.webkit.internal.ApiHelperForO (AndroidX WebKit, obfuscated B2.i).
package B2;

import android.webkit.WebSettings;

public final class i {
    /** setSafeBrowsingEnabled(settings, true) on the framework (API 26+). */
    public static void v(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }
}
