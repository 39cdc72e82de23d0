package app.core;

import android.content.Context;

/**
 * Pairs a start id with a constraints tracker. The request's builder is read only once, at
 * construction.
 */
public final class ConstraintsCmdContext {

    public static final String TAG = androidx.work.Logger.tagWithPrefix("ConstraintsCmdHandler");
    public final int startId;
    public final ConstraintsTracker constraintController;
    public ConstraintsCmdContext(Context context, int startId, WorkRequestInfo workSpecWorkRequestInfo) {
        this.startId = startId;
        RequestBuilder2 requestBuilder2 =
                workSpecWorkRequestInfo.requestBuilder;
        constraintController = new ConstraintsTracker(context, requestBuilder2, null);
    }
}
