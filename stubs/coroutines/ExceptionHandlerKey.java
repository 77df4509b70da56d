// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler.Key (library).
package coroutines;

public final class ExceptionHandlerKey {
    public static final kotlin.coroutines.CoroutineContext.Key<kotlinx.coroutines.CoroutineExceptionHandler> INSTANCE = kotlinx.coroutines.CoroutineExceptionHandler.Key;
}
