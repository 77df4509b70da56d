// Stand-in for kotlin.text.StringsKt (library): trim, text after "blob:", substringBefore, isBlank.
package B3;

import kotlin.text.StringsKt;

public final class f {
    public static CharSequence w(CharSequence text) { return StringsKt.trim(text); }

    public static String o(String url) { return StringsKt.substringAfter(url, "blob:", url); }

    public static String u(String text, char delimiter) { return StringsKt.substringBefore(text, delimiter, text); }

    public static boolean l(CharSequence text) { return StringsKt.isBlank(text); }
}
