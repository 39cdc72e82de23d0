package app.core;

import android.database.ContentObserver;

/**
 * Drops the loaded flag map of its PhenotypeFlags when the provider reports a change, so the next
 * lookup loads it again.
 */
public final class FlagsObserver extends ContentObserver {
    public final PhenotypeFlags flags;

    public FlagsObserver(PhenotypeFlags flags) {
        super(null);
        this.flags = flags;
    }

    @Override
    public void onChange(boolean selfChange) {
        synchronized (flags.lock) {
            flags.flagMap = null;
        }
    }
}
