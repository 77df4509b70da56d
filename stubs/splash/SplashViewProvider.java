// Stand-in for androidx.core.splashscreen.SplashScreenViewProvider (library): holds the splash view
// implementation (impl), created over the activity's content.
package splash;

import android.app.Activity;

import shared.SplashViewImpl;

public final class SplashViewProvider {
    public final SplashViewImpl impl;

    public SplashViewProvider(Activity activity) {
        impl = new SplashViewImpl(activity);
        impl.createView();
    }
}
