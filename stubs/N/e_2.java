// Stand-in for androidx.core.splashscreen.SplashScreen's API 31+ implementation (library, obfuscated
// N.e_2). This host has no system splash screen, so it takes N.f's path.
package N;

import android.app.Activity;

public class e_2 extends f {
    public e_2(Activity activity) {
        super(activity);
    }
}
