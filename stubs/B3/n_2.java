// Stand-in for kotlin.text.StringsKt__StringsJVMKt (library): startsWith.
package B3;

public final class n_2 {
    public static boolean f(String text, String prefix) { return kotlin.text.StringsKt.startsWith(text, prefix, false); }
}
