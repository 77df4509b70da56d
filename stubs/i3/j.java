// Stand-in for kotlin.collections.CollectionsKt (library): sorted.
package i3;

import java.util.List;

public final class j {
    public static <T extends Comparable<? super T>> List<T> l(Iterable<? extends T> items) { return kotlin.collections.CollectionsKt.sorted(items); }
}
