package app.auth;

/** A pending sign-in: the PKCE verifier and the time it was started in ms. */
public final class AuthRequest {
    public final String verifier;
    public final long startedAt;

    public AuthRequest(String verifier, long startedAt) {
        this.verifier = verifier;
        this.startedAt = startedAt;
    }
}
