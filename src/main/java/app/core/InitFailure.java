package app.core;

import android.util.Log;

/** Notes, without failing, that the SMB base context could not be set up (kind 1); it is retried on use. */
public final class InitFailure {
    public final int kind;

    public InitFailure(int kind) {
        this.kind = kind;
        Log.w("app.files", "SMB base context not ready (" + kind + "), retrying on first use");
    }
}
