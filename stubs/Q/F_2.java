// Stand-in for androidx.core.view.ViewCompat (library, obfuscated Q.F_2): l is setOnApplyWindowInsetsListener.
package Q;

import android.view.View;

public final class F_2 {
    public static void l(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
