// Stand-in for androidx.browser.customtabs.CustomTabsIntent's default-locale helper (AndroidX Browser).
package browser;

import android.os.LocaleList;

public final class LocaleHeaders {
    /** The language tag of the first adjusted default locale, for the Accept-Language header. */
    public static String languageTag() {
        LocaleList locales = LocaleList.getAdjustedDefault();
        return locales.size() > 0 ? locales.get(0).toLanguageTag() : null;
    }
}
