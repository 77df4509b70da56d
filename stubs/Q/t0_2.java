// Stand-in for WindowInsetsControllerCompat.Impl26 (library, obfuscated Q.t0_2): adds light navigation bars.
package Q;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class t0_2 extends s0_2 {
    public t0_2(Window window, C0.k_2 keyboard) {
        super(window, keyboard);
    }

    @Override
    public void b(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
