// Stand-in for androidx.core.view.WindowInsetsControllerCompat.Impl30 (library), as a top-level class: the platform
// WindowInsetsController; light bars also set the matching decor flag, as the library does before API 35.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public class WindowInsetsControllerCompatImpl30 extends WindowInsetsControllerCompatImpl {
    public final Window window;
    public final SoftwareKeyboardControllerCompat keyboard;
    public final WindowInsetsController controller;

    public WindowInsetsControllerCompatImpl30(Window window, SoftwareKeyboardControllerCompat keyboard) {
        this.window = window;
        this.keyboard = keyboard;
        window.getDecorView();
        this.controller = window.getInsetsController();
    }

    /** WindowInsetsCompat type bits to platform WindowInsets types. */
    static int platformTypes(int types) {
        int result = 0;
        for (int bit = 1; bit <= 512; bit <<= 1) {
            if ((types & bit) == 0) {
                continue;
            }
            switch (bit) {
                case 1: result |= WindowInsets.Type.statusBars(); break;
                case 2: result |= WindowInsets.Type.navigationBars(); break;
                case 4: result |= WindowInsets.Type.captionBar(); break;
                case 8: result |= WindowInsets.Type.ime(); break;
                case 16: result |= WindowInsets.Type.systemGestures(); break;
                case 32: result |= WindowInsets.Type.mandatorySystemGestures(); break;
                case 64: result |= WindowInsets.Type.tappableElement(); break;
                case 128: result |= WindowInsets.Type.displayCutout(); break;
                case 512: if (Build.VERSION.SDK_INT >= 34) result |= WindowInsets.Type.systemOverlays(); break;
                default: break;
            }
        }
        return result;
    }

    protected void setLegacyFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void hide() {
        controller.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        setLegacyFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        setLegacyFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
        int appearance = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
        controller.setSystemBarsAppearance(light ? appearance : 0, appearance);
    }

    @Override
    public void setSystemBarsBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    @Override
    public void show(int types) {
        controller.show(platformTypes(types));
    }
}
