package app.core;

public interface SignatureCheck {
    void verifySignatures(ResultCallback callback);
}
