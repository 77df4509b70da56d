// Stand-in for androidx.lifecycle.LifecycleOwnerKt under its obfuscated name (library): e is lifecycleScope,
// handed on to the served lifecycle-common (a scope on Dispatchers.Main.immediate, cancelled on destroy).
package androidx.lifecycle;

public final class P_2 {
    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
