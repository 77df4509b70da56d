// Stand-in for androidx.core.view.WindowInsetsControllerCompat's implementation base (library, obfuscated
// y1.Q_2): a hides the system bars, b/c light navigation/status bar icons, d lets a swipe show hidden bars
// for a while, e(types) shows the given WindowInsetsCompat types (519 = the system bars).
package y1;

public abstract class Q_2 {
    public abstract void a();

    public abstract void b(boolean light);

    public abstract void c(boolean light);

    public abstract void d();

    public abstract void e(int types);
}
