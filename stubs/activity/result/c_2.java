// Stand-in for androidx.activity.result.ActivityResultLauncher under its obfuscated name (library):
// a(input) launches, b() unregisters.
package activity.result;

public abstract class c_2 {
    public abstract void a(Object input);

    public abstract void b();
}
