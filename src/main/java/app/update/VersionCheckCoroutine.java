package app.update;

import kotlinx.coroutines.CoroutineScope;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import t3.p_2;

import y1.P3;

// Check version
public final class VersionCheckCoroutine extends m3.g_2 implements p_2 {

    @Override
    public Object e(Object p1, Object p2) {
        CoroutineScope rScope = (CoroutineScope) p1;
        k3.c_2 comp = (k3.c_2) p2;
        return ((VersionCheckCoroutine) g(rScope, comp)).k(h3.i.a);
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
        P3.b(result);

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
            resultObj = P3.a(__exception);
        }

        // Handle success
        ApiResponse response = (ApiResponse) (resultObj instanceof h3.e_2 ?
                null : resultObj);


        // The "data" object is returned only for HTTP 200; other codes, failures or a missing data
        // key give null.
        if (response != null && response.code == 200) {
            configData = response.getData();
        }
        return configData;
    }
}
