/*
 * Binds one registry key's callback to a LifecycleOwner. On ON_START it puts the callback and
 * contract into registry.keyToCallback and passes the callback any result stored for the key while
 * it was absent. ON_STOP takes the pair out again, and ON_DESTROY unregisters the key.
 */
package activity.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultRegistry;

import androidx.activity.result.ActivityResultCallback;

import androidx.core.os.BundleCompat;

public final class RegistryLifecycleObserver implements LifecycleEventObserver {
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultCallback callback;
    public final ActivityResultContracts contract;

    public RegistryLifecycleObserver(ActivityResultRegistry registry, String key, ActivityResultCallback callback, ActivityResultContracts contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_START.equals(event)) {
            registry.keyToCallback.put(key, new CallbackContractPair(contract, callback));

            // A result can wait in two forms. One is already parsed in parsedPendingResults and is
            // delivered as is. The other is a raw ActivityResult in the pendingResults Bundle,
            // which is first run through contract.parseResult. Each entry is removed before the
            // callback runs, so it is delivered only once.
            if (registry.parsedPendingResults.containsKey(key)) {
                Object result = registry.parsedPendingResults.get(key);
                registry.parsedPendingResults.remove(key);
                callback.onActivityResult(result);
            }

            ActivityResult pendingResult = BundleCompat.getParcelable(registry.pendingResults, key, ActivityResult.class);
            if (pendingResult != null) {
                registry.pendingResults.remove(key);
                callback.onActivityResult(contract.parseResult(pendingResult.data, pendingResult.resultCode));
            }
        } else if (Lifecycle.Event.ON_STOP.equals(event)) {
            registry.keyToCallback.remove(key);
        } else if (Lifecycle.Event.ON_DESTROY.equals(event)) {
            // This is the same call ResultLauncher.unregister makes for this key.
            registry.unregister(key);
        }
    }
}
