// Stand-in for kotlin.text.StringsKt__IndentKt (library): trimIndent.
package B3;

public final class g_2 {
    public static String b(String text) { return kotlin.text.StringsKt.trimIndent(text); }
}
