// Stand-in for androidx.core.view.WindowInsetsControllerCompat.Impl26 (library), as a top-level class: adds light
// navigation bars.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowInsetsControllerCompatImpl26 extends WindowInsetsControllerCompatImpl23 {
    public WindowInsetsControllerCompatImpl26(Window window, SoftwareKeyboardControllerCompat keyboard) {
        super(window, keyboard);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
