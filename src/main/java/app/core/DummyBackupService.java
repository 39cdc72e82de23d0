package app.core;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local stand-in for the sensitive backup service when the backup app can't be reached: every
 * backup it is asked for ends at once as failed (progress -1, no entries).
 */
public final class DummyBackupService extends Binder implements RemoteSplitService {

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void cancelSession(int i) {
    }

    @Override
    public int getErrorCode(int i) {
        return -1;
    }

    @Override
    public int getSessionStatus(int i) {
        return 0;
    }
}
