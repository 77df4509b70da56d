// Stand-in for kotlin.collections.SetsKt (library): setOf.
package util;

import java.util.Set;

public final class Sets {
    @SafeVarargs
    public static <T> Set<T> of(T... elements) { return kotlin.collections.SetsKt.setOf(elements); }
}
