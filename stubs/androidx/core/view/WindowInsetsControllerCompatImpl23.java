// Stand-in for androidx.core.view.WindowInsetsControllerCompat.Impl23 (library), as a top-level class: system UI
// flags on the decor view. Light navigation bars need API 26 (Impl26); below that setAppearanceLightNavigationBars
// does nothing.
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowInsetsControllerCompatImpl23 extends WindowInsetsControllerCompatImpl {
    public final Window window;
    public final SoftwareKeyboardControllerCompat keyboard;

    public WindowInsetsControllerCompatImpl23(Window window, SoftwareKeyboardControllerCompat keyboard) {
        this.window = window;
        this.keyboard = keyboard;
    }

    protected final void setSystemUiFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void hide() {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void setSystemBarsBehavior() {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
        setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }

    @Override
    public void show(int types) {
        if ((types & 1) != 0) {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if ((types & 2) != 0) {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
        }
    }
}
