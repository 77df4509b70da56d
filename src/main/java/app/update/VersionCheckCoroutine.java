package app.update;

import C3.r_2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

// Check version
public final class VersionCheckCoroutine extends m3.g_2 implements Function2<Object, Object, Object> {

    @Override
    public Object invoke(Object p1, Object p2) {
        r_2 rScope = (r_2) p1;
        k3.c_2 comp = (k3.c_2) p2;
        return ((VersionCheckCoroutine) g(rScope, comp)).k(kotlin.Unit.INSTANCE);
    }

    @NonNull
    @Override
    public k3.c_2 g(@Nullable Object value, @NonNull k3.c_2 completion) {
        // The value is ignored; a fresh instance with arity 2 is bound to completion.
        return new VersionCheckCoroutine(2, completion);
    }

    public VersionCheckCoroutine(int arity, k3.c_2 completion) {
        super(arity, completion);
    }

    @Override
    public Object k(Object result) {
        ResultKt.throwOnFailure(result);

        JSONObject configData = null;
        Object resultObj;
        // A throwable from the request does not propagate; it is wrapped, and the next step treats
        // the wrapped value as no response.
        try {
            resultObj = ApiRequest.request(
                    "GET",
                    "/api/mobile/android/version",
                    null);
        } catch (Throwable __exception) {
            resultObj = ResultKt.createFailure(__exception);
        }

        // Handle success
        ApiResponse response = (ApiResponse) (resultObj instanceof kotlin.Result.Failure ?
                null : resultObj);


        // The "data" object is returned only for HTTP 200; other codes, failures or a missing data
        // key give null.
        if (response != null && response.code == 200) {
            configData = response.getData();
        }
        return configData;
    }
}
