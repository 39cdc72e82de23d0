package app.core;

/**
 * The callback an authentication prompt falls back to when its client set none: the outcome has
 * nobody to go to, so it is dropped.
 */
public final class DefaultAuthenticationCallback implements ResultState.Callback {
    @Override
    public void onAuthenticationError(int code, CharSequence message) {
    }

    @Override
    public void onAuthenticationSucceeded(ResultData result) {
    }

    @Override
    public void onAuthenticationFailed() {
    }
}
