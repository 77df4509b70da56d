// Stand-in for androidx.core.view.accessibility.AccessibilityViewCommand (AndroidX Core, obfuscated R.p_2).
package R;

import android.view.View;

public interface p_2 {
    boolean c(View view);
}
