/*
 * Runs one job chosen by taskType each time runThread is called, using payload as the object that
 * job works on. Each case casts payload, and sometimes the data field, to its own type, so a type
 * number and payload must be paired or the cast throws ClassCastException. The jobs are: restoring
 * apps, refreshing app_installed_receiver's service state, removing leftover data folders through
 * root, start-up setup, releasing cached bitmaps, closing a database, dumping logcat to a file,
 * waiting on a channel, showing or removing the shortcut notification, saving translations,
 * writing blocked-app settings, and writing an Xposed control file.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Log;

import ccc71.am.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import lib3c.app.app_manager.prefs.apps_install_prefs;
import lib3c.app.app_manager.prefs.apps_prefs;
import lib3c.app.app_manager.receivers.app_installed_receiver;
import lib3c.app.app_manager.services.app_restored_service;
import lib3c.application.lib3c_application;
import lib3c.controls.xposed.lib3c_blocked_apps;
import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.db.LockedDatabase;
import lib3c.lib3c_logger;
import lib3c.lib3c_root;
import lib3c.ui.settings.activities.lib3c_translate;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.fragments.lib3c_help_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

import org.json.JSONObject;

/**
 * taskType never changes after construction; values 0 to 11 have their own case and any other
 * value falls to the default Xposed config write.
 */
public final class BackgroundTask3 extends TaskBase {
    public final int taskType;
    /**
     * Its runtime class must match the cast in the selected case, for example app_restored_service
     * for 0 and LockedDatabase for 6.
     */
    public final Object payload;

    public BackgroundTask3(int i, Object obj) {
        super();
        this.taskType = i;
        this.payload = obj;
    }

    /**
     * obj becomes the payload and obj2 goes to TaskBase together with 1.
     */
    public BackgroundTask3(int i, Object obj, Object obj2) {
        super(1, obj2);
        this.taskType = i;
        this.payload = obj;
    }

    /**
     * The argument order differs from the other constructors: the callbacks object comes first and
     * becomes the payload, and 10 and null go to TaskBase.
     */
    public BackgroundTask3(ComponentCallbacks callbacks, int i) {
        super(10, null);
        this.taskType = i;
        this.payload = callbacks;
    }

    @Override
    public final void runThread() {
        switch (taskType) {
            case 0:
            {
                Context context = ((app_restored_service) payload).getApplicationContext();
                // Restores with a null second argument, then stops the service that was passed as
                // payload once the restore call returns.
                app_restored_service.restoreApps(context, null);
                ((app_restored_service) payload).stopSelf();
            }
            break;
            case 1:
            {
                Context context = (lib3c_ui_settings) ((apps_install_prefs) payload).getActivity();
                // getActivity returns null when the fragment is not attached, so the state is
                // updated only while it is; case 2 does the same for apps_prefs.
                if (context != null) {
                    new app_installed_receiver().updateServiceState(context.getApplicationContext());
                }
            }
            break;
            case 2:
            {
                Context context = (lib3c_ui_settings) ((apps_prefs) payload).getActivity();
                if (context != null) {
                    new app_installed_receiver().updateServiceState(context.getApplicationContext());
                }
            }
            break;
            case 3:
            {
                // Every entry must be an AppInfo2; an entry whose appInfo is null has
                // /data/data/<package> removed through lib3c_root.
                for (Object entry : ((AppEntryList) payload).entries) {
                    AppInfo2 app = (AppInfo2) entry;
                    if (app.appInfo == null) {
                        lib3c.lib3c_root.deleteFile("/data/data/" + app.packageName, true);
                    }
                }
            }
            break;
            case 4:
            {
                lib3c_application application = (lib3c_application) payload;
                Context context = application.getApplicationContext();
                // Falls back to the application itself when it has no application context yet.
                if (context == null) context = application;
                application.language = Prefs.getLanguage(context, application.getResources().getConfiguration());
                lib3c_logger.logFilePath = Prefs.getAppPath(context).concat("support/crash_reports.txt");
                try {
                    // Only the parent folder is created; a failure is logged and setup carries on.
                    File output = new File(lib3c_logger.logFilePath).getParentFile();
                    if (!output.exists() && !output.mkdirs()) {
                        Log.e("3c.lib", "Failed to create directory structure for crash file");
                    }
                } catch (Throwable e) {
                    Log.e("3c.lib", "Failed to create path to crash file", e);
                }
                // A null logSink means no handler is installed yet, so running this case again
                // does not install a second CrashHandler; the earlier default handler is kept in
                // defaultExceptionHandler.
                if (lib3c_logger.logSink == null) {
                    Log.w("3c.lib", "Loading exception handler onto file " + lib3c_logger.logFilePath);
                    lib3c_logger.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    try {
                        lib3c_logger.appName = lib3c_root.getAppContext().getPackageManager().getPackageInfo(lib3c_root.getAppContext().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        // The version name is stored in appName, or "undefined" when the package
                        // is not found.
                        lib3c_logger.appName = "undefined";
                    }
                    lib3c_logger.logSink = new CrashHandler();
                    Thread.setDefaultUncaughtExceptionHandler(lib3c_logger.logSink);
                }
                String suVersion = lib3c_root.su_version;
                ViewUtils.init(context, false);
                int theme = ViewUtils.getAppTheme();
                application.setTheme(theme);
                if (context != application) {
                    context.setTheme(theme);
                }
                application.getBaseContext().setTheme(theme);
                lib3c_root.getAppContext().setTheme(theme);
                // A shortcut setting of -1 means disabled, the same value case 9 checks.
                if (Prefs.getShortcutNotification(context) != -1) {
                    AndroidUtils.startServiceSafely(context, new Intent(context, lib3c_shortcut_service.class), true);
                }
                DrawableFactory.checkSignature(application);
                // Any error in the signature report is swallowed, so setup still ends normally.
                try {
                    // Reports only when checkSignature returns false and the FLAG_DEBUGGABLE bit
                    // (value 2) of the application flags is clear.
                    if (!DrawableFactory.checkSignature(application) && (application.getApplicationInfo().flags & 2) == 0) {
                        JSONObject j = GeneralUtils.getAppSignatureJson(application);
                        if (j != null) {
                            // Joins cert and vc, e.g. cert "AB" with vc 42 gives "AB:42"; missing
                            // keys give "" and 0.
                            String id = j.optString("cert", "") + ":" + j.optLong("vc", 0L);
                            SharedPreferences prefs = application.getSharedPreferences("fork_report", 0);
                            long now = System.currentTimeMillis();
                            String existing = prefs.getString("id", null);
                            long time = prefs.getLong("at", 0L);
                            // Report the same certificate and version at most once a day
                            if (!id.equals(existing) || time > now || now - time >= 86400000L) {
                                // The time is saved before the thread starts, so a failed send
                                // still counts toward the daily limit.
                                prefs.edit().putString("id", id).putLong("at", now).apply();
                                // TaskRunnable job 27 sends the JSON on a daemon thread at
                                // priority 1, the lowest, so start-up does not wait for it.
                                Thread sender = new Thread(new TaskRunnable(27, j));
                                sender.setDaemon(true);
                                sender.setPriority(1);
                                sender.start();
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
                return;
            }
            case 5:
            // data must be a HashMap of BitmapDrawable values and payload a FavoriteStore; null
            // values are skipped.
            for (BitmapDrawable bitmapDrawable : ((HashMap<String, BitmapDrawable>) data).values()) {
                if (bitmapDrawable == null) {
                    continue;
                }
                // The callback is cleared before the bitmap goes to DrawableFactory.releaseBitmap,
                // so the drawable no longer refers to its owner.
                bitmapDrawable.setCallback(null);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap != null) {
                    DrawableFactory.releaseBitmap(((FavoriteStore) payload).context, bitmap);
                }
            }
            ((HashMap) data).clear();
            System.gc();
            break;
            case 6:
            ((LockedDatabase) payload).close();
            break;
            case 7:
            {
                // FileOutputStream replaces any earlier debug.txt.
                String path = Prefs.getAppPath(((lib3c_help_fragment) payload).getActivity()).concat("/support/debug.txt");
                FileOutputStream out = null;
                InputStream in = null;
                try {
                    // The first logcat run passes -P with this process id and is waited on; if
                    // waiting fails the process is terminated before the dump starts.
                    ServiceHolder2 holder = ViewUtils.execCommand(AndroidUtils.findInPath("logcat") + " -P '" + android.os.Process.myPid() + "'");
                    Process process = (Process) holder.fourth;
                    if (process != null) {
                        try {
                            process.waitFor();
                        } catch (Throwable e) {
                            Log.w("3c.lib", "Error waiting for native process to end", e);
                            holder.terminate();
                        }
                    }
                    in = (InputStream) (Preconditions.lastProcess = ViewUtils.execCommand(AndroidUtils.findInPath("logcat") + " -d -v time")).third;
                    out = new FileOutputStream(path);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while (true) {
                        // Copies in chunks of up to 1024 bytes until read returns -1.
                        read = in.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("3c.ui", "Failed to start debug process " + Preconditions.lastProcess, e);
                } finally {
                    // out and in are closed even when the copy fails, and a close error is ignored.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
            return;
            case 8:
            {
                ChannelWrapper channel = (ChannelWrapper) payload;
                ChannelInputStream listener = new ChannelInputStream();
                listener.channel = channel;
                try {
                    byte[] buffer = new byte[1024];
                    // Reads the channel once a second until a read returns -1 or the channel is
                    // marked closed; an IOException from read also ends the wait.
                    while (listener.read(buffer, 0, buffer.length) != -1 && !((ChannelWrapper) payload).closed) {
                        SystemClock.sleep(1000L);
                    }
                } catch (IOException e) {
                }
                // After the wait ends, the pseudo state is cleared while holding
                // lib3c_root.rootLock.
                synchronized (lib3c_root.rootLock) {
                    lib3c_root.clearpseudo();
                }
            }
            break;
            case 9:
            {
                lib3c_shortcut_service service = (lib3c_shortcut_service) payload;
                // state holds the id of the shown notification, or -1 when none is shown.
                int oldState = lib3c_shortcut_service.state;
                int mode = Prefs.getShortcutNotification(service);
                // Mode -1 turns the shortcut off: any shown notification is removed and the
                // service stops itself.
                if (mode == -1) {
                    if (lib3c_shortcut_service.state != -1) {
                        service.stopForeground(true);
                        int notificationId = lib3c_shortcut_service.state;
                        NotificationManager notificationManager = (NotificationManager) service.getSystemService("notification");
                        if (notificationManager != null) {
                            notificationManager.cancel(notificationId);
                        }
                    }
                    service.stopSelf();
                    return;
                }
                ViewUtils.init(service, false);
                NavBarItem item = ViewUtils.getNavBarItem(mode);
                boolean silent;
                // From API 26 silent is always false; below that it follows PREFSKEY_NOTIF_HIDDEN,
                // default false.
                if (AndroidUtils.isSdkAtLeast(26)) {
                    silent = false;
                } else {
                    silent = Prefs.getSettings().getBoolean(service.getString(R.string.PREFSKEY_NOTIF_HIDDEN), false);
                }
                // The old notification is removed before the new one is posted.
                if (lib3c_shortcut_service.state != -1) {
                    Log.d("3c.ui", "Removing old shortcut notification");
                    service.stopForeground(true);
                    int notificationId = lib3c_shortcut_service.state;
                    NotificationManager notificationManager = (NotificationManager) service.getSystemService("notification");
                    if (notificationManager != null) {
                        notificationManager.cancel(notificationId);
                    }
                }
                // A negative icon marks a hidden notification
                int icon = item.icon;
                // notificationIcon wins when non-zero: silent with notificationIcon 5 gives -5,
                // and silent with notificationIcon 0 and icon 7 gives -7.
                if (item.notificationIcon != 0) {
                    icon = silent ? -item.notificationIcon : item.notificationIcon;
                } else {
                    if (silent) {
                        icon = -icon;
                    }
                }
                Notification notification = AbstractQueueSynchronizer.buildNotification(service, item.label, null, icon, item.id, silent ? -2 : 0, true, false, null);
                // Below API 33 a missing FOREGROUND_SERVICE permission sets the shortcut setting
                // to -1 and returns without posting.
                if (!AndroidUtils.isSdkAtLeast(33)) {
                    boolean hasPermission = service.checkCallingOrSelfPermission("android.permission.FOREGROUND_SERVICE") == 0;
                    if (!hasPermission) {
                        SettingsEditor editor = Prefs.getEditor();
                        editor.putInt(service.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
                        Prefs.save(editor);
                        return;
                    }
                }
                try {
                    if (AndroidUtils.isSdkAtLeast(24)) {
                        service.stopForeground(2);
                    }
                    if (AndroidUtils.isSdkAtLeast(34)) {
                        // state is set to 10101 before startForeground, so it reads 10101 even
                        // when the call throws; API 34 and up pass 1073741824, older levels pass
                        // 0.
                        lib3c_shortcut_service.state = 10101;
                        FileUtils.startForeground(service, 10101, notification, 1073741824);
                    } else {
                        lib3c_shortcut_service.state = 10101;
                        FileUtils.startForeground(service, 10101, notification, 0);
                    }
                } catch (Exception e) {
                    Log.w("3c.ui", "Failed to start foreground notification service", e);
                }
            }
            break;
            case 10: {
                // data must be an Object array with the key strings at index 0 and the value
                // strings at index 1.
                Object[] translation = (Object[]) data;
                String[] keys = (String[]) translation[0];
                String[] values = (String[]) translation[1];
                lib3c_translate activity = (lib3c_translate) payload;
                BufferedWriter writer = null;
                // Named by locale, e.g. translations.txt.fr-FR.txt for French in France, inside
                // the app's data folder.
                String file = activity.getApplicationInfo().dataDir + "/translations.txt." + activity.locale.getLanguage() + "-" + activity.locale.getCountry() + ".txt";
                try {
                    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8), 8192);
                    writer.write("version:" + lib3c_versioning.getInstalledVersion() + "\n");
                    // Bounded by values.length, so keys must be at least as long; a shorter key
                    // array throws, is caught below and leaves a partial file.
                    for (int i = 0, j = values.length; i < j; ++i) {
                        writer.write(keys[i]);
                        writer.write(":");
                        // Turns en dashes into hyphens, "..." into one ellipsis character and
                        // newlines into a literal backslash-n, so each entry stays on one line.
                        writer.write(values[i].replace("\u2013", "-").replace("...", "\u2026").replace("\n", "\\n"));
                        writer.write("\n");
                    }
                } catch (Exception e) {
                    Log.e("3c.ui", "Failed to save translation", e);
                } finally {
                    // Closing the BufferedWriter flushes what was buffered, even after a write
                    // error; close errors are ignored.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                        }
                    }
                }
                break;
            }
            case 11: {
                AppFilter filter = (AppFilter) payload;
                try {
                    lib3c_blocked_apps blockedApps = filter.blockedApps;
                    // pendingReload is cleared only after writeConfig returns, so a throwing write
                    // leaves it pending; any exception in this case is swallowed.
                    if (blockedApps != null && filter.pendingReload) {
                        blockedApps.writeConfig();
                        filter.pendingReload = false;
                    }
                    if (filter.refreshTask != null && filter.refreshTask.hasChanges()) {
                        filter.refreshTask.applyState();
                    }
                } catch (Exception e) {
                }
            }
            break;
            default:
            {
                // payload must be a ControlsXposedHolder; "1" is written to configPath through
                // lib3c_root and the file mode is set to 666, read and write for all users.
                lib3c_controls_xposed instance = ((ControlsXposedHolder) payload).controls;
                lib3c_root.writeFile("1", instance.configPath, true);
                lib3c_root.chmod(true, false, "666", instance.configPath);
            }
            break;
        }
    }
}
