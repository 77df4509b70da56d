/*
 * Turns single-argument callbacks from coroutines, WebView permission prompts, update checks, push
 * status and downloads into concrete actions. The kind value picks one of eight branches and fixes
 * which types first and second must hold. TaskRunner builds kind 2 for camera requests, and kind 0
 * removes a pending TaskRunner from a handler.
 */
package app.task;

import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.download.BridgeResponder;
import app.download.DownloadHandler;
import app.links.PermissionCallback;
import app.push.PushStatus;
import app.settings.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

import com.lorlaro.app.MainActivity;

import java.util.ArrayList;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.ImmediateHandlerContext;
import kotlinx.coroutines.sync.Mutex;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.lorlaro.app.R;

/**
 * A callback whose behavior depends on kind; first and second are cast per kind, and every branch
 * returns Unit.INSTANCE.
 */
public final class ResultHandler implements Function1 {

    public final int kind;

    public final Object first;

    public final Object second;

    public ResultHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Runs on cancellation. The Throwable cause is ignored, and the pending TaskRunner
                // is removed from the handler so it does not run afterwards.
                Throwable th = (Throwable) obj;
                ((ImmediateHandlerContext) this.first).handler.removeCallbacks((TaskRunner) this.second);
                return Unit.INSTANCE;
            case 1:
                // Releases the mutex with a null owner once the waiting continuation is cancelled.
                // The getClass call only forces a null check on second.
                Throwable th2 = (Throwable) obj;
                ((CancellableContinuation) this.second).getClass();
                ((Mutex) this.first).unlock(null);
                return Unit.INSTANCE;
            case 2:
                boolean granted = ((Boolean) obj).booleanValue();
                int backgroundLight = MainActivity.backgroundLight;
                PermissionRequest permissionRequest = (PermissionRequest) this.first;
                if (granted) {
                    String[] strArr = new String[0];
                    // Grants only the resources collected in the list, not everything the page
                    // asked for. The empty typed array lets toArray size and type the result.
                    permissionRequest.grant((String[]) ((ArrayList) this.second).toArray(strArr));
                } else {
                    permissionRequest.deny();
                }
                return Unit.INSTANCE;
            case 3:
                boolean allowed = ((Boolean) obj).booleanValue();
                int backgroundLightRef = MainActivity.backgroundLight;
                // A granted permission runs the callback in first. A refusal reports
                // PERMISSION_REQUIRED to the status function in second instead.
                if (allowed) {
                    ((PermissionCallback) this.first).a();
                } else {
                    ((Function1) this.second).invoke(PushStatus.PERMISSION_REQUIRED);
                }
                return Unit.INSTANCE;
            case 4:
                // Passes the origin and the user's answer. The false third argument asks WebView
                // not to retain the decision, so the prompt comes back next time.
                boolean locationAllowed = ((Boolean) obj).booleanValue();
                ((GeolocationPermissions.Callback) this.first).invoke((String) this.second, locationAllowed, false);
                return Unit.INSTANCE;
            case 5:
                // In Play Core, 2 means an update is available. Any other availability shows the
                // up-to-date toast instead.
                if (((AppUpdateInfo) obj).updateAvailability() == 2) {
                    ((SettingsFragment) this.first).rateApp();
                } else {
                    Toast.makeText((Context) this.second, R.string.update_up_to_date, Toast.LENGTH_SHORT).show();
                }
                return Unit.INSTANCE;
            case 6:
                // A false result shows the download-failed message through the handler. True runs
                // the success action held in first.
                if (!((Boolean) obj).booleanValue()) {
                    DownloadHandler downloadHandler = (DownloadHandler) this.second;
                    String string = downloadHandler.activity.getString(R.string.download_failed_toast);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    downloadHandler.showToast(string);
                } else {
                    ((Function0) this.first).invoke();
                }
                return Unit.INSTANCE;
            default:
                // Reached for kind 7 and any higher value. The state must be non-null; the
                // activity turns it into JSON, and the result is sent back over the bridge.
                PushStatus pushState = (PushStatus) obj;
                Intrinsics.checkNotNullParameter(pushState, "state");
                JSONObject pushStatusJson = ((MainActivity) this.second).getPushStatusJson(pushState);
                ((BridgeResponder) this.first).sendResult(pushStatusJson);
                return Unit.INSTANCE;
        }
    }
}
