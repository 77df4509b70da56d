// Stand-in for androidx.browser.customtabs.CustomTabsIntent (AndroidX Browser): only its API helpers that
// launchUrl uses, the default locale for the Accept-Language header, ActivityOptions.makeBasic() and
// setShareIdentityEnabled.
package androidx.browser.customtabs;

import android.app.ActivityOptions;
import android.os.Build;
import android.os.LocaleList;

public final class CustomTabsIntent {
    public static final class Api23Impl {
        public static ActivityOptions makeBasicActivityOptions() {
            return ActivityOptions.makeBasic();
        }
    }

    public static final class Api24Impl {
        /** The language tag of the first adjusted default locale, for the Accept-Language header. */
        public static String getDefaultLocale() {
            LocaleList locales = LocaleList.getAdjustedDefault();
            return locales.size() > 0 ? locales.get(0).toLanguageTag() : null;
        }
    }

    public static final class Api34Impl {
        public static void setShareIdentityEnabled(ActivityOptions options, boolean enabled) {
            if (Build.VERSION.SDK_INT >= 34) {
                options.setShareIdentityEnabled(enabled);
            }
        }
    }
}
