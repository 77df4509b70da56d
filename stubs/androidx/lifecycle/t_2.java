// Stand-in for androidx.lifecycle.LifecycleEventObserver under its obfuscated name (library): c(owner, event).
// It is a real LifecycleEventObserver, so any real Lifecycle delivers to it.
package androidx.lifecycle;

public interface t_2 extends LifecycleEventObserver {
    void c(v_2 owner, n_2 event);

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        c(source instanceof v_2 ? (v_2) source : null, n_2.valueOf(event.name()));
    }
}
