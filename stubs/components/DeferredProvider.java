// Stand-in for Firebase components' OptionalProvider (library): `delegate` is EMPTY until provided.
package components;

import handlers.DeferredHandler;
import inject.ValueSource;

public final class DeferredProvider implements ValueSource {
    public static final ValueSource EMPTY = () -> null;

    public DeferredHandler pendingHandler;
    public volatile ValueSource delegate = EMPTY;

    @Override
    public Object get() {
        return delegate.get();
    }
}
