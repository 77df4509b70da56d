// Stand-in for androidx.core.splashscreen.SplashScreen (library), its Impl folded in. This host shows no
// system splash and has no splash theme to swap, so install() has nothing to do;
// setOnExitAnimationListener(listener) lays a plain splash view over the content and hands it to the
// exit listener once the window is shown (TaskRunner kind 7 brings it to the front and calls
// listener.onSplashScreenExit).
package androidx.core.splashscreen;

import android.app.Activity;

import app.task.TaskRunner;

public class SplashScreen {
    public final Activity activity;

    public SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public void install() {
    }

    public void setOnExitAnimationListener(OnExitAnimationListener listener) {
        SplashScreenViewProvider provider = new SplashScreenViewProvider(activity);
        // Runs once the view is attached, i.e. when the activity's window is shown.
        provider.impl.getSplashScreenView().post(new TaskRunner(7, provider, listener));
    }

    /**
     * SplashScreen.Impl31, the API 31+ implementation. This host has no system splash screen, so it
     * takes SplashScreen's path.
     */
    public static class Impl31 extends SplashScreen {
        public Impl31(Activity activity) {
            super(activity);
        }
    }

    /** onSplashScreenExit receives the provider of the splash view, which the listener removes when it is done. */
    public interface OnExitAnimationListener {
        void onSplashScreenExit(SplashScreenViewProvider provider);
    }
}
