package app.core;

import android.content.Context;

import ccc71.am.R;

/**
 * A callback for the object that asked for the work (source); kind says which caller it serves.
 * Kind 1 (a reboot asked from an activity) tells the activity that the reboot failed.
 */
public class Listener implements Runnable {
    public final int kind;
    public final Object source;

    public Listener(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ToastUtils.show((Context) source, R.string.text_op_failed);
        }
    }
}
