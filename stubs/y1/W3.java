// Stand-in for kotlin.collections.SetsKt (library): setOf of one element.
package y1;

import java.util.Set;

public final class W3 {
    public static <T> Set<T> b(T element) { return kotlin.collections.SetsKt.setOf(element); }
}
