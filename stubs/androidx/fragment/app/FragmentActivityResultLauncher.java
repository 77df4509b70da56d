// Stand-in for androidx.fragment.app.Fragment's result launcher (library; the ActivityResultLauncher that
// Fragment.prepareCallInternal returns, kept top-level with a readable name): launches through the
// launcher that the fragment's registration (OnPreAttachedListener) put into the reference.
package androidx.fragment.app;

import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResultLauncher;

public final class FragmentActivityResultLauncher extends ActivityResultLauncher {
    public final AtomicReference ref;

    public FragmentActivityResultLauncher(AtomicReference ref) {
        this.ref = ref;
    }

    @Override
    public void launch(Object input) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) ref.get();
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment is in created state");
        }
        launcher.launch(input);
    }

    @Override
    public void unregister() {
        ActivityResultLauncher launcher = (ActivityResultLauncher) ref.getAndSet(null);
        if (launcher != null) {
            launcher.unregister();
        }
    }
}
