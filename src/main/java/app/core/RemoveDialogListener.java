package app.core;

import android.content.DialogInterface;

/**
 * A button of the remove prompt: answers the task's prompt with its choice (0 yes, 1 all, 2 no).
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
        task.answerPrompt(choice);
    }
}
