package activity.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import b0.E_2;

import c.i;

import activity.result.b_2;

import y1.B_2;

public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    public final i registry;
    public final String key;
    public final b_2 callback;
    public final E_2 contract;

    public RegistryLifecycleObserver(i registry, String key, b_2 callback, E_2 contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // On start the pair is registered again. Pending entries for the key are delivered now:
        // stored values go as-is, and ActivityResults go through the contract. Each entry is
        // removed before its callback runs, so it is delivered at most once.
        if (Lifecycle.Event.ON_START.equals(event)) {
            registry.e.put(key, new CallbackContractPair(contract, callback));

            if (registry.f.containsKey(key)) {
                Object result = registry.f.get(key);
                registry.f.remove(key);
                callback.l(result);
            }

            ActivityResult pendingResult = (ActivityResult) B_2.a(key, registry.g);
            if (pendingResult != null) {
                registry.g.remove(key);
                callback.l(contract.a(pendingResult.data, pendingResult.resultCode));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            // After stop nothing is registered for the key, so no callback reaches a stopped
            // owner.
            registry.e.remove(key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            // This is the same call ResultLauncher.b makes for this key.
            registry.f(key);
        }
    }
}
