// Stand-in for com.google.firebase.messaging.FirebaseMessaging (library), with no network: the
// token is made here (random) and kept in SharedPreferences until deleteToken. A newly made
// token is handed to the app's MESSAGING_EVENT service as onNewToken, as the library does.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.List;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private static final SecureRandom RANDOM = new SecureRandom();

    public final Context context;
    public final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context appContext = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new FirebaseMessaging(appContext);
        }
        return instance;
    }

    /**
     * The library fetches the token from the servers and completes later; here a random token is
     * made locally and the task is already complete.
     */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        String token;
        boolean created = false;
        synchronized (this) {
            token = prefs.getString("token", null);
            if (token == null) {
                token = randomPart(16) + ":APA91b" + randomPart(105);
                prefs.edit().putString("token", token).apply();
                created = true;
            }
        }
        if (created) {
            startMessagingService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token));
        }
        source.setResult(token);
        return source.getTask();
    }

    /**
     * Only the stored copy is removed here, and at once; the library also deletes the token on the
     * server.
     */
    public Task<Void> deleteToken() {
        synchronized (this) {
            prefs.edit().remove("token").apply();
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /**
     * Here only the stored flag counts, with true as the default; the library also reads the
     * manifest's auto-init setting.
     */
    public boolean isAutoInitEnabled() {
        return prefs.getBoolean("auto_init", true);
    }

    public void setAutoInitEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_init", enabled).apply();
    }

    /** Sends the intent to the app's service that declares the MESSAGING_EVENT filter. */
    private void startMessagingService(Intent intent) {
        try {
            Intent query = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
            if (services.isEmpty()) {
                return;
            }
            ServiceInfo service = services.get(0).serviceInfo;
            context.startService(intent.setClassName(service.packageName, service.name));
        } catch (RuntimeException ignored) {
            // No MESSAGING_EVENT service or not allowed to start one now: no onNewToken.
        }
    }

    private static String randomPart(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        String encoded = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return encoded.substring(0, length);
    }
}
