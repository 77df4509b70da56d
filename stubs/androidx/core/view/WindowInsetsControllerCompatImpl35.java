// Stand-in for androidx.core.view.WindowInsetsControllerCompat.Impl35 (library), as a top-level class: from API 35
// the light bars are the controller's appearance only; the deprecated decor flags are left alone.
package androidx.core.view;

import android.view.Window;

public class WindowInsetsControllerCompatImpl35 extends WindowInsetsControllerCompatImpl30 {
    public WindowInsetsControllerCompatImpl35(Window window, SoftwareKeyboardControllerCompat keyboard) {
        super(window, keyboard);
    }

    @Override
    protected void setLegacyFlag(int flag, boolean on) {
    }
}
