// Stand-in for androidx.activity.OnBackPressedDispatcher (library). addCallback(owner, callback)
// adds a callback that is active while its owner is started and dropped when the owner is destroyed;
// onBackPressed(): the last added enabled callback handles back, else the fallback runs. invoker is the
// window's OnBackInvokedDispatcher, given once the host activity is created (API 33+).
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {
    private final Runnable fallback;
    private final ArrayList<OnBackPressedCallback> active = new ArrayList<>();
    public OnBackInvokedDispatcher invoker;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(LifecycleOwner owner, final OnBackPressedCallback callback) {
        final Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    active.add(callback);
                } else if (event == Lifecycle.Event.ON_STOP) {
                    active.remove(callback);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    active.remove(callback);
                    lifecycle.removeObserver(this);
                }
            }
        });
    }

    public void onBackPressed() {
        for (int index = active.size() - 1; index >= 0; index--) {
            OnBackPressedCallback callback = active.get(index);
            if (callback.isEnabled) {
                callback.handleOnBackPressed();
                return;
            }
        }
        fallback.run();
    }
}
