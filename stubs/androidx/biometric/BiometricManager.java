// Stand-in for androidx.biometric.BiometricManager (library): from(context),
// canAuthenticate(authenticators). Answers from the device's own credential
// (KeyguardManager.isDeviceSecure): 0 success, 11 none enrolled.
package androidx.biometric;

import android.app.KeyguardManager;
import android.content.Context;

public final class BiometricManager {
    public final Context context;

    private BiometricManager(Context context) {
        this.context = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * The authenticators argument is ignored and no biometric hardware or enrollment is checked: 0
     * comes only from a secure lock screen, 11 otherwise.
     */
    public final int canAuthenticate(int authenticators) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isDeviceSecure() ? 0 : 11;
    }
}
