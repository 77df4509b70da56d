// Stand-in for androidx.fragment.app.FragmentViewLifecycleOwner (library, obfuscated b0.S_2): the
// lifecycle of a fragment's view. The fragment drives a with handleLifecycleEvent (ON_DESTROY when the
// view goes, which also cancels its lifecycleScope).
package b0;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleOwner;

public final class S_2 implements LifecycleOwner {
    public final LifecycleRegistry a = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return a;
    }
}
