// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler (library): the real interface, whose
// handleException runs handleUncaught. Kept because UncaughtHandler's handleUncaught calls
// Method.invoke, whose checked exceptions javac lets out only of a method that declares them, which
// the real handleException does not.
package context;

public interface ErrorHandler extends kotlinx.coroutines.CoroutineExceptionHandler {
    void handleUncaught(Throwable exception) throws Exception;

    default void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        try {
            handleUncaught(exception);
        } catch (Exception e) {
            kotlin.ResultKt.throwOnFailure(kotlin.ResultKt.createFailure(e));
        }
    }
}
