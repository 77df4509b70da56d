// Stand-in for kotlin.ResultKt (library): createFailure and throwOnFailure of kotlin.Result.
package app.util;

import kotlin.ResultKt;

public final class CoroutineResults {
    public static Object createFailure(Throwable exception) { return ResultKt.createFailure(exception); }

    public static void throwOnFailure(Object result) { ResultKt.throwOnFailure(result); }
}
