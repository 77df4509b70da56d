// Stand-in for Play Core's install-state listener registry (library): `a` its logger, `d` the
// registered listeners, `a()` updates whether it listens.
package j2;

import android.util.Log;

import java.util.HashSet;

public final class c_2 {
    public final Logger a = new Logger();
    public final HashSet<Object> d = new HashSet<>();
    public boolean listening;

    public final synchronized void a() {
        listening = !d.isEmpty();
    }

    public static final class Logger {
        public final void e(String message) {
            Log.d("AppUpdateListenerRegistry", message);
        }
    }
}
