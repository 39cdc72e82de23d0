package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/** Placeholder value of a future that takes its result from another future once that completes. */
public final class SetFutureTask implements Runnable {
    final BuildFlags owner;
    final ListenableFuture future;

    public SetFutureTask(BuildFlags owner, ListenableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void run() {
        if (owner.value != this) {
            return;
        }
        if (BuildFlags.ATOMIC_HELPER.casValue(owner, this, BuildFlags.getFutureValue(future))) {
            BuildFlags.complete(owner);
        }
    }
}
