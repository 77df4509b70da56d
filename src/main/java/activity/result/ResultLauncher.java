package activity.result;

import b0.E_2;

import c.i;

import activity.result.c_2;

import java.util.ArrayList;

/**
 * Launcher for a contract registered in the registry under a key.
 */
public final class ResultLauncher extends c_2 {
    /**
     * Both values of kind run the same launch logic.
     */
    public final int kind;
    public final i registry;
    public final String key;
    public final E_2 contract;

    public ResultLauncher(
            i registry, String key, E_2 contract,
            int kind
    ) {
        super();
        this.kind = kind;
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }

    public void a(Object input) {
        switch (kind) {
            case 0:
                // The key must already map to a Number in registry.b; otherwise launch throws
                // IllegalStateException.
                Object innerCode = registry.b.get(key);

                if (innerCode != null) {
                    int innerKey = ((Number) innerCode).intValue();
                    ArrayList registered = registry.d;
                    // The key is recorded before launching and removed again if registry.b throws,
                    // so a failed launch leaves no entry in registry.d. The exception is rethrown
                    // unchanged.
                    registered.add(key);
                    try {
                        registry.b(innerKey, contract, input);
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
                Object code = registry.b.get(key);
                if (code != null) {
                    int intKey = ((Number) code).intValue();
                    ArrayList registered = registry.d;
                    registered.add(key);
                    try {
                        registry.b(intKey, contract, input);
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
     * This runs the same registry.f(key) that the observer calls on ON_DESTROY.
     */
    public void b() {
        registry.f(key);
    }
}
