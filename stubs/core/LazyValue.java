// Stand-in for kotlin.SynchronizedLazyImpl (library): hands on to kotlin.Lazy.
package core;

public final class LazyValue {
    private final kotlin.Lazy<?> lazy;

    public LazyValue(kotlin.jvm.functions.Function0<?> initializer) {
        this.lazy = kotlin.LazyKt.lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
