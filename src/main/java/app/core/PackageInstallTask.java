/*
 * Background task with two modes, chosen by type, that share one set of Object fields whose
 * meaning differs per mode. Mode 0 is built from the install service and a package broadcast. It
 * restores component and notification settings, re-applies the firewall state, and sorts the app
 * into relink or backup lists. It may post a notification or a popup, then starts an
 * AppActionTask. Mode 1 is built from an activity and stores a favorite from two text fields, then
 * reports completion to a ProgressListener. doInBackground and onPostExecute both dispatch on
 * type.
 */
package app.core;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IInterface;
import android.os.Parcel;
import android.util.Log;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;

import ccc71.am.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import lib3c.app.app_manager.activities.manage_apps;
import lib3c.app.app_manager.services.app_installed_service;
import lib3c.controls.xposed.lib3c_xposed_helper;

public final class PackageInstallTask extends BackgroundTask {
    /**
     * 0 selects the service mode; both dispatchers send every other value to the favorite mode.
     */
    public final int type;
    /**
     * Mode 0: the Context. Mode 1: the right-hand EditText whose text becomes the stored value.
     */
    public final Object context;
    /**
     * Mode 0: the package broadcast Intent. Mode 1: the left-hand EditText that supplies the key
     * text.
     */
    public final Object intent;
    /**
     * Mode 0: the list of apps to relink. Mode 1: the Activity that opens the favorite store.
     */
    public final Object activity;
    /**
     * In mode 0 these flags describe the broadcast; in mode 1 they only choose the key prefix.
     */
    public final boolean installed;
    public final boolean replaced;
    /**
     * Mode 0: the list of apps to back up. Mode 1: the url String whose old favorite is removed.
     */
    public final Serializable items;
    /**
     * Mode 0: the installing service. Mode 1: the ProgressListener told about completion.
     */
    public final Object service;

    //type 0 - service
    public PackageInstallTask(app_installed_service service, Intent intent, Context argc) {
        this.type = 0;
        this.service = service;
        this.intent = intent;
        this.context = argc;
        // Both flags come from the broadcast action, so at most one is true; any other action
        // leaves both false.
        this.installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        this.replaced = Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction());
        activity = new ArrayList<AppInfo2>();
        items = new ArrayList<AppInfo2>();
    }

    public PackageInstallTask(Activity activity, String url, boolean installed, boolean replaced, EditText leftTxt, EditText rightTxt, ProgressListener logger) {
        this.type = 1;
        this.activity = activity;
        this.items = url;
        this.installed = installed;
        this.replaced = replaced;
        this.intent = leftTxt;
        this.context = rightTxt;
        this.service = logger;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Any type other than 0 runs the favorite mode.
        switch (type) {
            case 0:
                return doInBackground0(params);
            default:
                return doInBackground1(params);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (type) {
            case 0:
                onPostExecute0((Void) result);
                break;
            default:
                onPostExecute1((Void) result);
                break;
        }
    }


    private Void doInBackground0(Object[] params) {
        Context c = (Context) context;
        Intent intent = (Intent) this.intent;
        int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
        // A data string such as "package:com.example" becomes "com.example" after the first ':';
        // without a ':', indexOf gives -1, so the whole string is kept.
        String packageName = intent.getDataString();
        if (packageName != null) {
            packageName = packageName.substring(packageName.indexOf(':') + 1);
        }

        @SuppressWarnings("unchecked")
        ArrayList<AppInfo2> _ralist = (ArrayList<AppInfo2>) activity;
        @SuppressWarnings("unchecked")
        ArrayList<AppInfo2> _balist = (ArrayList<AppInfo2>) items;

        // get data helpers
        SettingsDatabase dbBoot = new SettingsDatabase(c, 0);
        AppInfoDatabase db = new AppInfoDatabase(c, 0);

        // re-disable all favorite components in app package
        String message = null;
        // When app events are enabled, each favorite component of the package that is currently
        // enabled is disabled again. The restored text is added to message once, however many
        // components change.
        if (Prefs.getPrefs().getBoolean(c.getString(R.string.PREFSKEY_APP_EVENT), false)) {
            for (String favorite : dbBoot.getFavorites(packageName)) {
                if (!AppUtils.isComponentDisabled(c, packageName, favorite)) {
                    // restore the original components disabled state
                    AppUtils.disableComponents(packageName, favorite);
                    if (message == null) {
                        message = ((app_installed_service) this.service).getString(R.string.text_events_restored) + "\n";
                    }
                }
            }
        }

        // auto-disable notification
        if (Prefs.getPrefs().getBoolean(c.getString(R.string.PREFSKEY_APP_NOTIFICATION), false)) {
            // With this preference on, the app's notifications are turned off when the boot
            // database reports hasRelink for the package.
            if (dbBoot.hasRelink(packageName)) {
                new AppOperations().setNotifEnabled(c, packageName, false);
            }
        }

        // check previous data
        AppInfo2 info = new AppInfo2();
        info.packageName = packageName;
        info.appInfo = AppUtils.getAppInfo(c, packageName);
        // If the package manager doesn't know the package, the task is cancelled and both
        // databases are closed before returning, since every later step needs appInfo.
        if (info.appInfo == null) {
            cancel(false);
            dbBoot.close();
            db.close();
            return null;
        }

        // re-apply internet blocking
        String xposed_file = lib3c_xposed_helper.getXposedConfig(c, "at_permission_apps");
        boolean has_permission = false;
        FileBase file = FileFactory.get(xposed_file);
        // Each config line is read as "package:permissions". A line like
        // "com.example:INTERNET,CAMERA" that splits into exactly two parts, with a matching
        // package, sets has_permission.
        if (file.exists()) {
            Log.v("3c.xposed", "Reading config from " + xposed_file);
            String[] lines = FileUtils.readLines(xposed_file);
            for (String line : lines) {
                String[] parts = StringUtils.split(line, ':');
                if (parts.length == 2) {
                    if (parts[0].equals(info.packageName)) {
                        if (parts[1].contains("INTERNET")) {
                            has_permission = true;
                            break;
                        }
                    }
                }
            }
        }
        ServiceConnector handler = new ServiceConnector(c, 0);
        ApplicationInfo applicationInfo = info.appInfo;
        // Without an INTERNET entry, the uid is sent to the firewall service in a raw binder
        // transaction; with one, the uid is marked not blocked. applyState runs afterwards in both
        // cases.
        if (!has_permission) {
            try {
                IInterface service = handler.service;
                // The transaction is skipped when no firewall service is bound.
                if (service != null) {
                    FirewallProxy proxy = (FirewallProxy) service;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        data.writeInterfaceToken("lib3c.services.firewall_interface");
                        data.writeInt(applicationInfo.uid);
                        proxy.remote.transact(8, data, reply, 0);
                        // readException rethrows any error the remote side reported; the outer
                        // catch logs it, and the task carries on.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            } catch (Exception e) {
                Log.e("3c.services", "Failed to remove uid " + applicationInfo.uid);
            }
        } else {
            handler.setUidBlocked(applicationInfo.uid, false);
        }
        handler.applyState();

        // properties
        String lbl = db.getAppName(info.appInfo);
        // Falls back to the package name when the database has no label.
        info.label = (lbl == null ? packageName : lbl);
        info.message = message;
        // updated later picks the installed or updated notification title.
        info.updated = replaced;

        // Packages queued in pendingPackages are taken out of it and skip backup, relink and popup
        // handling entirely.
        if (app_installed_service.pendingPackages.contains(packageName)) {
            app_installed_service.pendingPackages.remove(packageName);
        }
        else {
            // count the number of backups
            if (info.message == null)
                info.message = "";
            BackupCatalog fcache = new BackupCatalog();
            FileEntry[] files = fcache.listBackups(packageName, false);
            // A null listing counts as zero backups.
            info.fileCount = (files == null ? 0 : files.length);

            // check if we need to relink
            boolean relinkApp = false;
            // Relinking applies only to updates with the SD preference on, and only when
            // app_settings holds a type 4 row for the package. A failed query is logged and
            // treated as no relink, and the cursor is always closed.
            if (replaced && Prefs.getPrefs().getBoolean(c.getString(R.string.PREFSKEY_APP_SD), false)) {
                Cursor appCursor = null;
                try {
                    appCursor = dbBoot.getDB()
                            .query("app_settings", new String[]{"name"}, "package=? AND type=4", new String[]{packageName}, null, null, null);
                    if ((appCursor != null) && (appCursor.getCount() > 0)) {
                        relinkApp = true;
                    }
                } catch (Exception e) {
                    Log.e("3c.apps", "Failed to load apps settings", e);
                } finally {
                    if (appCursor != null) {
                        appCursor.close();
                        appCursor = null;
                    }
                }
            }

            // Backup is decided in order: always when relinking; otherwise for a new install with
            // backup-new on; otherwise for an update that already has backups, with backup-update
            // on.
            boolean backupApp = false;
            if (relinkApp) {
                backupApp = true;
            } else if (Prefs.getPrefs().getBoolean(c.getString(R.string.PREFSKEY_BACKUP_NEW), false) && installed) {
                backupApp = true;
            } else if (Prefs.getPrefs().getBoolean(c.getString(R.string.PREFSKEY_BACKUP_UPDATE), false) && replaced && (info.fileCount != 0)) {
                backupApp = true;
            }
            if (backupApp) {
                if (AppUtils.isVendorApp(info.appInfo) && (info.fileCount == 0)) {
                    // automatic backup is disabled for vendor apps, unless it already exists.
                    backupApp = false;
                }
            }
            // Each app goes to at most one list. Relink wins over backup, even though relinking
            // also set backupApp.
            if (relinkApp) {
                _ralist.add(info);
            }
            else if (backupApp) {
                _balist.add(info);
            }
            else if (message != null) {
                // Checks the local message, which stays null unless components were restored,
                // rather than info.message, which was set to empty above. The plain notification
                // is posted only when neither list takes the app.
                showInstallNotification(info, message);
            }

            boolean showPopup = false;
            // The popup is only for fresh installs, not updates, needs the popup preference, and
            // is never shown for vendor apps.
            if (installed && (info.appInfo != null)) {
                if (Prefs.getPrefs().getBoolean(c.getString(R.string.PREFSKEY_INSTALL_POPUP), false)) {
                    if (AppUtils.isVendorApp(info.appInfo)) {
                        // No pop-up for system apps
                    }
                    else {
                        showPopup = true;
                    }
                }
            }
            if (showPopup) {
                // The intent hash is both the notification id and the suffix of the "detail" and
                // "firewall" actions, and the request code of the content intent. The action
                // PendingIntents below use request code 1, and extras
                // don't tell them apart, so the action suffix keeps each notification's actions
                // separate.
                final int id = intent.hashCode();
                app_installed_service installService = (app_installed_service) service;

                Intent popupIntent = new Intent(c, manage_apps.class);
                popupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ProcessEntry pkg = new ProcessEntry();
                pkg.packageName = info.packageName;
                pkg.label = info.label;
                // The process entry travels as its string form in the lib3c.process extra.
                popupIntent.putExtra("lib3c.process",  pkg.toString());

                // get app icon for the notification
                Drawable d = c.getPackageManager().getApplicationIcon(info.appInfo);
                BitmapDrawable bd;
                if (d instanceof BitmapDrawable)
                    bd = (BitmapDrawable) d;
                else
                    bd = db.loadIcon(info.appInfo.packageName, AppUtils.getApkPath(info.appInfo));
                Bitmap bm = (bd == null ? null : bd.getBitmap());

                // build notification
                String pkg_id = info.packageName;
                String pkg_label = info.label;

                Intent shortIntent = null;
                try {
                    // The task viewer class is looked up by name. If it can't be loaded, the
                    // exception is swallowed, shortIntent stays null, and the permissions action
                    // is left out below.
                    @SuppressWarnings("null") Class<?> shortcutClass = Class.forName("lib3c.app.task_manager.activities.task_viewer");
                    shortIntent = new Intent(installService.getApplicationContext(), shortcutClass);
                    shortIntent.putExtra("ccc71.at.packagename", pkg_id);
                    shortIntent.putExtra("lib3c.perms", true);
                    shortIntent.putExtra("lib3c.id", id);
                    Intent shortIntent2 = shortIntent;
                    shortIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shortIntent.setAction("detail" + id);
                    Intent shortIntent3 = shortIntent;
                    shortIntent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (final Exception e) {
                }

                // firewall intent
                NavBarItem shortcut = ViewUtils.findShortcut(ViewUtils.getShortcutsProvider().getShortcutForFirewall());
                Intent permsIntent = ViewUtils.createShortcutIntent(installService.getApplicationContext(), shortcut);
                permsIntent.putExtra("lib3c.id", id);
                permsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permsIntent.setAction("firewall" + id);
                permsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // manage activity
                popupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(installService.getApplicationContext(), "installation");
                builder.setContentTitle(pkg_label);
                builder.setContentText(installService.getString(R.string.text_tap_to_manage));
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(installService.getString(R.string.text_tap_to_manage_details)));
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setWhen(new Date().getTime());
                builder.setAutoCancel(true);

                // large icon, scaled down to the maximum size on older releases
                if (bm != null) {
                    // Below API 27, an oversized bitmap is scaled to fit the large-icon limits
                    // while keeping its aspect ratio. With limits of, say, 256 by 256 and a 512 by
                    // 384 icon, scale is min(0.5, 0.667) = 0.5, giving 256 by 192. Math.max(1,
                    // ...) avoids dividing by a zero dimension.
                    if (Build.VERSION.SDK_INT < 27) {
                        Resources resources = installService.getResources();
                        int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                        int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                        if (bm.getWidth() > maxWidth || bm.getHeight() > maxHeight) {
                            double scale = Math.min((double) maxWidth / Math.max(1, bm.getWidth()),
                                    (double) maxHeight / Math.max(1, bm.getHeight()));
                            bm = Bitmap.createScaledBitmap(bm, (int) Math.ceil(bm.getWidth() * scale),
                                    (int) Math.ceil(bm.getHeight() * scale), true);
                        }
                    }
                    builder.setLargeIcon(bm);
                }
                builder.setOnlyAlertOnce(true);
                builder.setSmallIcon(R.drawable.holo_app);
                String firewallText = installService.getString(R.string.firewall_long);
                PendingIntent pendingIntent = PendingIntent.getActivity(installService.getApplicationContext(), 1, permsIntent, PendingIntent.FLAG_IMMUTABLE);
                builder.addAction(R.drawable.holo_firewall, firewallText, pendingIntent);
                // The request code keeps each popup's content intent apart, and FLAG_UPDATE_CURRENT
                // gives a matching intent the latest extras.
                builder.setContentIntent(PendingIntent.getActivity(installService.getApplicationContext(), id,
                        popupIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                if (shortIntent != null) {
                    String permsText = installService.getString(R.string.perms_long);
                    PendingIntent intent1 = PendingIntent.getActivity(installService.getApplicationContext(), 1,
                            shortIntent, PendingIntent.FLAG_IMMUTABLE);
                    builder.addAction(R.drawable.ic_shield, permsText, intent1);
                }
                // From API 26 on, the installation channel must exist before notify, or the
                // notification is not shown.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager channels = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (channels != null) {
                        UnsafeUtil.ensureNotificationChannel(installService.getApplicationContext(), channels, "installation");
                    }
                }
                Notification notif = builder.build();
                NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    // Posting under the intent hash means a later popup with the same id replaces
                    // this one.
                    mNotificationManager.notify(id, notif);
                }
            }
        }

        // cleanup
        dbBoot.close();
        db.close();

        // Runs only after both databases are closed. The follow-up task receives this task, which
        // owns both lists. Its title reads relinking if any app needs relinking, otherwise backup.
        if ((_ralist.size() != 0 || _balist.size() != 0)) {
            // relink and/or backup now
            new AppActionTask(this, c, c.getString((_ralist.size() != 0 ? R.string.text_relinking : R.string.title_backup_apps))).executeParallel(new Void[0]);
        }

        return null;
    }

    /**
     * Mode 0 has no work left for the main thread.
     */
    protected void onPostExecute0(Void result) {
    }

    /**
     * The title names the app as updated or installed, based on info.updated, and the notification
     * links to the apps shortcut.
     */
    public void showInstallNotification(AppInfo2 info, String message) {
        Context c = (Context) context;
        AbstractQueueSynchronizer.postNotification(c, c.getString(info.updated ? R.string.text_app_updated : R.string.text_app_installed, info.label), message, R.drawable.ic_backup, ViewUtils.getShortcutsProvider().getShortcutForApps(), 0, "installation");
    }

    private Void doInBackground1(Object[] params) {
        // The old favorite keyed by url is removed before the new one is stored.
        FavoriteStore db = new FavoriteStore((Activity) activity, 0);
        db.removeFav((String) items);

        StringBuilder sql = new StringBuilder();
        // Key prefix is "URI:" when installed, otherwise "SD:" when replaced, otherwise none. With
        // installed set and left text "abc", the key is "URI:abc".
        if (installed) {
            sql.append("URI:");
        } else if (replaced) {
            sql.append("SD:");
        }
        sql.append(((EditText) intent).getText().toString());
        String md5 = sql.toString();
        String cls = ((EditText) context).getText().toString();

        // Favorites are loaded only when the store's map is empty, so storeFav works on the full
        // set.
        if (((TreeMap) db.entries).isEmpty()) {
            db.loadFavs();
        }
        db.storeFav(md5, cls);
        db.close();
        return null;
    }

    /**
     * Tells the listener the favorite was saved, always reporting true.
     */
    protected void onPostExecute1(Void result) {
        ((ProgressListener) service).onCompleted(true);
    }
}
