// Stand-in for kotlin.Result.Failure (library): the failure value util.CoroutineResults.failure makes and callers test with instanceof.
package core;

public final class Failure implements java.io.Serializable {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
