package app.core;

import android.content.Context;

/**
 * Captures context, path and name so PathActions.open can run later.
 */
public final class ContextAction extends Prefs {
    public final Context context;
    public final String path;
    public final String name;

    public ContextAction(Context context, String path, String name) {
        this.context = context;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void run() {
        PathActions.open(this.context, this.path, this.name, null);
    }
}
