package app.core;

import android.content.Context;

/** Holds the context a component was created with. */
public final class ContextHolder {
    public final Context context;
    public final int kind;

    public ContextHolder(Context context) {
        this(context, 0);
    }

    public ContextHolder(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
