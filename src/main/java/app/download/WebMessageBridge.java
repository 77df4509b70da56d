/*
 * Links the page and MainActivity over one reply channel. onMessage accepts only main-frame app
 * origins and stores the sender's JavaScriptReplyProxy in port. It then dispatches each allowed
 * action to the activity, its downloads, preferences or UrlOpener, replying through a
 * BridgeResponder directly or through ResultCallback, ResultHandler or SendOptOutTask. postEvent
 * reuses port and does nothing while it is null. buildInjectedScript rereads the animation scale
 * on every call and fills the lazily built template; LifecycleCleanup removes scriptHandler on
 * destroy.
 */
package app.download;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.Settings;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.browser.CustomTabState;
import app.links.LinkChecks;
import app.task.ResultHandler;

import com.lorlaro.app.MainActivity;
import com.lorlaro.app.R;
import com.lorlaro.app.settings.SettingsActivity;

import java.util.Set;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.SetsKt;

import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.ScriptHandler;
import lambdas.IndexedLambda;
import androidx.webkit.WebViewFeature;
import kotlin.Lazy;
import kotlin.text.StringsKt;

/**
 * Posts events to the page over the web message reply channel, answers the page's messages and
 * builds the injected app-info script.
 */
public final class WebMessageBridge {

    /**
     * Any action outside this set gets an "unsupported" error; "download.error" is handled before
     * the check and sends no reply.
     */
    public static final Set ALLOWED_ACTIONS =
            SetsKt.setOf(new String[]{"print", "saveBlob", "share", "scanQr", "push.enable", "push.disable", "appLock.set",
                    "openSettings", "openExternal"});

    public final MainActivity activity;

    public final boolean listenerSupported;

    /**
     * Last reply proxy of an accepted message, shared by postEvent; a newer message replaces it.
     */
    public JavaScriptReplyProxy port;

    public boolean attached;

    public ScriptHandler scriptHandler;

    /**
     * Template holding the "__APPSHELL_INFO__" placeholder, built once on first getValue and
     * reused afterwards.
     */
    public final Lazy lazyAppInfo;

    public WebMessageBridge(final MainActivity activity) {
        super();
        this.activity = activity;
        this.listenerSupported = WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER");
        IndexedLambda init = new IndexedLambda(3, this);
        this.lazyAppInfo = kotlin.LazyKt.lazy(init);
    }

    /**
     * Sends {"event": name, "data": data} to the page; delivery failures are ignored.
     */
    public final void postEvent(final String name, final JSONObject data) {
        try {
            final Object value = data;
            final JavaScriptReplyProxy replyProxy = this.port;
            if (replyProxy != null) {
                final String message = new JSONObject()
                        .put("event", name).put("data", (data == null) ? JSONObject.NULL : value)
                        .toString();
                try {
                    // Without the listener feature the thrown exception is caught just below and
                    // dropped, like a failed post.
                    if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupported()) {
                        throw WebViewFeatureInternal.getUnsupportedOperationException();
                    }
                    replyProxy.boundary.postMessage(message);
                    return;
                } catch (final Throwable t) {
                    ResultKt.createFailure(t);
                }
            }
        } catch (final Throwable t2) {
            throw rethrow(t2);
        }
    }

    /**
     * The page's message handler: takes {action, payload, id} from main-frame app pages only, keeps
     * their reply port for events, and answers each action once through a BridgeResponder.
     */
    public final void onMessage(final WebView view, final String message, final Uri sourceOrigin,
                                final boolean isMainFrame, final JavaScriptReplyProxy replyProxy) {
        if (!isMainFrame || sourceOrigin == null || !LinkChecks.isAppUri(sourceOrigin)) {
            return;
        }
        // The port is replaced before parsing, so even a malformed message from an app page
        // becomes the event target.
        this.port = replyProxy;
        final MainActivity a = this.activity;
        // Starts with a null id so that a parse failure still has a responder for the "failed"
        // reply.
        BridgeResponder r = new BridgeResponder(null, replyProxy);
        try {
            final JSONObject json = new JSONObject(message);
            r = new BridgeResponder(json.isNull("id") ? null : json.optString("id"), replyProxy);
            final String action = json.optString("action");
            // A payload that is present but not an object throws and ends as a "failed" reply.
            final JSONObject payload = json.has("payload") ? json.getJSONObject("payload") : new JSONObject();
            if ("download.error".equals(action)) {
                // The blob script could not read the blob: tell the user.
                a.getDownloads().showToast(a.getString(R.string.download_failed_toast));
                return;
            }
            if (!ALLOWED_ACTIONS.contains(action)) {
                r.sendError("unsupported", "Unsupported action: " + action);
                return;
            }
            switch (action) {
                case "print": {
                    final String title = view.getTitle() != null && !view.getTitle().isEmpty() ? view.getTitle() : a.getString(R.string.app_name);
                    ((PrintManager) a.getSystemService(Context.PRINT_SERVICE)).print(title, view.createPrintDocumentAdapter(title), new PrintAttributes.Builder().build());
                    // The reply comes once the job is handed to PrintManager, not when printing
                    // ends.
                    r.sendResult(null);
                    return;
                }
                case "saveBlob": {
                    // Only a token handed out for a blob download in the last minute is taken, once.
                    final Object created = a.getDownloads().pendingTokens.remove(payload.optString("token"));
                    // Example: a token issued 61000 ms ago fails with invalid_token after remove,
                    // so it cannot be retried.
                    if (created == null || System.currentTimeMillis() - ((Number) created).longValue() > 60000L) {
                        a.getDownloads().showToast(a.getString(R.string.download_failed_toast));
                        r.sendError("invalid_token", "Unknown or expired download");
                        return;
                    }
                    a.getDownloads().saveEncodedData(payload.optString("name"), payload.optString("mime"), payload.optString("data"));
                    r.sendResult(null);
                    return;
                }
                case "share": {
                    final String text = payload.optString("text").trim();
                    final String url = payload.optString("url").trim();
                    final String title = payload.optString("title").trim();
                    // text "hi" and url "u" give "hi\nu"; either one alone is sent as is, and both
                    // empty is an error.
                    final String body = text.isEmpty() ? url : (url.isEmpty() ? text : text + "\n" + url);
                    if (body.isEmpty()) {
                        r.sendError("invalid_payload", "Nothing to share");
                        return;
                    }
                    final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body);
                    if (!title.isEmpty()) {
                        send.putExtra(Intent.EXTRA_SUBJECT, title);
                    }
                    a.startActivity(Intent.createChooser(send, title.isEmpty() ? null : title));
                    r.sendResult(null);
                    return;
                }
                case "scanQr":
                    // No reply here; ResultCallback kind 0 sends it when the scan returns.
                    a.requestScan(null, new ResultCallback(r, 0));
                    return;
                case "push.enable":
                    a.requestNotificationPermission(new ResultHandler(7, r, a));
                    return;
                case "push.disable":
                    // Runs on the activity's lifecycle scope; no reply is sent here, and r goes to
                    // SendOptOutTask.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(a), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendOptOutTask(a, r));
                    return;
                case "appLock.set": {
                    final boolean enabled = payload.optBoolean("enabled");
                    // The lock is only turned on when the device has a credential to unlock with.
                    if (enabled && !CustomTabState.canAuthenticate(a)) {
                        r.sendError("unavailable", a.getString(R.string.settings_lock_no_credential));
                        return;
                    }
                    // Turning the lock off is always allowed. The secure flag is updated right
                    // after the preference changes, and the reply is {"enabled": ...}.
                    a.getPrefs().setAppLock(enabled);
                    a.updateSecureFlag();
                    new ResultCallback(r, 1).invoke(enabled);
                    return;
                }
                case "openSettings":
                    a.startActivity(new Intent(a, SettingsActivity.class));
                    r.sendResult(null);
                    return;
                default: {
                    // openExternal, http(s) only: an https page outside the app opens in a custom
                    // tab; app links load in the app and any other link asks first.
                    final String url = payload.optString("url").trim();
                    final Uri uri = Uri.parse(url);
                    if (!"https".equalsIgnoreCase(uri.getScheme()) && !"http".equalsIgnoreCase(uri.getScheme())) {
                        r.sendError("invalid_payload", "Not an http(s) url");
                        return;
                    }
                    if ("https".equalsIgnoreCase(uri.getScheme()) && !LinkChecks.isAppUri(uri)) {
                        UrlOpener.openCustomTab(a, uri);
                    } else {
                        a.confirmOpenExternal(url);
                    }
                    // The reply is sent whichever way the URL was opened.
                    r.sendResult(null);
                }
            }
        } catch (final Throwable t) {
            // A malformed message or a failed action still gets its one reply.
            try {
                r.sendError("failed", String.valueOf(t));
            } catch (final Throwable t2) {
                throw rethrow(t2);
            }
        }
    }

    /**
     * Fills the app-info placeholder of the cached script; reducedMotion is read from the current settings.
     */
    public final String buildInjectedScript() {
        try {
            final JSONObject jsonObject = new JSONObject()
                    .put("version", "2.0.0").put("build", 2);

            // A missing setting reads as 1.0. A scale of 0 gives reducedMotion true, and 0.5 gives
            // false.
            final float global = Settings.Global.getFloat(activity.getContentResolver(),
                    "animator_duration_scale", 1.0f);

            final JSONObject info = jsonObject.put("reducedMotion", (0.0f >= global) == true);

            final String value = (String) this.lazyAppInfo.getValue();

            final String toString = info.toString();

            // Replaces every occurrence of the placeholder, for example with
            // {"version":"2.0.0","build":2,"reducedMotion":false}.
            return StringsKt.replace(value, "__APPSHELL_INFO__", toString, false);

        } catch (final Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
