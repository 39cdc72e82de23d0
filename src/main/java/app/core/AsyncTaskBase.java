package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.ui.progress.lib3c_progress_service;
import lib3c.ui.progress.lib3c_ui_progress;

/**
 * A progress task started from an activity, a fragment or a plain context (the host). While it
 * runs it is listed by lib3c_progress_service; with an activity host the progress dialog shows it.
 * Subclasses do their work in doInBackground() and finish in onPostExecute(Void) or onCancelled().
 */
public abstract class AsyncTaskBase extends ProgressTask {
    public final Context context;
    public final Activity activity;
    // set by subclasses once their work has begun
    public volatile boolean started;
    // the answer to the prompt being shown, and whether it was given
    public Object promptAnswer;
    public boolean answered;

    public AsyncTaskBase(Object host, String title, int icon) {
        this(host, title, icon, false, true);
    }

    public AsyncTaskBase(Object host, int titleId, int icon, boolean indeterminate, boolean cancellable) {
        this(host, hostContext(host).getString(titleId), icon, indeterminate, cancellable);
    }

    public AsyncTaskBase(Object host, String title, int icon, boolean indeterminate, boolean cancellable) {
        if (host instanceof Fragment) {
            this.activity = ((Fragment) host).getActivity();
        } else {
            this.activity = host instanceof Activity ? (Activity) host : null;
        }
        this.context = hostContext(host).getApplicationContext();
        this.title = title;
        this.icon = icon;
        this.indeterminate = indeterminate;
        this.cancellable = cancellable;
    }

    public static Context hostContext(Object host) {
        return host instanceof Fragment ? ((Fragment) host).requireContext() : (Context) host;
    }

    public abstract void doInBackground();

    @Override
    public final Object doInBackground(Object... params) {
        doInBackground();
        return null;
    }

    @Override
    public void onPreExecute() {
        running = true;
        synchronized (lib3c_progress_service.tasks) {
            lib3c_progress_service.tasks.add(this);
        }
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, lib3c_ui_progress.class);
            intent.setAction("background");
            intent.putExtra("ccc71.background.activity_id", hashCode());
            intent.putExtra("ccc71.progress.cancellable", cancellable);
            intent.putExtra("ccc71.progress.icon", icon);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            intent.putExtra("ccc71.progress.indeterminate", indeterminate);
            activity.startActivity(intent);
        }
    }

    /**
     * Sets bar 1 to progress of max with msg as the message line, and sends the new state.
     */
    public void updateProgress(int max, String msg, int progress) {
        this.max = max;
        this.progress = progress;
        this.message = msg;
        this.percent = max > 0 ? progress * 100 / max : 0;
        lib3c_progress_service.sendUpdate(this);
    }

    /**
     * Sets bar 2 (the steps or entries done) to progress of max with msg as the second message
     * line, and sends the new state.
     */
    public void reportStep(int max, String msg, int progress) {
        this.max2 = max;
        this.progress2 = progress;
        this.message2 = msg;
        lib3c_progress_service.sendUpdate(this);
    }

    /**
     * Advances bar 1 by count, and sends the new state.
     */
    public void incrementCount(int count) {
        updateProgress(max, message, progress + count);
    }

    /**
     * Hands values to processProgress on the main thread.
     */
    public final void reportProgress(Object... values) {
        mainHandler.post(() -> processProgress(values));
    }

    public void processProgress(Object... values) {
        onProgressUpdate(values);
    }

    /**
     * From the background thread: shows the prompt for obj on the activity and waits until it is
     * answered (then returns the answer) or the task is cancelled (then returns null).
     */
    public final Object confirmRestore(Object obj) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        synchronized (this) {
            answered = false;
            promptAnswer = null;
            activity.runOnUiThread(() -> showPrompt(activity, obj));
            while (!answered && !isCancelled()) {
                try {
                    wait(500);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return promptAnswer;
        }
    }

    public final synchronized void answerPrompt(Object answer) {
        promptAnswer = answer;
        answered = true;
        notifyAll();
    }

    public final void applyEnabled(boolean enabled) {
        answerPrompt(enabled);
    }

    /**
     * Asks whether obj (an app entry, or null) is removed: yes, all or no, answered through
     * RemoveDialogListener.
     */
    public void showPrompt(Activity activity, Object obj) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.allowCancel(false);
        builder.setText(obj instanceof AppInfo2 ? ((AppInfo2) obj).label : title);
        builder.setPositiveAction(R.string.text_yes, new RemoveDialogListener(this, 0));
        builder.setNeutralAction(R.string.text_all, new RemoveDialogListener(this, 1));
        builder.setNegativeAction(R.string.text_no, new RemoveDialogListener(this, 2));
        builder.show();
    }

    /**
     * Lists the failed items (app entries or texts) in a dialog; with reboot set, the dialog also
     * says a reboot is needed.
     */
    public void reportFailures(ArrayList failed, boolean reboot) {
        if ((failed.isEmpty() && !reboot) || activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object item : failed) {
            text.append(item instanceof AppInfo2 ? ((AppInfo2) item).label : String.valueOf(item)).append('\n');
        }
        if (reboot) {
            text.append(activity.getString(R.string.text_all_succeeded_reboot));
        }
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(failed.isEmpty() ? R.string.text_op_success : R.string.text_op_failed);
        builder.setIcon(icon);
        builder.setMessage(text.toString().trim());
        builder.setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null);
        builder.show();
    }

    @Override
    public void onPostExecute(Object result) {
        onPostExecute((Void) result);
    }

    public void onPostExecute(Void result) {
        finish();
    }

    @Override
    public void onCancelled() {
        finish();
    }

    public final void finish() {
        new lib3c_progress_service().removeTask(context, hashCode());
        running = false;
    }
}
