package app.download;

import android.os.Handler;
import android.os.Looper;

import app.task.TaskRunner;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.webkit.JavaScriptReplyProxy;

/**
 * Sends at most one JSON reply per callbackId to the sink.
 */
public final class BridgeResponder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String callbackId;
    public boolean sent;
    public final JavaScriptReplyProxy sink;

    public BridgeResponder(String callbackId, JavaScriptReplyProxy sink) {
        this.callbackId = callbackId;
        this.sink = sink;
    }

    public void sendError(String code, String message) throws JSONException {
        JSONObject json = new JSONObject().put("ok", false).put("code", code).put("error", message);
        send(json);
    }

    public void sendResult(JSONObject result) {
        try {
            // JSONObject.put with a null value removes the key, so a null result is stored as
            // JSONObject.NULL to keep "result" in the reply.
            JSONObject json = new JSONObject().put("ok", true).put("result", result == null ? JSONObject.NULL : result);
            send(json);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public void send(JSONObject response) throws JSONException {
        String str = this.callbackId;
        // A null callbackId drops every reply; after the first send, later ones are ignored.
        if (str == null || this.sent) {
            return;
        }
        // Marked as sent before posting, so a repeat call cannot queue a second reply.
        this.sent = true;
        String payload = response.put("id", str).toString();
        // The reply is posted to the main looper.
        mainHandler.post(new TaskRunner(13, this, payload));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
