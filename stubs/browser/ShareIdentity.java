// Stand-in for androidx.browser's ApiHelperForU.setShareIdentityEnabled (AndroidX Browser).
package browser;

import android.app.ActivityOptions;
import android.os.Build;

public final class ShareIdentity {
    public static void setEnabled(ActivityOptions options, boolean enabled) {
        if (Build.VERSION.SDK_INT >= 34) {
            options.setShareIdentityEnabled(enabled);
        }
    }
}
