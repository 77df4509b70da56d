// Stand-in for androidx.fragment.app.Fragment's result launcher (library, obfuscated b0.m_2): launches
// through the launcher that the fragment's registration (b0.p_2) put into the reference.
package b0;

import java.util.concurrent.atomic.AtomicReference;

import activity.result.c_2;

public final class m_2 extends c_2 {
    public final AtomicReference ref;

    public m_2(AtomicReference ref) {
        this.ref = ref;
    }

    @Override
    public void a(Object input) {
        c_2 launcher = (c_2) ref.get();
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment is in created state");
        }
        launcher.a(input);
    }

    @Override
    public void b() {
        c_2 launcher = (c_2) ref.getAndSet(null);
        if (launcher != null) {
            launcher.b();
        }
    }
}
