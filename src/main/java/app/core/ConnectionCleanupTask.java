/*
 * Runs one of two cleanup steps on a ConnectionHolder, chosen by mode. Mode 0 ends one call and
 * unbinds only when no other call still needs the connection. Any other mode takes the holder from
 * a ServiceConnectionImpl and removes its death recipient.
 */
package app.core;

public final class ConnectionCleanupTask
        extends ListenerRecord {
    public final int mode;
    public final Object target;


    public ConnectionCleanupTask(final int mode, final Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                // Runs under the holder's lock, so the count check and the unbind happen as one
                // step.
                synchronized (((ConnectionHolder) this.target).lock) {
                    // The count is decremented only while it is positive. From 2 it drops to 1 and
                    // the connection stays open; from 1 it drops to 0 and falls through to the
                    // unbind. A count already at 0 unbinds without decrementing.
                    if (((ConnectionHolder) this.target).pendingCalls.get() > 0 && ((ConnectionHolder) this.target).pendingCalls.decrementAndGet() > 0) {
                        ((ConnectionHolder) this.target).logger.log("Leaving the connection open for other ongoing calls.");
                        return;
                    } else if (((ConnectionHolder) this.target).boundService != null) {
                        ((ConnectionHolder) this.target).logger.log("Unbind from service.");
                        ((ConnectionHolder) this.target).context.unbindService(((ConnectionHolder) this.target).serviceConnection);
                        ((ConnectionHolder) this.target).bound = false;
                        ((ConnectionHolder) this.target).boundService = null;
                        ((ConnectionHolder) this.target).serviceConnection = null;
                    }
                    ((ConnectionHolder) this.target).clearPendingTasks();
                }
                return;
            }
            default: {
                final ConnectionHolder holder = (ConnectionHolder) ((ServiceConnectionImpl) this.target).service;
                holder.logger.log("unlinkToDeath");
                // The death recipient must be unlinked while boundService still holds the binder,
                // because the next line nulls it.
                holder.boundService.asBinder().unlinkToDeath(holder.deathRecipient, 0);
                holder.boundService = null;
                holder.bound = false;
                return;
            }
        }
    }
}
