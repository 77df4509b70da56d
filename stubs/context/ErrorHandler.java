// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler (library): handleException runs handleUncaught.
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
