package app.util;

/** The main WebView's user agent, kept for requests made outside the WebView (downloads). */
public final class UserAgentStore {
    public static volatile String userAgent;
}
