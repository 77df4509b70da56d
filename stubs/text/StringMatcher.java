// Stand-in for kotlin.text.StringsKt (library): equals ignoring case, startsWith, replace.
package text;

import kotlin.text.StringsKt;

public final class StringMatcher {
    public static boolean sameText(String first, String second) { return StringsKt.equals(first, second, true); }

    public static boolean startsWith(String text, String prefix) { return StringsKt.startsWith(text, prefix, false); }

    public static String replace(String text, String oldValue, String newValue) { return StringsKt.replace(text, oldValue, newValue, false); }
}
