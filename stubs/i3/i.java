// Stand-in for kotlin.collections.ArraysKt (library): joinToString of a byte array, no separator.
package i3;

import kotlin.jvm.functions.Function1;

public final class i {
    @SuppressWarnings("unchecked")
    public static String i(byte[] bytes, Function1 transform) { return kotlin.collections.ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform); }
}
