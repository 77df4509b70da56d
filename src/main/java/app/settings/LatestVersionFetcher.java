package app.settings;

import app.update.ApiRequest;
import app.update.ApiResponse;

import B3.n_2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

import t3.p_2;

import y1.P3;

/**
 * Coroutine body that asks the server for the newest Android build and yields a pair of version
 * code and download URL, or null.
 */
public final class LatestVersionFetcher extends m3.g_2 implements p_2 {
    public LatestVersionFetcher(int arity, k3.c_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object e(Object scope, Object continuation) {
        return ((LatestVersionFetcher) g((CoroutineScope) scope, (k3.c_2) continuation)).k(h3.i.a);
    }

    @Override
    public final k3.c_2 g(Object value, k3.c_2 continuation) {
        return new LatestVersionFetcher(2, continuation);
    }

    @Override
    public final Object k(Object value) {
        h3.d_2 latest = null;
        Object response;
        try {
            response = ApiRequest.request("GET", "/api/mobile/android/version", null);
        } catch (Throwable t) {
            response = P3.a(t);
        }
        // A caught failure or any status other than 200 yields null.
        ApiResponse apiResponse = (ApiResponse) (response instanceof h3.e_2 ? null : response);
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
                u3.g_2.b(downloadUrl);
                if (!n_2.f(downloadUrl, "https://")) {
                    downloadUrl = null;
                }
                if (downloadUrl == null) {
                    return null;
                }
                // A missing latestVersionCode reads as 0, so it never passes the check below.
                int latestVersionCode = data.optInt("latestVersionCode", 0);
                // Only report versions newer than the installed version code
                if (latestVersionCode > 2) {
                    latest = new h3.d_2(Integer.valueOf(latestVersionCode), downloadUrl);
                }
            }
        }
        return latest;
    }
}
