// Stand-in for Play Core's install-state listener registry (library, internal; named after its log
// tag): `logger` its logger, `listenerSet` the registered listeners, `updateRegistration()` updates
// whether it listens.
package com.google.android.play.core.appupdate;

import android.util.Log;

import java.util.HashSet;

public final class AppUpdateListenerRegistry {
    public final Logger logger = new Logger();
    public final HashSet<Object> listenerSet = new HashSet<>();
    public boolean listening;

    public final synchronized void updateRegistration() {
        listening = !listenerSet.isEmpty();
    }

    public static final class Logger {
        public final void debug(String message) {
            Log.d("AppUpdateListenerRegistry", message);
        }
    }
}
