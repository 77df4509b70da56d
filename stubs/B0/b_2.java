// Stand-in for androidx.webkit.WebSettingsCompat / WebSettingsAdapter (AndroidX WebKit, obfuscated B0.b_2),
// done on the framework's WebSettings.
package B0;

import android.os.Build;
import android.webkit.WebSettings;

public final class b_2 {
    public final WebSettings settings;

    private b_2(WebSettings settings) {
        this.settings = settings;
    }

    public static b_2 a(WebSettings settings) {
        return new b_2(settings);
    }

    /** Turns Safe Browsing on. */
    public void A() {
        settings.setSafeBrowsingEnabled(true);
    }

    /** Allows algorithmic darkening of pages that have no dark theme of their own. */
    public void z() {
        if (Build.VERSION.SDK_INT >= 33) {
            settings.setAlgorithmicDarkeningAllowed(true);
        }
    }
}
