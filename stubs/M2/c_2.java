// Stand-in for a registry-provider function of androidx.fragment.app.Fragment (library, obfuscated
// M2.c_2): kind 16 gives the activity result registry of the fragment's host activity.
package M2;

public final class c_2 {
    public final int kind;
    public final Object target;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public androidx.activity.result.ActivityResultRegistry a() {
        return ((androidx.appcompat.app.AppCompatActivity) ((i0.s_2) target).K()).activityResultRegistry;
    }
}
