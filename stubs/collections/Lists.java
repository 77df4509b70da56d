// Stand-in for kotlin.collections.CollectionsKt (library): listOf.
package collections;

import java.util.List;

public final class Lists {
    @SafeVarargs
    public static <T> List<T> of(T... elements) { return kotlin.collections.CollectionsKt.listOf(elements); }
}
