/*
 * Fetches the Android version config. invokeSuspend sends a GET to the mobile version endpoint
 * through ApiRequest.request and returns the response's "data" object when the status is 200, and
 * null otherwise. invoke builds a fresh instance through create and runs the body at once.
 */
package app.update;

import kotlinx.coroutines.CoroutineScope;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

// Check version
public final class VersionCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    @Override
    public Object invoke(Object p1, Object p2) {
        CoroutineScope rScope = (CoroutineScope) p1;
        Continuation comp = (Continuation) p2;
        return ((VersionCheckCoroutine) create(rScope, comp)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @NonNull
    @Override
    public Continuation create(@Nullable Object value, @NonNull Continuation completion) {
        return new VersionCheckCoroutine(2, completion);
    }

    public VersionCheckCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // A result passed in as a failure is rethrown here, before any request is made.
        ResultKt.throwOnFailure(result);

        JSONObject configData = null;
        Object resultObj;
        try {
            resultObj = ApiRequest.request(
                    "GET",
                    "/api/mobile/android/version",
                    null);
        } catch (Throwable exception) {
            // Any Throwable from the request becomes a Result.Failure, which maps to a null
            // response below, so the coroutine returns null instead of throwing.
            resultObj = ResultKt.createFailure(exception);
        }

        // Handle success
        ApiResponse response = (ApiResponse) (resultObj instanceof kotlin.Result.Failure ?
                null : resultObj);


        // Example: a 404 response returns null, and so does a 200 response whose body lacks a
        // "data" object, through getData.
        if (response != null && response.code == 200) {
            configData = response.getData();
        }
        return configData;
    }
}
