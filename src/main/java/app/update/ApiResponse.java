/*
 * Holds an HTTP status code with an optional parsed JSON body, with equals and hashCode computed
 * over both fields.
 */
package app.update;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Simple structure to encapsulate HTTP response data.
 */
final public class ApiResponse {
    public final int code;
    @Nullable public final JSONObject json;

    public ApiResponse(int code, @Nullable JSONObject json) {
        this.code = code;
        this.json = json;
    }

    /**
     * Returns null when there is no body, and also, through optJSONObject, when "data" is missing
     * or is not a JSON object.
     */
    public final JSONObject getData() {
        if (json != null) {
            return json.optJSONObject("data");
        }
        return null;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ApiResponse)) return false;
        ApiResponse that = (ApiResponse) other;
        if (code != that.code) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(json, that.json)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Example: code 200 with a null body hashes to 31 * 200 + 0 = 6200.
        int res = Integer.hashCode(code);
        res = 31 * res + (json == null ? 0 : json.hashCode());
        return res;
    }

    @NonNull
    @Override
    public String toString() {
        return "Response(code=" + code + ", json=" + json + ")";
    }
}
