// Stand-in for WindowInsetsControllerCompat.Impl23 (library, obfuscated Q.s0_2): system UI flags on the
// decor view. Light navigation bars need API 26 (t0_2); below that b does nothing.
package Q;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class s0_2 extends y1.Q_2 {
    public final Window window;
    public final C0.k_2 keyboard;

    public s0_2(Window window, C0.k_2 keyboard) {
        this.window = window;
        this.keyboard = keyboard;
    }

    protected final void setSystemUiFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void a() {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, true);
    }

    @Override
    public void b(boolean light) {
    }

    @Override
    public void c(boolean light) {
        if (light) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setSystemUiFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    @Override
    public void d() {
        setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE, false);
        setSystemUiFlag(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, true);
    }

    @Override
    public void e(int types) {
        if ((types & 1) != 0) {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_FULLSCREEN, false);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if ((types & 2) != 0) {
            setSystemUiFlag(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, false);
        }
    }
}
