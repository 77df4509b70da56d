package app.auth;

/** A pending sign-in: the PKCE verifier (h) and the time it was started in ms (i). */
public final class AuthRequest extends h3.d_2 {
    public AuthRequest(String verifier, long startedAt) {
        super(verifier, startedAt);
    }
}
