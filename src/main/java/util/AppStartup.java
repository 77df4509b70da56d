package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.Arrays;

/**
 * Process start work shared by the application and the messaging service. Safe to call any
 * number of times: creating a channel that exists leaves it as it is.
 */
public final class AppStartup {
    private AppStartup() {
    }

    public static void init(Context context) {
        // Channels exist from API 26; messages and account alerts are the urgent ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannels(Arrays.asList(
                    new NotificationChannel("general", "General", NotificationManager.IMPORTANCE_DEFAULT),
                    new NotificationChannel("messages", "Messages", NotificationManager.IMPORTANCE_HIGH),
                    new NotificationChannel("events", "Events", NotificationManager.IMPORTANCE_DEFAULT),
                    new NotificationChannel("account", "Account", NotificationManager.IMPORTANCE_HIGH)));
        }
    }
}
