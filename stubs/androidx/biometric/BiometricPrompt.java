// Stand-in for androidx.biometric.BiometricPrompt (library). The prompt is a device: a plain
// AlertDialog whose confirm button succeeds and whose cancel button (or back) reports an error.
package androidx.biometric;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    private final Activity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;

    public BiometricPrompt(Activity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    /**
     * No biometric or credential is checked: OK always reports success and onAuthenticationFailed
     * is never called, whereas the library runs the system prompt.
     */
    public void authenticate(PromptInfo info) {
        CharSequence cancel = info.negativeButtonText != null ? info.negativeButtonText : activity.getText(android.R.string.cancel);
        new AlertDialog.Builder(activity)
                .setTitle(info.title)
                .setMessage(info.subtitle)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        executor.execute(() -> callback.onAuthenticationSucceeded(new AuthenticationResult())))
                .setNegativeButton(cancel, (dialog, which) ->
                        executor.execute(() -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, cancel)))
                .setOnCancelListener(dialog ->
                        executor.execute(() -> callback.onAuthenticationError(ERROR_USER_CANCELED, cancel)))
                .show();
    }

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    public static class AuthenticationResult {
    }

    public static class PromptInfo {
        final CharSequence title;
        final CharSequence subtitle;
        final CharSequence negativeButtonText;
        final int allowedAuthenticators;

        PromptInfo(Builder builder) {
            this.title = builder.title;
            this.subtitle = builder.subtitle;
            this.negativeButtonText = builder.negativeButtonText;
            this.allowedAuthenticators = builder.allowedAuthenticators;
        }

        public static class Builder {
            CharSequence title;
            CharSequence subtitle;
            CharSequence negativeButtonText;
            int allowedAuthenticators;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setSubtitle(CharSequence subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence text) {
                this.negativeButtonText = text;
                return this;
            }

            public Builder setAllowedAuthenticators(int authenticators) {
                this.allowedAuthenticators = authenticators;
                return this;
            }

            /**
             * This never throws, while the library's build rejects a missing negative button text
             * unless device credential is allowed.
             */
            public PromptInfo build() {
                return new PromptInfo(this);
            }
        }
    }
}
