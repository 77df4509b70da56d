// Stand-in for androidx.core.splashscreen.SplashScreen.OnExitAnimationListener (library): onExit receives
// the provider of the splash view, which the listener removes when it is done.
package splash;

public interface ExitListener {
    void onExit(SplashViewProvider provider);
}
