package app.core;

import android.content.DialogInterface;

/**
 * A button of the remove dialog: records its answer (0 yes, 1 all, 2 no) in the task and wakes a
 * thread waiting on the task for it.
 */
public final class RemoveDialogListener implements DialogInterface.OnClickListener {
    public final AsyncTaskBase task;
    public final int choice;

    public RemoveDialogListener(AsyncTaskBase task, int choice) {
        this.task = task;
        this.choice = choice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        synchronized (task) {
            task.removeChoice = choice;
            task.notifyAll();
        }
    }
}
