// Stand-in for androidx.activity.ComponentActivity's back-invoker observer (library; the observer that
// ComponentActivity.addObserverForBackInvoker adds, kept top-level with a readable name): on the host's
// creation (API 33+) it gives the back dispatcher the activity's OnBackInvokedDispatcher.
package androidx.activity;

import android.os.Build;

public final class BackInvokerObserver {
    public final OnBackPressedDispatcher dispatcher;
    public final ComponentActivity activity;

    public BackInvokerObserver(OnBackPressedDispatcher dispatcher, ComponentActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    public void onCreated() {
        if (Build.VERSION.SDK_INT >= 33) {
            dispatcher.invoker = activity.getOnBackInvokedDispatcher();
        }
    }
}
