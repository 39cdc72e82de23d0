package app.core;

import android.content.Context;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.WorkConstraintsTrackerImpl;

/**
 * Pairs a start id with a constraints tracker over the work manager's trackers.
 */
public final class ConstraintsCmdContext {

    public static final String TAG = androidx.work.Logger.tagWithPrefix("ConstraintsCmdHandler");
    public final int startId;
    public final WorkConstraintsTrackerImpl constraintController;
    public ConstraintsCmdContext(Context context, int startId, WorkManagerImpl workManager) {
        this.startId = startId;
        constraintController = new WorkConstraintsTrackerImpl(workManager.getTrackers(), null);
    }
}
