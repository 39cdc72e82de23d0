/*
 * Holds a task scope, backup task holder, dispatcher and resource ID given at construction. The
 * scope, dispatcher and ID are exposed through overridden getters, while the holder is only a
 * public field.
 */
package app.core;

public final class ViewHolderItem extends KeyWrapperBase {
    public final Dispatcher3 layout;
    public final BackupTaskHolder callback;
    public final Integer resourceId;
    public final TaskScope owner;

    /**
     * None of the arguments is checked for null; each is stored as given.
     */
    public ViewHolderItem(TaskScope ownerJob, BackupTaskHolder backupTaskHolder, Dispatcher3 dispatcher3, Integer num) {
        owner = ownerJob;
        callback = backupTaskHolder;
        layout = dispatcher3;
        resourceId = num;
    }

    @Override
    public TaskScope getJob() {
        return owner;
    }

    @Override
    public Dispatcher3 getDispatcher() {
        return layout;
    }

    @Override
    public Integer getResourceId() {
        return resourceId;
    }
}
