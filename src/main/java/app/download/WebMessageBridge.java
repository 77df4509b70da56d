package app.download;

import android.provider.Settings;

import com.lorlaro.app.MainActivity;

import java.util.Set;

import org.json.JSONObject;

import util.CoroutineResults;
import util.Sets;

import messaging.FeatureSupport;
import messaging.ReplyProxy;
import scripts.ScriptHandle;
import lambdas.IndexedLambda;
import features.FeatureCheck;
import core.LazyValue;
import text.StringMatcher;

/**
 * Posts events to the page over the web message reply channel and builds the injected app-info script.
 */
public final class WebMessageBridge {

    public static final Set ALLOWED_ACTIONS =
            Sets.of(new String[]{"print", "saveBlob", "share", "scanQr", "push.enable", "push.disable", "appLock.set",
                    "openSettings", "openExternal"});

    public final MainActivity activity;

    /**
     * Checked once at construction.
     */
    public final boolean listenerSupported;

    /**
     * Null until the page connects; postEvent drops events while it is null.
     */
    public ReplyProxy port;

    public boolean attached;

    public ScriptHandle scriptHandler;

    public final LazyValue lazyAppInfo;

    public WebMessageBridge(final MainActivity activity) {
        super();
        this.activity = activity;
        this.listenerSupported = FeatureCheck.isSupported("WEB_MESSAGE_LISTENER");
        IndexedLambda init = new IndexedLambda(3, this);
        // The script template is computed once on first use and reused.
        this.lazyAppInfo = new LazyValue(init);
    }

    /**
     * Sends {"event": name, "data": data} to the page; delivery failures are ignored.
     */
    public final void postEvent(final String name, final JSONObject data) {
        try {
            final Object value = data;
            final ReplyProxy replyProxy = this.port;
            if (replyProxy != null) {
                final String message = new JSONObject()
                        .put("event", name).put("data", (data == null) ? JSONObject.NULL : value)
                        .toString();
                try {
                    // An unsupported listener feature throws here and is swallowed like any
                    // postMessage failure.
                    if (!FeatureSupport.listener.isSupported()) {
                        throw FeatureSupport.unsupported();
                    }
                    replyProxy.boundary.postMessage(message);
                    return;
                } catch (final Throwable t) {
                    CoroutineResults.failure(t);
                }
            }
        } catch (final Throwable t2) {
            throw rethrow(t2);
        }
    }

    /**
     * Fills the app-info placeholder of the cached script; reducedMotion is read from the current settings.
     */
    public final String buildInjectedScript() {
        try {
            final JSONObject jsonObject = new JSONObject()
                    .put("version", "2.0.0").put("build", 2);

            // A missing setting reads as 1.0, so reducedMotion is true only for a scale of 0 or
            // below; 0.5 gives false.
            final float global = Settings.Global.getFloat(activity.getContentResolver(),
                    "animator_duration_scale", 1.0f);

            final JSONObject info = jsonObject.put("reducedMotion", (0.0f >= global) == true);

            // Only the template is cached; the info JSON is rebuilt on every call, so a changed
            // animation scale shows at the next injection.
            final String value = (String) this.lazyAppInfo.getValue();

            final String toString = info.toString();

            return StringMatcher.replace(value, "__APPSHELL_INFO__", toString);

        } catch (final Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
