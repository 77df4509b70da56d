// Stand-in for androidx.core.view.WindowInsetsControllerCompat.Impl (library), the implementation base, as a
// top-level class: hide() hides the system bars (hide(systemBars())), setAppearanceLight{Navigation,Status}Bars
// light bar icons, setSystemBarsBehavior() lets a swipe show hidden bars for a while
// (BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE), show(types) shows the given WindowInsetsCompat types (519 = the system bars).
package androidx.core.view;

public abstract class WindowInsetsControllerCompatImpl {
    public abstract void hide();

    public abstract void setAppearanceLightNavigationBars(boolean light);

    public abstract void setAppearanceLightStatusBars(boolean light);

    public abstract void setSystemBarsBehavior();

    public abstract void show(int types);
}
