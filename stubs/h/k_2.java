// Stand-in for androidx.appcompat.app.AppCompatActivity with ComponentActivity's parts (library,
// obfuscated h.k_2): a framework Activity that is a LifecycleOwner (field h, driven from the activity's
// callbacks), has an activity result registry (field k; l(contract, callback) registers on it) and a
// back dispatcher (j(); onBackPressed goes through it).
package h;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleOwner;

import activity.result.ResultLauncher;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.OnBackPressedDispatcher;

public class k_2 extends Activity implements LifecycleOwner {
    public final LifecycleRegistry h = new LifecycleRegistry(this);
    public final ActivityResultRegistry k = new ActivityResultRegistry(this);
    public final OnBackPressedDispatcher m = new OnBackPressedDispatcher(() -> super.onBackPressed());
    private int nextLocalRequestCode;

    @Override
    public Lifecycle getLifecycle() {
        return h;
    }

    public final OnBackPressedDispatcher j() {
        return m;
    }

    /** registerForActivityResult: call it before the activity is started (field initializers, onCreate). */
    public final ResultLauncher l(ActivityResultContracts contract, ActivityResultCallback callback) {
        return k.register("activity_rq#" + nextLocalRequestCode++, this, contract, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            k.onRestoreInstanceState(savedInstanceState);
        }
        h.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        h.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        h.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        h.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        h.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        h.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        k.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        m.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!k.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent data = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions)
                .putExtra(ActivityResultContracts.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
        if (!k.dispatchResult(requestCode, Activity.RESULT_OK, data)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
