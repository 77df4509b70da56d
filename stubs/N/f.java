// Stand-in for androidx.core.splashscreen.SplashScreen (library, obfuscated N.f). This host shows no
// system splash and has no splash theme to swap, so a() (install) has nothing to do; b(listener) lays a
// plain splash view over the content and hands it to the exit listener once the window is shown
// (TaskRunner kind 7 brings it to the front and calls listener.onExit).
package N;

import android.app.Activity;

import app.task.TaskRunner;
import splash.ExitListener;
import splash.SplashViewProvider;

public class f {
    public final Activity activity;

    public f(Activity activity) {
        this.activity = activity;
    }

    public void a() {
    }

    public void b(ExitListener listener) {
        SplashViewProvider provider = new SplashViewProvider(activity);
        // Runs once the view is attached, i.e. when the activity's window is shown.
        provider.impl.getView().post(new TaskRunner(7, provider, listener));
    }
}
