package app.core;

/**
 * An action run later: kind 27 hides the navigation bar once the user confirms it; kind 1 is an
 * ad fetch retry, scheduled with its attempt number (the ads SDK is not present, so the retry
 * fetches nothing).
 */
public final class DeferredAction implements EnabledCallback, Runnable {
    public final int kind;
    public final int attempt;
    public final Object target;

    public DeferredAction(int kind, AppBaseActivity activity) {
        this.kind = kind;
        this.attempt = 0;
        this.target = activity;
    }

    public DeferredAction(int attempt, int kind, Object fetcher) {
        this.kind = kind;
        this.attempt = attempt;
        this.target = fetcher;
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        if (enabled && kind == 27) {
            AppBaseActivity activity = (AppBaseActivity) target;
            NavigationBarAdapter.hideNavigationBar(activity);
            activity.drawerHelper = null;
        }
    }

    @Override
    public void run() {
    }
}
