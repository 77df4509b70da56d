// Stand-in for androidx.core.view.accessibility.AccessibilityViewCommand (AndroidX Core): perform, without the
// command arguments the app never reads.
package androidx.core.view.accessibility;

import android.view.View;

public interface AccessibilityViewCommand {
    boolean perform(View view);
}
