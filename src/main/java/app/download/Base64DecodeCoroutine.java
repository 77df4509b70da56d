/*
 * Wraps one Base64 decode as a Kotlin suspend lambda. The coroutine machinery calls invoke, which
 * uses create to copy the lambda with the given continuation and then runs invokeSuspend. The
 * decode never suspends, so its result is returned directly.
 */
package app.download;

import android.util.Base64;

import kotlin.ResultKt;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class Base64DecodeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String encoded;

    public Base64DecodeCoroutine(String encoded, Continuation completion) {
        super(2, completion);
        this.encoded = encoded;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((Base64DecodeCoroutine) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new Base64DecodeCoroutine(encoded, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);

        String encoded = this.encoded;

        Object decoded;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw
            // IllegalArgumentException, which is caught here, so the caller gets either a byte
            // array or null.
            decoded = Base64.decode(encoded, 0);
        } catch (Throwable error) {
            decoded = ResultKt.createFailure(error);
        }

        // A failed decode yields null instead of throwing
        Object output;
        if (decoded instanceof Result.Failure) {
            output = null;
        } else {
            output = decoded;
        }

        return output;
    }
}
