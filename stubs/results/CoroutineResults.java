// Stand-in for kotlin.ResultKt (library): createFailure.
package results;

public final class CoroutineResults {
    public static Object failure(Throwable exception) { return kotlin.ResultKt.createFailure(exception); }
}
