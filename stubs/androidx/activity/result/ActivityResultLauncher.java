// Stand-in for androidx.activity.result.ActivityResultLauncher (library):
// launch(input) launches, unregister() unregisters.
package androidx.activity.result;

public abstract class ActivityResultLauncher {
    public abstract void launch(Object input);

    public abstract void unregister();
}
