// Stand-in for androidx.core.view.ViewCompat (library): setOnApplyWindowInsetsListener.
package androidx.core.view;

import android.view.View;

public final class ViewCompat {
    /**
     * Unlike the library's, this takes the framework listener type and sets it directly.
     */
    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
