// Stand-in for com.google.firebase.FirebaseApp (library): `j` is the registry lock, `k` the
// initialized apps by name. The default app is registered by initializeApp, called by the
// FirebaseInitProvider stand-in when the process starts (the host installs that provider); a new
// application (a new host run in the same JVM) replaces it.
package p2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class f {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final Object j = new Object();
    public static final Map<String, f> k = new HashMap<>();

    public final String name;
    public final Context context;

    private f(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public static f initializeApp(Context context) {
        synchronized (j) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            f app = k.get(DEFAULT_APP_NAME);
            if (app == null || app.context != appContext) {
                app = new f(DEFAULT_APP_NAME, appContext);
                k.put(DEFAULT_APP_NAME, app);
            }
            return app;
        }
    }

    public static f getInstance() {
        synchronized (j) {
            f app = k.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }
}
