package app.settings;

import app.update.ApiRequest;
import app.update.ApiResponse;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LatestVersionFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public LatestVersionFetcher(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LatestVersionFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LatestVersionFetcher(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.Pair latest = null;
        Object response;
        try {
            // Errors from the request are caught and wrapped as a Result failure instead of
            // propagating, so a network error ends in null rather than crashing the coroutine.
            response = ApiRequest.request("GET", "/api/mobile/android/version", null);
        } catch (Throwable t) {
            response = ResultKt.createFailure(t);
        }
        // A failure value is turned into null here, so the checks below treat it like an absent
        // response.
        ApiResponse apiResponse = (ApiResponse) (response instanceof kotlin.Result.Failure ? null : response);
        if (apiResponse != null) {
            if (apiResponse.code != 200) {
                apiResponse = null;
            }
            if (apiResponse != null) {
                JSONObject data = apiResponse.getData();
                if (data == null) {
                    return null;
                }
                String downloadUrl = data.optString("downloadUrl");
                kotlin.jvm.internal.Intrinsics.checkNotNull(downloadUrl);
                if (!StringsKt.startsWith(downloadUrl, "https://", false)) {
                    downloadUrl = null;
                }
                if (downloadUrl == null) {
                    return null;
                }
                // A missing or non-numeric code becomes 0, which the check below drops.
                int latestVersionCode = data.optInt("latestVersionCode", 0);
                // Only report versions newer than the installed version code
                if (latestVersionCode > 2) {
                    latest = new kotlin.Pair(Integer.valueOf(latestVersionCode), downloadUrl);
                }
            }
        }
        return latest;
    }
}
