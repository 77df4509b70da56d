// Stand-in for androidx.core.os.LocaleListCompat (library): a wrapper of the platform LocaleList.
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListCompat {
    private final LocaleList locales;

    private LocaleListCompat(LocaleList locales) {
        this.locales = locales;
    }

    public static LocaleListCompat wrap(LocaleList locales) {
        return new LocaleListCompat(locales);
    }

    public static LocaleListCompat forLanguageTags(String list) {
        return new LocaleListCompat(LocaleList.forLanguageTags(list));
    }

    public Object unwrap() {
        return locales;
    }

    public boolean isEmpty() {
        return locales.isEmpty();
    }

    public String toLanguageTags() {
        return locales.toLanguageTags();
    }
}
