/*
 * Keeps a process-wide list of ProgressTask entries and raises the service to the foreground with
 * a progress notification while a task runs a MoveFilesTask. Tasks are identified by their
 * hashCode: removeTask drops one by that id and tells its messenger, onStartCommand picks the
 * first move task and records its id in foregroundTaskId, and sendUpdate pushes a task's state to
 * its messenger. Clients reach the service through the Messenger returned by onBind, whose
 * ProgressHandler runs on the main looper. Every access to tasks in this class locks on the list
 * itself, and foregroundTaskId is 0 whenever no task holds the foreground.
 */
package lib3c.ui.progress;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.core.AssetCopier;
import app.core.FileUtils;
import app.core.MoveFilesTask;
import app.core.NotificationBuilder;
import app.core.NotificationChannels;
import app.core.NotificationHelper;
import app.core.ProgressHandler;
import app.core.ProgressTask;
import app.core.SizeFormatter;
import app.core.ViewUtils;

import ccc71.am.R;

import java.text.DateFormat;
import java.util.ArrayList;

import lib3c.lib3c_root;

public class lib3c_progress_service extends Service {
    /**
     * Static, so every instance and subclass shares one list; other callers must lock on it the
     * same way.
     */
    public static final ArrayList<ProgressTask> tasks = new ArrayList<>();
    /**
     * Volatile so a write from one thread is seen by others; it holds the hashCode of the task
     * shown in the foreground notification.
     */
    public static volatile int foregroundTaskId = 0;

    public Messenger messenger;

    /**
     * Intents that restart or stop the service are built from this class, so a subclass overriding
     * it has its own service targeted.
     */
    public Class<?> getServiceClass() {
        return lib3c_progress_service.class;
    }

    public final void removeTask(Context context, int task_id) {
        // Searches by hashCode and removes only the first match, returning right after it, so an
        // unknown id changes nothing.
        synchronized(tasks) {
            int size = tasks.size();
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    ProgressTask task = tasks.get(i);
                    if (task.hashCode() == task_id) {
                        tasks.remove(i);
                        int new_size = tasks.size();

                        // Message what 1, with the id in arg1, goes only to a task still marked
                        // running that has a messenger.
                        if (task.running && task.messenger != null) {
                            Message msg = Message.obtain(null, 1);
                            msg.arg1 = task.hashCode();
                            try {
                                task.messenger.send(msg);
                            } catch (RemoteException e) {
                                Log.e("3c.ui", "Failed to send update message", e);
                            }
                        }

                        // Restart the service so another task can go to the foreground
                        if (new_size != 0 && task_id == foregroundTaskId) {
                            // With tasks [A, B] and A in the foreground, removing A leaves one
                            // task, so the service is started again and onStartCommand can promote
                            // another move task or leave the foreground.
                            Intent intent = new Intent(context.getApplicationContext(), getServiceClass());
                            AssetCopier.startServiceSafely(context, intent, false);
                        }

                        // Stop service if no tasks
                        if (new_size == 0) {
                            Intent intent = new Intent(context.getApplicationContext(), getServiceClass());
                            context.getApplicationContext().stopService(intent);

                            // Remove notification
                            NotificationHelper helper = new NotificationHelper(context.getApplicationContext());
                            if (helper.manager.areNotificationsEnabled()) {
                                // Notification 4 is the id onStartCommand passes to
                                // startForeground, so cancelling it clears the progress
                                // notification.
                                helper.manager.cancel(null, 4);
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    public final Notification buildNotification(Context context, ProgressTask task, int count) {
        NotificationBuilder builder = new NotificationBuilder(context);

        builder.notification.icon = ViewUtils.getShortcutIcon(context, task.icon, false);
        builder.notification.when = task.startTime.getTime();
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        // The badge count is set only when more than one task exists.
        if (count > 1)
            builder.number = (count);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        // Progress uses a 0..100 scale, so task.percent is shown directly.
        builder.progressMax = 100;
        builder.progress = task.percent;
        
        // The PendingIntent to launch our activity if the user selects this notification
        Intent notificationIntent = new Intent(context, lib3c_ui_progress.class);
        notificationIntent.putExtra("ccc71.background.activity_id", task.hashCode());
        notificationIntent.setAction("background");
        notificationIntent.putExtra("ccc71.progress.cancellable", task.cancellable);
        notificationIntent.putExtra("ccc71.progress.icon", task.icon);
        notificationIntent.putExtra(Intent.EXTRA_TITLE, task.title);
        notificationIntent.putExtra("ccc71.progress.msg", task.message);
        notificationIntent.putExtra("ccc71.progress.msg2", task.message2);
        // True only when this object is the lib3c_ui_progress_service subclass.
        notificationIntent.putExtra("ccc71.progress.ui", this instanceof lib3c_ui_progress_service);
        notificationIntent.putExtra("ccc71.progress.indeterminate", task.indeterminate);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every notification uses request code 1 with the same action and target, so
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras with this task's.
        builder.contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        
        // With title "Copy" at 42%, a task with a message shows the message as title and "Copy
        // 42%" as text; without one, "Copy 42%" becomes the title.
        if (task.message != null) {
            builder.contentTitle = NotificationBuilder.limitText(task.message);
            DateFormat dateFormat = SizeFormatter.dateFormat;
            builder.contentText = NotificationBuilder.limitText(task.title + " " + task.percent + "%");
        } else {
            DateFormat dateFormat = SizeFormatter.dateFormat;
            builder.contentTitle = NotificationBuilder.limitText(task.title + " " + task.percent + "%");
        }
        // on android >= 8, we must have a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // check channel exists
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // An existing channel still has its name and description reset to the current
                // locale's strings, and vibration is switched off in both cases before the channel
                // is registered.
                NotificationChannel channel = NotificationChannels.getProgressChannel(notificationManager);
                if (channel == null) {
                    NotificationChannels.ensureChannels();
                    channel = NotificationChannels.createProgressChannel(context.getString(R.string.notification_channel_progress_title));
                    channel.setDescription(context.getString(R.string.notification_channel_progress));
                } else {
                    channel.setName(context.getString(R.string.notification_channel_progress_title));
                    channel.setDescription(context.getString(R.string.notification_channel_progress));
                }
                NotificationChannels.disableVibration(channel);
                NotificationChannels.clearVibrationPattern(channel);
                notificationManager.createNotificationChannel(channel);
            }
            // set channel id to use
            builder.channelId = "progress";
        }

        return builder.build();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);
        // look for a running move task
        int count;
        int type = 0;
        ProgressTask found = null;
        synchronized(tasks) {
            // The count is taken under the same lock as the search and later feeds the
            // notification badge.
            count = tasks.size();
            for (ProgressTask task : tasks) {
                if (task.backgroundTask != null) {
                    if (task.backgroundTask instanceof MoveFilesTask) {
                        found = task;
                        break;
                    }
                }
            }
        }
        // When the first move task already holds the foreground, nothing is done and its
        // notification is not rebuilt here; with no move task, a foreground service is detached
        // instead.
        if (found != null) {
            // put our service in foreground mode if needed
            if (foregroundTaskId != found.hashCode()) {
                // A type is chosen only with FOREGROUND_SERVICE granted. On Q and later it is
                // dataSync if the manifest declares it and, from UPSIDE_DOWN_CAKE, its permission
                // is granted; otherwise it is specialUse under the same two conditions on
                // UPSIDE_DOWN_CAKE and later, and 0 failing both. Below Q, dataSync is used
                // directly. A failed service-info lookup also gives 0, and 0 keeps the service in
                // the background.
                if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE) == PackageManager.PERMISSION_GRANTED) {
                    if (AssetCopier.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                        type = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
                        try {
                            PackageManager pm = getPackageManager();
                            ComponentName cn = new ComponentName(this, getClass());
                            ServiceInfo si = pm.getServiceInfo(cn, 0);
                            int services = si.getForegroundServiceType();
                            if ((services & ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC) == 0 ||
                                    (AssetCopier.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) && checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC) != PackageManager.PERMISSION_GRANTED)) {
                                type = 0;
                                if (AssetCopier.isSdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) &&
                                        (services & ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE) != 0 &&
                                        checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE) == PackageManager.PERMISSION_GRANTED) {
                                    type = ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE;
                                }
                            }
                        } catch (Exception ignored) {
                            type = 0;
                        }
                    } else {
                        type = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
                    }
                }
                if (type != 0) {
                    try {
                        FileUtils.startForeground(this, 4, buildNotification(getApplicationContext(), found, count), type);
                        // The id is recorded only after startForeground succeeds, so a failed
                        // attempt is tried again on the next start command.
                        foregroundTaskId = found.hashCode();
                    } catch (Exception e) {
                        Log.w("3c.ui", "lib3c_progress_service - failed to run in foreground", e);
                    }
                }
            }
        } else if (foregroundTaskId != 0) {
            // remove ourselves from foreground mode
            stopForeground(STOP_FOREGROUND_DETACH);
            // Detaching above keeps the notification on screen while the service leaves the
            // foreground; clearing the id lets a later move task promote it again.
            foregroundTaskId = 0;
        }
        // START_STICKY has the system recreate the service after it is killed; the intent is not
        // read here, so a null intent on restart needs no handling.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // One messenger serves all clients until onUnbind clears it; its handler gets the
        // application context and the runtime class, so it also works for subclasses.
        if (messenger == null) {
            ProgressHandler handler = new ProgressHandler(Looper.getMainLooper());
            handler.context = getApplicationContext();
            handler.serviceClass = getClass();
            messenger = new Messenger(handler);
        }
        return messenger.getBinder();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        messenger = null;
        synchronized(tasks) {
            // With no tasks left the service stops itself; returning false means onRebind is not
            // requested.
            if (tasks.isEmpty()) {
                stopSelf();
            }
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cleared so a new instance does not assume it already holds the foreground.
        foregroundTaskId = 0;
    }

    /**
     * Sends the task's current state to its messenger
     */
    public static void sendUpdate(ProgressTask task) {
        // Message what 3 carries the task id in arg1 and a bundle with the title, both messages,
        // the icon and two progress bars, each as max, progress and type; a task without a
        // messenger gets nothing.
        if (task.messenger != null) {
            Message msg = Message.obtain(null, 3);
            msg.arg1 = task.hashCode();
            Bundle data = new Bundle();
            data.putString(Intent.EXTRA_TITLE, task.title);
            data.putString("ccc71.progress.msg", task.message);
            data.putString("ccc71.progress.msg2", task.message2);
            data.putInt("ccc71.progress.icon", task.icon);
            data.putInt("ccc71.progress.1.max", task.max);
            data.putInt("ccc71.progress.1.progress", task.progress);
            data.putInt("ccc71.progress.1.type", task.type);
            data.putInt("ccc71.progress.2.max", task.max2);
            data.putInt("ccc71.progress.2.progress", task.progress2);
            data.putInt("ccc71.progress.2.type", task.type2);
            msg.setData(data);
            try {
                task.messenger.send(msg);
            } catch (RemoteException e) {
                Log.e("3c.ui", "Failed to send update message", e);
            }
        }
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        Log.w("3c.ui", "lib3c_progress_service - foreground service timed out, task(s) continue in background");
        // remove ourselves from foreground mode
        stopForeground(STOP_FOREGROUND_DETACH);
        // The system calls onTimeout when a foreground service type runs out of its allowed time;
        // the service then leaves the foreground, clears the id and stops, while the task list is
        // left unchanged.
        foregroundTaskId = 0;
        // stop the service
        stopSelf();
    }
}
