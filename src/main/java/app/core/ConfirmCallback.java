package app.core;

/** Makes the handler that the consent SDK runs its requests with. */
public interface ConfirmCallback {
    Object newSdkHandler();
}
