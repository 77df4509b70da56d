// Stand-in for WindowInsetsControllerCompat.Impl35 (library, obfuscated Q.v0_2): from API 35 the light
// bars are the controller's appearance only; the deprecated decor flags are left alone.
package Q;

import android.view.Window;

public class v0_2 extends u0_2 {
    public v0_2(Window window, C0.k_2 keyboard) {
        super(window, keyboard);
    }

    @Override
    protected void setLegacyFlag(int flag, boolean on) {
    }
}
