// Stand-in for androidx.activity.OnBackPressedDispatcher (library, obfuscated c.A_2). a(owner, callback)
// adds a callback that is active while its owner is started and dropped when the owner is destroyed;
// b() is onBackPressed: the last added enabled callback handles back, else the fallback runs.
package c;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

public final class A_2 {
    private final Runnable fallback;
    private final ArrayList<z_2> active = new ArrayList<>();

    public A_2(Runnable fallback) {
        this.fallback = fallback;
    }

    public void a(LifecycleOwner owner, final z_2 callback) {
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

    public void b() {
        for (int index = active.size() - 1; index >= 0; index--) {
            z_2 callback = active.get(index);
            if (callback.a) {
                callback.b();
                return;
            }
        }
        fallback.run();
    }
}
