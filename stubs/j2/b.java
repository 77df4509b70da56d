// Stand-in for Play Core's install-state listener (library): d_2 calls a(state) on each registered
// listener when the install status it reports changes; state.b is the new install status.
package j2;

public interface b {
    void a(a state);
}
