package app.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.links.AppPreferences;

import kotlin.jvm.functions.Function0;

/**
 * App lock state. DEFAULT observes the process lifecycle: when the app goes to the background with
 * the lock on, it locks, unless suppressUntil (set five minutes ahead before a custom tab, the
 * scanner or an update flow leaves the app) has not yet passed. That pause covers one outing: back
 * in front it ends, and an outing that outlasted it locks. A new process starts locked when the
 * lock is on (prefs is set before DEFAULT observes the process).
 */
public final class CustomTabState implements DefaultLifecycleObserver {
    public static final CustomTabState DEFAULT = new CustomTabState();
    public static volatile AppPreferences prefs;
    public static volatile boolean locked;
    public static volatile long suppressUntil;

    @Override
    public void onCreate(LifecycleOwner owner) {
        AppPreferences current = prefs;
        locked = current != null && current.isAppLockEnabled();
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        AppPreferences current = prefs;
        if (suppressUntil != 0L && current != null && current.isAppLockEnabled() && SystemClock.elapsedRealtime() >= suppressUntil) {
            locked = true;
        }
        suppressUntil = 0L;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        AppPreferences current = prefs;
        if (current != null && current.isAppLockEnabled() && SystemClock.elapsedRealtime() >= suppressUntil) {
            locked = true;
        }
    }

    /** 33023 is BIOMETRIC_WEAK | DEVICE_CREDENTIAL; 0 means the device can authenticate. */
    public static boolean canAuthenticate(Context context) {
        return androidx.biometric.BiometricManager.from(context).canAuthenticate(33023) == 0;
    }

    /** Shows the credential prompt: success runs onSuccess, an error or cancel runs onError (a Function0) when given. */
    public static void prompt(Activity activity, String reason, final kotlin.jvm.functions.Function0 onSuccess, final Object onError) {
        Handler main = new Handler(Looper.getMainLooper());
        BiometricPrompt prompt = new BiometricPrompt(activity, main::post, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                onSuccess.invoke();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (onError != null) {
                    ((Function0) onError).invoke();
                }
            }
        });
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle(reason).setAllowedAuthenticators(33023).build());
    }
}
