/*
 * Runs one of two deferred actions chosen by kind. Kind 0 calls a ScanCallback when one is
 * present; otherwise it shows an invalid-URL toast on the activity and calls the Function1
 * callback with null. Other kinds re-register a WebMessageBridge's document-start script on the
 * WebView when the bridge is attached. They then post a "motion" event that tells an app page
 * whether animations are turned off.
 */
package app.update;

import app.scan.ScanCallback;

import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import app.download.WebMessageBridge;
import app.links.LinkChecks;

import com.lorlaro.app.MainActivity;
import com.lorlaro.app.R;

import java.util.Set;

import androidx.webkit.ScriptHandler;
import androidx.webkit.WebViewCompat;
import org.json.JSONException;
import org.json.JSONObject;

// Helper lambdas
public final class WebViewMotionTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object payload;
    public final KeyEvent.Callback target;
    public final Object callback;

    public WebViewMotionTask(Object payload, KeyEvent.Callback target, Object callback, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                ScanCallback check = (ScanCallback) payload;

                if (check != null) {
                    check.a();
                } else {
                    MainActivity activity = (MainActivity) target;
                    Toast.makeText(activity, R.string.error_invalid_url, Toast.LENGTH_SHORT).show();
                    ((kotlin.jvm.functions.Function1) callback).invoke(null);
                }
                return kotlin.Unit.INSTANCE;
            default:
                WebMessageBridge bridge = (WebMessageBridge) payload;

                if (bridge.attached) {
                    ScriptHandler handler = bridge.scriptHandler;

                    // The earlier script is removed before a new one is added, so later page loads
                    // run only the latest script and not every copy registered so far.
                    if (handler != null) handler.boundary.remove();

                    WebView view = (WebView) this.target;

                    Set origins = (Set) callback;

                    // Here callback is the set of origin rules that limits which frames receive
                    // the script.
                    bridge.scriptHandler = WebViewCompat.addDocumentStartJavaScript(view, bridge.buildInjectedScript(), origins);
                }

                WebView bridgeView = (WebView) this.target;
                String url = bridgeView.getUrl();

                // Motion events are posted only to pages that LinkChecks.isAppUrl accepts.
                if (LinkChecks.isAppUrl(url)) {
                    try {
                        // reducedMotion is true when the global animator_duration_scale is 0 or
                        // less, with 1.0 used when the setting is absent; a scale of 0.5 gives
                        // false, and 0 gives true.
                        bridge.postEvent(
                                "motion",
                                new JSONObject()
                                        .put("reducedMotion", Settings.Global.getFloat(bridge.activity.getContentResolver(), "animator_duration_scale", 1.0F) <= 0.0F)
                        );
                    } catch (JSONException exception) {
                        // The JSONException is rethrown without wrapping, so invoke() does not have to
                        // declare it.
                        throw sneakyThrow(exception);
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
