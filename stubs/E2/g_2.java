// Stand-in for an activity-result callback lambda under its obfuscated name (library side of the update
// flow): kind 13 receives the in-app update flow's ActivityResult. Nothing follows from it: the install
// state listener reports the download, and a cancelled flow is offered again on the next check.
package E2;

public final class g_2 implements activity.result.b_2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void l(Object result) {
    }
}
