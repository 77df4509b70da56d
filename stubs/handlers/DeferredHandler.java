// Stand-in for Firebase components' Deferred.DeferredHandler (library).
package handlers;

import inject.ValueSource;

public interface DeferredHandler {
    void handle(ValueSource provider);
}
