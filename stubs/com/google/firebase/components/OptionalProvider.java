// Stand-in for com.google.firebase.components.OptionalProvider (library): `delegate` is
// EMPTY_PROVIDER until provided.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

public final class OptionalProvider implements Provider {
    public static final Provider EMPTY_PROVIDER = () -> null;

    /**
     * This stub leaves handler null, whereas the library's OptionalProvider starts with a no-op
     * handler.
     */
    public DeferredHandler handler;
    public volatile Provider delegate = EMPTY_PROVIDER;

    @Override
    public Object get() {
        return delegate.get();
    }
}
