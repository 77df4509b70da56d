// Stand-in for androidx.fragment.app.Fragment's result launcher (library, obfuscated b0.m_2): launches
// through the launcher that the fragment's registration (b0.p_2) put into the reference.
package b0;

import java.util.concurrent.atomic.AtomicReference;

import androidx.activity.result.ActivityResultLauncher;

public final class m_2 extends ActivityResultLauncher {
    public final AtomicReference ref;

    public m_2(AtomicReference ref) {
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
