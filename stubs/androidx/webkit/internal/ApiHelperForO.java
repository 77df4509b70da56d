// Stand-in for androidx.webkit.internal.ApiHelperForO (AndroidX WebKit).
package androidx.webkit.internal;

import android.webkit.WebSettings;

public final class ApiHelperForO {
    /** setSafeBrowsingEnabled on the framework (API 26+). */
    public static void setSafeBrowsingEnabled(WebSettings settings, boolean enabled) {
        settings.setSafeBrowsingEnabled(enabled);
    }
}
