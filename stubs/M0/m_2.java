// Stand-in for androidx.biometric.BiometricManager (library): `n` from(context), `i`
// canAuthenticate(authenticators). Answers from the device's own credential
// (KeyguardManager.isDeviceSecure): 0 success, 11 none enrolled.
package M0;

import android.app.KeyguardManager;
import android.content.Context;

public final class m_2 {
    public final Context context;

    private m_2(Context context) {
        this.context = context;
    }

    public static m_2 n(Context context) {
        return new m_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public final int i(int authenticators) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isDeviceSecure() ? 0 : 11;
    }
}
