// Stand-in for com.google.firebase.inject.Deferred (library): only its nested DeferredHandler is
// used.
package com.google.firebase.inject;

public interface Deferred {
    interface DeferredHandler {
        void handle(Provider provider);
    }
}
