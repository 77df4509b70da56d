// Stand-in for androidx.activity.OnBackPressedDispatcher's hookup to the platform (library): the window's
// OnBackInvokedDispatcher once the host activity is created (API 33+).
package host;

import android.window.OnBackInvokedDispatcher;

public final class BackDispatcher {
    public OnBackInvokedDispatcher invoker;
}
