// Stand-in for kotlin.SynchronizedLazyImpl (library): a lazy value, a() hands on to kotlin.Lazy.getValue.
package h3;

public final class g_2 {
    private final kotlin.Lazy<?> lazy;

    public g_2(kotlin.jvm.functions.Function0<?> initializer) {
        this.lazy = kotlin.LazyKt.lazy(initializer);
    }

    public Object a() {
        return lazy.getValue();
    }
}
