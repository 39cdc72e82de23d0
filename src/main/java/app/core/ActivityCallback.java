/*
 * Function0 callback bound to a connection and an int key: invoking it removes that key from the
 * connection's pendingIds while holding the connection's monitor, then returns Unit.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ActivityCallback implements Function0 {
    public final int key;
    public final Http2Connection owner;

    public ActivityCallback(Http2Connection owner, int key, Http2ErrorCode errorCode) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        Http2Connection owner = this.owner;
        int key = this.key;
        synchronized (owner) {
            owner.pendingIds.remove(key);
        }
        return Unit.INSTANCE;
    }
}
