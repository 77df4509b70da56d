// Stand-in for ComponentActivity's back-invoker observer (library): on the host's creation (API 33+) it
// gives the back dispatcher the activity's OnBackInvokedDispatcher.
package host;

import android.os.Build;

public final class BackObserver {
    public final BackDispatcher dispatcher;
    public final HostActivity activity;

    public BackObserver(BackDispatcher dispatcher, HostActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    public void onCreated() {
        if (Build.VERSION.SDK_INT >= 33) {
            dispatcher.invoker = activity.getOnBackInvokedDispatcher();
        }
    }
}
