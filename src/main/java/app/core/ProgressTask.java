package app.core;

import android.os.Messenger;

import java.util.Date;

/**
 * A background task whose state is listed by lib3c_progress_service and shown in its notification
 * and progress dialog: a title and icon, two progress bars (max, progress and type each) and two
 * message lines.
 */
public abstract class ProgressTask extends BackgroundTask {
    public String title;
    public String message;
    public String message2;
    public int icon;
    public int max;
    public int progress;
    public int type;
    public int max2;
    public int progress2;
    public int type2;
    // progress of bar 1 in percent, as the notification shows it
    public int percent;
    public boolean cancellable;
    public boolean indeterminate;
    public volatile boolean running;
    public final Date startTime = new Date();
    // the progress dialog's messenger, set once it registers with the service
    public volatile Messenger messenger;
    // the task doing the work; the service checks it for move tasks
    public final BackgroundTask backgroundTask = this;

    /**
     * Hands values to onProgressUpdate on the main thread.
     */
    public final void publishUpdate(Object... values) {
        publishProgress(values);
    }
}
