// Stand-in for com.google.firebase.FirebaseApp (library): `LOCK` is the registry lock, `INSTANCES`
// the initialized apps by name. The default app is registered by initializeApp, called by the
// FirebaseInitProvider stand-in when the process starts (the host installs that provider); a new
// application (a new host run in the same JVM) replaces it.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    public static final Object LOCK = new Object();
    public static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    public final String name;
    private final Context applicationContext;

    private FirebaseApp(String name, Context context) {
        this.name = name;
        this.applicationContext = context;
    }

    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null || app.applicationContext != appContext) {
                app = new FirebaseApp(DEFAULT_APP_NAME, appContext);
                INSTANCES.put(DEFAULT_APP_NAME, app);
            }
            return app;
        }
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
