// Stand-in for the registry-provider function of androidx.fragment.app.Fragment (library; the
// Function that Fragment.registerForActivityResult makes, kept top-level with a readable name): kind 16
// gives the activity result registry of the fragment's host activity.
package androidx.fragment.app;

public final class ActivityResultRegistryProvider {
    public final int kind;
    public final Object target;

    public ActivityResultRegistryProvider(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public androidx.activity.result.ActivityResultRegistry apply() {
        return ((androidx.appcompat.app.AppCompatActivity) ((androidx.preference.PreferenceFragmentCompat) target).requireContext()).activityResultRegistry;
    }
}
