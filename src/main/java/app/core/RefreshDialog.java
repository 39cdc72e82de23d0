package app.core;

import android.content.Context;

/**
 * The refresh/rebuild choices of a list (kind 0 the backups list, 1 the apps list); callback is the
 * holder that its button listeners act on.
 */
public final class RefreshDialog extends BaseDialog {
    public final int kind;
    public Object callback;

    public RefreshDialog(Context context, int kind) {
        super(context);
        this.kind = kind;
    }
}
