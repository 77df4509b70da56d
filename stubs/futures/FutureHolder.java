// Stand-in for a library future wrapper (library): `future` is the wrapped future.
package futures;

import java.util.concurrent.Future;

public final class FutureHolder {
    public final Future<Object> future;

    public FutureHolder(Future<Object> future) {
        this.future = future;
    }
}
