// Stand-in for androidx.lifecycle.LifecycleOwner under its obfuscated name (library): the owner type the
// obfuscated observers receive. Every owner here (h.k_2, c.l_2, b0.S_2) is also the real LifecycleOwner.
package androidx.lifecycle;

public interface v_2 extends LifecycleOwner {
}
