/*
 * Holds a result callback together with the contract whose parseResult output it receives;
 * RegistryLifecycleObserver stores one per key in registry.keyToCallback while its owner is
 * started.
 */
package activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultCallback;

public final class CallbackContractPair {
    public final ActivityResultCallback callback;
    public final ActivityResultContracts contract;

    public CallbackContractPair(ActivityResultContracts contract, ActivityResultCallback callback) {
        this.callback = callback;
        this.contract = contract;
    }
}
