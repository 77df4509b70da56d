// Stand-in for androidx.fragment.app.FragmentViewLifecycleOwner (library): the lifecycle of a
// fragment's view. The fragment drives mLifecycleRegistry with handleLifecycleEvent (ON_DESTROY when the
// view goes, which also cancels its lifecycleScope).
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentViewLifecycleOwner implements LifecycleOwner {
    public final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
