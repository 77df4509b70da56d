package app.request;

import activity.result.ResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts;

import com.lorlaro.app.MainActivity;

import kotlin.jvm.functions.Function1;
import android.content.pm.PackageManager;

/**
 * Two uses. (MainActivity): runtime permissions through the activity's result registry; request
 * answers true at once when all are granted, else asks and answers whether all were granted.
 * (body, url, cookie): the sign-in redeem form that CookieCallback posts once the cookie is set.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class RequestHelper implements androidx.activity.result.ActivityResultCallback {
    public final MainActivity activity;
    public final ResultLauncher launcher;
    public Function1 pending;
    public final byte[] body;
    public final String url;
    public final String cookie;

    public RequestHelper(MainActivity activity) {
        this.activity = activity;
        // Registered while the activity is being constructed, before it is started.
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts(2), this);
        this.body = null;
        this.url = null;
        this.cookie = null;
    }

    public RequestHelper(byte[] body, String url, String cookie) {
        this.activity = null;
        this.launcher = null;
        this.body = body;
        this.url = url;
        this.cookie = cookie;
    }

    public final void request(String[] permissions, Function1 callback) {
        boolean granted = true;
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.invoke(Boolean.TRUE);
            return;
        }
        // One request is out at a time: a request still waiting is answered "not granted".
        Function1 previous = pending;
        pending = callback;
        if (previous != null) {
            previous.invoke(Boolean.FALSE);
        }
        launcher.launch(permissions);
    }

    @Override
    public void onActivityResult(Object result) {
        Function1 callback = pending;
        pending = null;
        if (callback != null) {
            callback.invoke(Boolean.TRUE.equals(result));
        }
    }
}
