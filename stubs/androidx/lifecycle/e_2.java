// Stand-in for androidx.lifecycle.DefaultLifecycleObserver under its obfuscated name (library): a is
// onResume, b is onDestroy (the two its implementers use). It is a real DefaultLifecycleObserver, so any
// real Lifecycle delivers to it.
package androidx.lifecycle;

public interface e_2 extends DefaultLifecycleObserver {
    default void a(LifecycleOwner owner) {
    }

    default void b(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
        a(owner);
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
        b(owner);
    }
}
