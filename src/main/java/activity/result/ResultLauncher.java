package activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultRegistry;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;

/**
 * Launcher for a contract registered in the registry under a key.
 */
public final class ResultLauncher extends ActivityResultLauncher {
    /**
     * Both values of kind run the same launch logic.
     */
    public final int kind;
    public final ActivityResultRegistry registry;
    public final String key;
    public final ActivityResultContracts contract;

    public ResultLauncher(
            ActivityResultRegistry registry, String key, ActivityResultContracts contract,
            int kind
    ) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void launch(Object input) {
        switch (kind) {
            case 0:
                // The key must already map to a Number in registry.keyToRc; otherwise launch throws
                // IllegalStateException.
                Object innerCode = registry.keyToRc.get(key);

                if (innerCode != null) {
                    int innerKey = ((Number) innerCode).intValue();
                    ArrayList registered = registry.launchedKeys;
                    // The key is recorded before launching and removed again if registry.onLaunch throws,
                    // so a failed launch leaves no entry in registry.launchedKeys. The exception is rethrown
                    // unchanged.
                    registered.add(key);
                    try {
                        registry.onLaunch(innerKey, contract, input);
                    } catch (Exception exception) {
                        registered.remove(key);
                        throw exception;
                    }
                    return;
                }

                throw new IllegalStateException("Attempting to launch an unregistered " +
                        "ActivityResultLauncher with contract " + contract + " and input " +
                        input + ". You must ensure the ActivityResultLauncher is registered before" +
                        " calling launch().");
            default:
                // This is the same path as case 0: the key is recorded first, rolled back on
                // failure, and an unregistered key throws.
                Object code = registry.keyToRc.get(key);
                if (code != null) {
                    int intKey = ((Number) code).intValue();
                    ArrayList registered = registry.launchedKeys;
                    registered.add(key);
                    try {
                        registry.onLaunch(intKey, contract, input);
                    } catch (Exception exception) {
                        registered.remove(key);
                        throw exception;
                    }
                    return;
                }

                throw new IllegalStateException("Attempting to launch an unregistered " +
                        "ActivityResultLauncher with contract " + contract + " and input " +
                        input + ". You must ensure the ActivityResultLauncher is registered before" +
                        " calling launch().");
        }
    }

    /**
     * This runs the same registry.unregister(key) that the observer calls on ON_DESTROY.
     */
    public void unregister() {
        registry.unregister(key);
    }
}
