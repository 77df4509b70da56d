// Stand-in for a library settable future (library): a CompletableFuture.
package threading;

import java.util.concurrent.CompletableFuture;

public final class TaskFuture extends CompletableFuture<Object> {
    public final void fail(Exception error) {
        completeExceptionally(error);
    }
}
