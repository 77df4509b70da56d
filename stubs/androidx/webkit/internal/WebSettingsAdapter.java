// Stand-in for androidx.webkit.internal.WebSettingsAdapter (AndroidX WebKit), done on the framework's
// WebSettings; WebSettingsCompat.getAdapter hands it out.
package androidx.webkit.internal;

import android.os.Build;
import android.webkit.WebSettings;

public final class WebSettingsAdapter {
    public final WebSettings settings;

    public WebSettingsAdapter(WebSettings settings) {
        this.settings = settings;
    }

    /** Turns Safe Browsing on or off. */
    public void setSafeBrowsingEnabled(boolean enabled) {
        settings.setSafeBrowsingEnabled(enabled);
    }

    /** Allows algorithmic darkening of pages that have no dark theme of their own. */
    public void setAlgorithmicDarkeningAllowed(boolean allow) {
        if (Build.VERSION.SDK_INT >= 33) {
            settings.setAlgorithmicDarkeningAllowed(allow);
        }
    }
}
