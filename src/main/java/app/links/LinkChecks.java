package app.links;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's own URLs. The base URL comes from the Java system property lorlaro.base_url (default
 * https://webapp.example, kept without a trailing slash); an app URL has the base URL's scheme,
 * host and port and no user-info.
 */
public final class LinkChecks {
    public static final String BASE_URL = baseUrl();
    public static final String appHost = Uri.parse(BASE_URL).getHost();
    public static final List allowedHosts = Collections.singletonList(appHost);
    /** The locales the app ships strings for; a HashSet, so contains(null) is false. */
    public static final Set<String> SUPPORTED_LOCALES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("en")));

    private static String baseUrl() {
        String value = System.getProperty("lorlaro.base_url", "").trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value.isEmpty() ? "https://webapp.example" : value;
    }

    public static boolean isAppUrl(String url) {
        return url != null && isAppUri(Uri.parse(url));
    }

    public static boolean isAppUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        Uri base = Uri.parse(BASE_URL);
        return base.getScheme().equalsIgnoreCase(uri.getScheme()) && appHost.equalsIgnoreCase(uri.getHost())
                && uri.getPort() == base.getPort() && uri.getEncodedUserInfo() == null;
    }

    public static boolean isHttpsUrl(String url) {
        Uri uri = url != null ? Uri.parse(url) : null;
        return uri != null && "https".equalsIgnoreCase(uri.getScheme()) && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    /** BASE_URL followed by the root-relative path ("/" is added when the path lacks it). */
    public static String absoluteUrl(String path) {
        return BASE_URL + (path.startsWith("/") ? path : "/" + path);
    }

    /** Prefixes "/locale" only for a supported locale that the path does not already start with. */
    public static String localizedPath(String path, String locale) {
        String rooted = path.startsWith("/") ? path : "/" + path;
        if (locale == null || !SUPPORTED_LOCALES.contains(locale)
                || rooted.equals("/" + locale) || rooted.startsWith("/" + locale + "/")) {
            return rooted;
        }
        return "/" + locale + rooted;
    }

    /** An absolute app URL, or null. A root-relative path ("/x", not "//host") is made absolute first. */
    public static String sanitizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String value = url.trim();
        if (value.startsWith("/") && !value.startsWith("//") && !value.startsWith("/\\")) {
            value = absoluteUrl(value);
        }
        return isAppUrl(value) ? value : null;
    }

    /** A page's callbackUrl parameter, with the same contract as sanitizeUrl. */
    public static String resolveCallbackUrl(String url) {
        return sanitizeUrl(url);
    }
}
