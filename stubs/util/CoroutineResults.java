// Stand-in for kotlin.ResultKt (library): createFailure, as a core.Failure.
package util;

public final class CoroutineResults {
    public static Object failure(Throwable exception) { return new core.Failure(exception); }
}
