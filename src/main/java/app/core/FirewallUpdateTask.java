package app.core;

/**
 * Blocks or allows an app's network access in the firewall service and applies the new state.
 * Starts itself.
 */
public final class FirewallUpdateTask extends BackgroundTask {
    public final AppFilter fragment;
    public final StringListHolder app;
    public final boolean block;
    public final int kind;

    public FirewallUpdateTask(AppFilter fragment, StringListHolder app, boolean block, int kind) {
        this.fragment = fragment;
        this.app = app;
        this.block = block;
        this.kind = kind;
        execute();
    }

    @Override
    public final Object doInBackground(Object... params) {
        ServiceConnector firewall = fragment.refreshTask;
        if (firewall != null && firewall.service != null && app.applicationInfo != null) {
            firewall.setUidBlocked(app.applicationInfo.uid, block);
            firewall.applyState();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
    }
}
