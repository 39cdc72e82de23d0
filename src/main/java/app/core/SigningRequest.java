package app.core;

public interface SigningRequest {
    boolean isSigningEnforced();
}
