// Stands in for the UMP consent SDK's action dispatcher (ad consent SDK, not served): plain.
package app.core;

import java.util.concurrent.Executor;

public final class ActionDispatcher {
    public final Executor executor;

    public ActionDispatcher(Executor executor) {
        this.executor = executor;
    }
}
