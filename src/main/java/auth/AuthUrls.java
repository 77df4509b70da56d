package auth;

import android.net.Uri;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Sign-in hand-off. internalToken is made once per process and marks intents from the app's own
 * AuthCallbackActivity; codeRegex is the shape of a sign-in code; allowed holds the providers whose
 * sign-in pages go through /api/mobile/auth/start in a custom tab instead of the WebView.
 */
public final class AuthUrls {
    public static final SecureRandom random = new SecureRandom();
    public static final String internalToken = newToken();
    public static final Pattern codeRegex = Pattern.compile("[A-Za-z0-9_-]{16,256}");
    public static final Set<String> allowed = Collections.singleton("google");

    private static String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        // 11 is URL_SAFE | NO_WRAP | NO_PADDING.
        return Base64.encodeToString(bytes, 11);
    }

    /** The provider of a sign-in page (Google's accounts pages refuse embedded WebViews), or null. */
    public static String providerFor(Uri uri) {
        String host = uri.getHost();
        if (!"https".equalsIgnoreCase(uri.getScheme()) || host == null || uri.getEncodedUserInfo() != null) {
            return null;
        }
        String provider = host.toLowerCase(Locale.ROOT).equals("accounts.google.com") ? "google" : null;
        return provider != null && allowed.contains(provider) ? provider : null;
    }
}
