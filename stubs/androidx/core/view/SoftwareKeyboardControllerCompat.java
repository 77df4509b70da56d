// Stand-in for androidx.core.view.SoftwareKeyboardControllerCompat (library): the view wrapper that the
// window insets controllers are built with.
package androidx.core.view;

import android.view.View;

public final class SoftwareKeyboardControllerCompat {
    public final View view;

    public SoftwareKeyboardControllerCompat(View view) {
        this.view = view;
    }
}
