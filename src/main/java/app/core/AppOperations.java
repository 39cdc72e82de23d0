/*
 * Backs up, restores, installs, moves and uninstalls Android packages, mostly through privileged
 * shell operations in lib3c_root, with plain file copies or the system uninstall screen used when
 * no root is ready. A backup runs through performBackup. It writes a version-tagged folder holding
 * the APK and splits, info.txt, tags.txt and widget data, plus a timestamped data/<backup
 * id>/<time> folder of zips and settings.txt, and then prunes old versions. restoreInstall works
 * the other way: it picks a backup folder, reinstalls or copies the APK, merges widgets, and then
 * calls restoreApp for data, native libraries and settings. relocateApp, moveToSystem,
 * uninstallApp and installFromBackup build on these steps, and verifyMove checks a move against
 * the package manager. The two list fields are caches that load and loadNotifState fill, one for
 * the Play Store auto-update list and one for the notification-disabled list.
 */
package app.core;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.util.Xml;

import ccc71.am.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lib3c.app.app_manager.receivers.app_installed_receiver;
import lib3c.app.app_manager.services.app_installed_service;
import lib3c.app.app_manager.services.app_restored_service;
import lib3c.app.app_manager.services.media_relink_service;
import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.lib3c_root;

import org.xmlpull.v1.XmlPullParser;

/**
 * Only the auto-update and notification methods at the end use instance state; every other member
 * is static and needs no instance.
 */
public final class AppOperations {
    /**
     * Extra pm install flags, placed after the caller's own options. From API level 34 the
     * low-target-SDK bypass is added to -d. Both variants carry leading and trailing spaces, so
     * they can be concatenated without extra separators.
     */
    public static final String installFlags = AndroidUtils.isSdkAtLeast(34) ? " --bypass-low-target-sdk-block -d " : " -d ";
    /**
     * Packages whose notifications are off, filled lazily by loadNotifState. It stays null until
     * then, and also stays null without root; while it is null the set methods still send their
     * command but keep no record.
     */
    public ArrayList<String> notifDisabledApps;
    /**
     * Packages that the Play Store database lists with auto_update=1. Each load call replaces the
     * list.
     */
    public ArrayList<String> packages;

    /**
     * Sort mode 3 runs an AnalysisTask. Every other mode runs a ZipShareTask, which also receives
     * the append flag and the mode. The activity is passed twice, once as the source of the
     * progress text and once as a further constructor argument, and both tasks start through
     * executeParallel.
     */
    public static void startAnalysis(final Activity activity, final ArrayList items, int sortMode, boolean append, final ProgressListener listener) {
        if (sortMode == 3) {
            new AnalysisTask(activity, activity.getString(R.string.text_analyzing_prepare), items, activity, listener).executeParallel(new Void[0]);
            return;
        }
        new ZipShareTask(activity, activity.getString(R.string.text_analyzing_prepare), items, append, activity, sortMode, listener).executeParallel(new Void[0]);
    }

    /**
     * Uninstall happens only when the backup reports success, so a failed backup never removes the
     * app. On failure the backup's own result is returned with its message. The uninstall uses the
     * ApplicationInfo carried by the backup result, and a null ai returns a failed mode 5 result
     * at once.
     */
    public static MoveResult backupAndUninstall(final Context context, final ApplicationInfo ai) {
        if (ai == null) {
            Log.w("3c.app.am", "Cannot uninstall an already uninstalled application");
            return new MoveResult(false, 5, null, "Application already uninstalled");
        }
        // The failure log uses backup.path, which holds the message here, because a failed result
        // is built with the message in its last argument.
        final MoveResult backup = backupApp(context, ai);
        if (!backup.success) {
            Log.e("3c.app.am", "Failed to backup app: " + backup.path);
            return backup;
        }
        return uninstallApp(context, backup.appInfo);
    }

    /**
     * Reads the package's backup filter and tag text from their databases, closing each database
     * right after the read. It then runs performBackup with a null handler, so the copy and zip
     * steps report no progress.
     */
    public static MoveResult backupApp(final Context context, final ApplicationInfo ai) {
        SettingsDatabase db = new SettingsDatabase(context, 1);
        final BackupFilter backupFilter = db.getBackupSettings(ai.packageName);
        db.close();
        final AppInfo2 entry = new AppInfo2();
        entry.appInfo = ai;
        final AppInfoDatabase db2 = new AppInfoDatabase(context, 1);
        entry.tags = db2.getTagsOf(entry.appInfo.packageName);
        db2.close();
        return performBackup(context, entry, backupFilter, null);
    }

    /**
     * Writes one backup version under getBackupDir(package, filter.sortIndex, version tag). The
     * steps run in order: metadata (icon, info.txt, tags.txt, settings.txt), APK files, private
     * data zips, and then the OBB, external, secondary and extra-folder zips. Each zip step after
     * the data runs only while result.success holds. Pruning of old APK and data versions comes
     * last and runs whatever the outcome; handler may be null.
     */
    public static MoveResult performBackup(final Context ctx, final AppInfo2 entry, final BackupFilter filter, final AsyncTaskBase handler) {
        // The result mode is 2 when the filter leaves the APK out and 1 when it includes it. Every
        // result built below carries this mode.
        final int relocMode = (!filter.includeApk) ? 2 : 1;
        final ApplicationInfo ai = entry.appInfo;
        final String appName = ai.packageName;
        // The version tag names the version folder, e.g. 42_1.2. It is null for an unknown
        // package, and getBackupDir then uses an empty tag.
        final String versionTag = getVersionTag(ctx, ai);
        final String backupPath = getBackupDir(appName, filter.sortIndex, versionTag, true);
        // A null path means that no configured backup folder, including the fallback folder 0, is
        // usable. The backup fails before anything is written.
        if (backupPath == null) {
            Log.e("3c.app.am", "Failed to initialize backup directory - Cannot backup apps");
            return new MoveResult(false, relocMode, ai, appName + ": Backup directory problem");
        }
        // Candidate sources come in findBackupFiles order. Index 0 is the APK itself, followed by
        // split APKs, data folders and odex files, and the copy loops below depend on index 0
        // being the APK.
        final String[] srcFiles = findBackupFiles(ctx, ai);
        boolean found = false;
        for (final String srcFile : srcFiles) {
            if (new File(srcFile).exists()) {
                found = true;
            }
        }
        // When none of the candidates exist there is nothing to save. The method returns success
        // with a Nothing to backup message rather than a failure.
        if (!found) {
            Log.v("3c.app.am", "Failed to initialize backup directory - Nothing to backup");
            return new MoveResult(true, relocMode, ai, appName + ": Nothing to backup");
        }
        final String appLabel = PackageUtils.getAppLabel(ctx, ai);
        String apkFile;
        // For packages with flag bit 0x1 set whose source is not under /system/app/, the recorded
        // APK path is the system APK that findSystemApk finds. When none matches, it is
        // /system/app/<source file name>. Every other package records its own APK path.
        if ((ai.flags & 0x1) == 0x1 && !ai.sourceDir.startsWith("/system/app/")) {
            apkFile = findSystemApk(ctx, ai);
            if (apkFile == null) apkFile = "/system/app/" + new File(ai.sourceDir).getName();
        } else {
            apkFile = PackageUtils.getApkPath(ai);
        }
        final AppInfoDatabase db = new AppInfoDatabase(ctx, 0);
        // The icon is taken from the app-info database and saved beside the backup as icon.png.
        db.saveIcon(db.getIconFor(ai), backupPath.concat("/icon.png"));
        db.close();
        // Whether the backup folder is a local file decides whether the root write fallbacks below
        // may run.
        final boolean backupHasPermission = FileFactory.get(backupPath).isLocalFile(null);

        // info.txt holds four CRLF-terminated lines: label, recorded APK path, version tag and
        // installer package. The installer line is empty when the package manager knows no
        // installer.
        try {
            final OutputStream out = FileUtils.getChild(backupPath, "info.txt").getOutputStream();
            final OutputStreamWriter outWriter = new OutputStreamWriter(out);
            final BufferedWriter bOut = new BufferedWriter(outWriter, 100);
            bOut.write(appLabel + "\r\n");
            bOut.write(apkFile + "\r\n");
            bOut.write(versionTag + "\r\n");
            // getInstallerPackageName returns null for packages installed without a recorded
            // installer. The null is written as an empty line so the line count stays fixed.
            String installer = ctx.getPackageManager().getInstallerPackageName(ai.packageName);
            if (installer == null) {
                installer = "";
            }
            bOut.write(installer + "\r\n");
            bOut.close();
        } catch (Exception ex) {
            // When the normal write fails, root writes the file instead, but only the first three
            // lines, without the installer.
            if (lib3c_root.rootReady && backupHasPermission) {
                final String content = appLabel + "\r\n" + apkFile + "\r\n" + versionTag + "\r\n";
                lib3c_root.rootWriteFile(content, FileUtils.joinPath(backupPath, "info.txt"), true);
            }
        }
        // tags.txt is written only when the package has tags, with the same root fallback that
        // info.txt has.
        if (entry.tags != null) {
            try {
                final OutputStream out = FileUtils.getChild(backupPath, "tags.txt").getOutputStream();
                final OutputStreamWriter outWriter = new OutputStreamWriter(out);
                final BufferedWriter bOut = new BufferedWriter(outWriter, 100);
                bOut.write(entry.tags + "\r\n");
                bOut.close();
            } catch (Exception ex3) {
                if (lib3c_root.rootReady && backupHasPermission) {
                    lib3c_root.rootWriteFile(entry.tags + "\r\n", FileUtils.joinPath(backupPath, "tags.txt"), true);
                }
            }
        }
        // Settings and data zips of this version go to data/<backup id>/<current time in ms>, so
        // every backup run creates a new data subfolder. restoreApp later picks the subfolder
        // whose name sorts last.
        final FileBase dataFolder = FileUtils.getChild(backupPath, "data/" + BackupCatalog.getBackupId(ctx) + "/" + new Date().getTime());
        final SettingsDatabase sdb = new SettingsDatabase(ctx, 0);
        // Per-package state saved to settings.txt: the relink flag (written as notif_disabled),
        // the disabled-component favorites, six Xposed app configurations and the firewall states
        // of the app's uid.
        final boolean notifDisabled = sdb.hasRelink(entry.packageName);
        final String[] disabled = sdb.getFavorites(entry.packageName);
        sdb.close();
        // Each Xposed configuration is read under a key that restoreApp writes back with
        // addXposedAppConfig.
        final String rotate = lib3c_xposed_helper.getXposedAppConfig(ctx, "at_rotate_apps", entry.packageName);
        final String full_screen = lib3c_xposed_helper.getXposedAppConfig(ctx, "at_full_screen_apps", entry.packageName);
        final String screen_on = lib3c_xposed_helper.getXposedAppConfig(ctx, "at_screen_apps", entry.packageName);
        final String locked = lib3c_xposed_helper.getXposedAppConfig(ctx, "at_locked_apps", entry.packageName);
        final String crystal = lib3c_xposed_helper.getXposedAppConfig(ctx, "at_crystal_apps", entry.packageName);
        final String perms = lib3c_xposed_helper.getXposedAppConfig(ctx, "at_permission_apps", entry.packageName);
        final ServiceConnector conn = new ServiceConnector(ctx, 0);
        // The firewall states come from the bound service, and the binding is released right after
        // the read.
        final boolean[] firewallBlocked = conn.getBlockedStates(entry.appInfo.uid);
        ServiceUtils.unbind(ctx, conn);
        BufferedWriter bOut2 = null;
        try {
            dataFolder.canAccessAsRoot();
            final OutputStream out2 = FileUtils.getChild(dataFolder, "settings.txt").getOutputStream();
            final OutputStreamWriter outWriter2 = new OutputStreamWriter(out2);
            bOut2 = new BufferedWriter(outWriter2, 100);
            // Each key=value line is read back by the settings switch in restoreApp. An exception
            // while writing is swallowed after the writer is closed, so a partial or absent
            // settings.txt does not fail the backup.
            bOut2.write("notif_disabled=" + notifDisabled + "\r\n");
            bOut2.write("firewall_blocked=");
            int notifCount = 0;
            // Firewall flags are written inverted: a true blocked state is written as false.
            // restoreApp inverts them back by testing for the string false, so {true, false} is
            // stored as false,true and restored as {true, false}.
            for (final boolean notifBlocked : firewallBlocked) {
                if (notifCount++ > 0) {
                    bOut2.write(",");
                }
                bOut2.write(notifBlocked ? "false" : "true");
            }
            bOut2.write("\r\n");
            bOut2.write("disabled=");
            int disabledCount = 0;
            // Component names are joined with commas. restoreApp turns the commas into spaces
            // before disabling the components again.
            for (final String component : disabled) {
                if (disabledCount++ > 0) {
                    bOut2.write(",");
                }
                bOut2.write(component);
            }
            bOut2.write("\r\n");
            bOut2.write("rotation=" + rotate + "\r\n");
            bOut2.write("full_screen=" + full_screen + "\r\n");
            bOut2.write("screen_on=" + screen_on + "\r\n");
            bOut2.write("locked=" + locked + "\r\n");
            bOut2.write("crystal=" + crystal + "\r\n");
            bOut2.write("perms=" + perms + "\r\n");
            bOut2.close();
        } catch (Exception e) {
            if (bOut2 != null) {
                try {
                    bOut2.close();
                } catch (IOException ex5) {
                }
            }
        }
        // The base APK is always stored as <package>.apk in the version folder, whatever its
        // installed name, e.g. base.apk.
        final String tarPath = FileUtils.joinPath(backupPath, appName + ".apk");
        final MoveResult result;
        // Without root or pseudo root, only APK files are copied: index 0 becomes <package>.apk
        // and any other .apk keeps its own name, while data folders are skipped. This app's own
        // package always takes the second branch, even without root.
        if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot && !appName.equals(ctx.getPackageName())) {
            for (int i = 0; i < srcFiles.length; i++) {
                if (i == 0) {
                    AppManagerState.copyFile(ctx, FileFactory.get(srcFiles[0]), FileFactory.get(tarPath), handler, new byte[4096]);
                } else if (srcFiles[i].endsWith(".apk")) {
                    final FileEntry split = FileFactory.get(srcFiles[i]);
                    AppManagerState.copyFile(ctx, split, FileUtils.getChild(backupPath, split.getName()), handler, new byte[4096]);
                }
            }
            // In this branch success only means that the copied base APK exists; split copies are
            // not checked.
            result = new MoveResult(relocMode, ai, tarPath);
            final FileEntry archive = FileFactory.get(tarPath);
            if (archive.exists()) {
                result.success = true;
            } else {
                Log.w("3c.app.am", "Failed to backup " + appName + " - Backup file " + archive.getDisplayPath() + " missing");
                CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + result.packageName + " APK (" + archive.getDisplayPath() + ")");
                result.success = false;
            }
        } else {
            // With root or pseudo root, directories are matched by canonical path, so /data/data
            // and /data/user_de/0 are recognised even when they are reached through a link.
            // Regular files are copied only when the filter includes the APK.
            String internalData = null;
            String userData = null;
            for (int i = 0; i < srcFiles.length; i++) {
                final FileBase src = FileFactory.get(srcFiles[i]);
                if (src.isDirectory()) {
                    if (src.exists()) {
                        if (src.getCanonicalPath().startsWith("/data/data/")) {
                            internalData = srcFiles[i];
                        } else if (src.getCanonicalPath().startsWith("/data/user_de/0/")) {
                            userData = srcFiles[i];
                        }
                    }
                } else if (filter.includeApk && src.exists()) {
                    // Apart from the base APK (i == 0) and split APKs, only .odex files are
                    // copied, renamed to <package>.odex. Other files in the list are ignored.
                    if (i != 0 && !srcFiles[i].endsWith(".apk")) {
                        if (srcFiles[i].endsWith(".odex")) {
                            final String dstOdex = FileUtils.joinPath(backupPath, appName + ".odex");
                            final FileEntry dstEntry = FileFactory.get(dstOdex);
                            // An accessible destination gets a normal 1 MB-buffered copy.
                            // Otherwise any old copy is removed and root copies the file.
                            if (dstEntry.isAccessible()) {
                                final FileEntry srcEntry = FileFactory.get(srcFiles[i]);
                                AppManagerState.copyFile(ctx, srcEntry, dstEntry, handler, new byte[1048576]);
                            } else {
                                if (FileFactory.get(dstOdex).exists()) {
                                    lib3c_root.rmFile(dstOdex, false);
                                }
                                lib3c_root.rootCopy(srcFiles[i], dstOdex, false);
                            }
                        }
                    } else {
                        final FileEntry srcEntry = FileFactory.get(srcFiles[i]);
                        // Index 0 goes to <package>.apk. Splits keep their own file names inside
                        // the version folder.
                        final FileBase dst11 = FileFactory.get(i == 0 ? tarPath : FileUtils.getChild(backupPath, FileFactory.get(srcFiles[i]).getName()).getPath());
                        // The copy is skipped when source and destination are the same file.
                        if (!srcEntry.isSameFile(dst11)) {
                            AppManagerState.copyFile(ctx, srcEntry, dst11, handler, new byte[1048576]);
                        }
                    }
                }
            }
            result = new MoveResult(relocMode, ai, tarPath);
            final FileEntry archive = FileFactory.get(tarPath);
            final FileEntry apkFile2 = FileFactory.get(PackageUtils.getApkPath(ai));
            // The APK backup is accepted only when the archive exists, is non-empty and has
            // exactly the installed APK's length. A 10 MB installed base.apk with a 9 MB copy
            // fails here, the failure is appended to the log file, and a default message is set
            // when none exists.
            if (filter.includeApk && (!archive.exists() || archive.length() == 0L || apkFile2.length() != archive.length())) {
                Log.e("3c.app.am", "Failed to backup " + result.packageName + " APK (" + archive.getDisplayPath() + ") not found: " + archive.exists() + " / " + archive.length() + " / " + apkFile2.length() + " (" + PackageUtils.getApkPath(ai) + ")");
                CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + result.packageName + " APK (" + archive.getDisplayPath() + ")");
                result.success = false;
                if (result.message == null) {
                    result.message = "Failed to backup " + result.packageName;
                }
            } else if (filter.includeData && (internalData != null || lib3c_root.pseudoRoot)) {
                final FileBase tarZip = FileUtils.getChild(dataFolder.getPath(), appName + ".zip");
                final FileBase userTarZip = FileUtils.getChild(dataFolder.getPath(), appName + "_user.zip");
                FileEntry updated;
                // Under pseudo root the system backup writes a tar to
                // /data/local/tmp/backup_<package>.tar.gz, which is converted to <package>.zip.
                // Packages that disallow backup count as done, with no zip.
                if (lib3c_root.pseudoRoot) {
                    if (PackageUtils.isBackupAllowed(entry.appInfo)) {
                        final String newTarPath = "/data/local/tmp/backup_" + appName + ".tar.gz";
                        lib3c_root.pseudoBackup(appName, newTarPath);
                        final TarArchive tarCopy = new TarArchive(newTarPath, true);
                        TarArchive tarSource = tarCopy;
                        String usedTarPath = newTarPath;
                        boolean decoded = true;
                        // A tar with entries is used as it is. An empty or unreadable one is
                        // treated as an Android backup stream: its 8-byte header is copied
                        // unchanged, and its body is decrypted when needed, into
                        // new_<package>.tar.gz in the app's files folder.
                        if (tarCopy.getEntries() == null || tarCopy.getEntries().isEmpty()) {
                            // the backup is not a plain tar: strip the Android backup header (and encryption)
                            final String fixedTarPath = FileUtils.joinPath(ctx.getFilesDir().getPath(), "new_" + appName + ".tar.gz");
                            InputStream in5 = null;
                            OutputStream out3 = null;
                            try {
                                in5 = FileFactory.get(newTarPath).getInputStream();
                                final byte[] buffer = new byte[1024];
                                // The 8 header bytes are copied to the output even when fewer were
                                // read; a short read is only logged.
                                final int k2 = in5.read(buffer, 0, 8);
                                if (k2 != 8) {
                                    Log.e("3c.app.am", "Failed to read tar.gz header (" + k2 + ")");
                                }
                                out3 = FileFactory.get(fixedTarPath).getOutputStream();
                                out3.write(buffer, 0, 8);
                                // Bytes 4 to 7 of that header choose the path. When they differ
                                // from the fixed values tested here, the body is treated as
                                // encrypted and the key lines are read; when they match, the rest
                                // is copied as it is.
                                if (buffer[4] != 78 || buffer[5] != 79 || buffer[6] != 78 || buffer[7] != 69) {
                                    // encryption algorithm line
                                    BackupUtils.readLine(in5).equals("56");
                                    // The key lines follow in a fixed order: user salt, checksum
                                    // salt, round count, user IV and the encrypted master key
                                    // blob. Every line except the round count is hex, and a round
                                    // count that does not parse stays 0.
                                    final byte[] userSalt = BackupUtils.hexToBytes(BackupUtils.readLine(in5));
                                    final byte[] checksumSalt = BackupUtils.hexToBytes(BackupUtils.readLine(in5));
                                    final String roundsText = BackupUtils.readLine(in5);
                                    int rounds = 0;
                                    try {
                                        rounds = Integer.parseInt(roundsText);
                                    } catch (NumberFormatException ex6) {
                                    }
                                    final byte[] userIv = BackupUtils.hexToBytes(BackupUtils.readLine(in5));
                                    final byte[] masterKeyBlob = BackupUtils.hexToBytes(BackupUtils.readLine(in5));
                                    // One AES/CBC/PKCS5Padding cipher object is initialised twice:
                                    // first for the key blob and then for the data stream.
                                    final Cipher decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
                                    final SecretKeySpec userKey = BackupUtils.deriveDefaultKey(rounds, userSalt);
                                    final IvParameterSpec iv2 = new IvParameterSpec(userIv);
                                    // Mode 2 is Cipher.DECRYPT_MODE. The key derived from the
                                    // default password and the user salt unlocks the master key
                                    // blob.
                                    decryptor.init(2, new SecretKeySpec(userKey.getEncoded(), "AES"), iv2);
                                    final byte[] data = decryptor.doFinal(masterKeyBlob);
                                    // The decrypted blob is length-prefixed: IV length, IV, key
                                    // length, key, checksum length, checksum. With a 16-byte IV
                                    // and a 32-byte key, the IV is data[1..17), the key length
                                    // sits at data[17], the key is data[18..50), the checksum
                                    // length is at data[50] and the checksum starts at 51.
                                    final byte ivLength = data[0];
                                    final int ivEnd = 1 + ivLength;
                                    final byte[] masterIv = Arrays.copyOfRange(data, 1, ivEnd);
                                    final int keyStart = ivLength + 2;
                                    final int keyEnd = data[ivEnd] + keyStart;
                                    final byte[] masterKey = Arrays.copyOfRange(data, keyStart, keyEnd);
                                    final int checksumStart = keyEnd + 1;
                                    final byte[] checksum = Arrays.copyOfRange(data, checksumStart, checksumStart + data[keyEnd]);
                                    // Each key byte is widened to a char for the key derivation.
                                    // The checksum is derived with the flag true first and, on a
                                    // mismatch, again with false.
                                    final char[] likey = new char[masterKey.length];
                                    for (int jj = 0; jj < masterKey.length; ++jj) {
                                        likey[jj] = (char) masterKey[jj];
                                    }
                                    byte[] tmpData = BackupUtils.deriveAesKey(likey, checksumSalt, rounds, true).getEncoded();
                                    if (!Arrays.equals(tmpData, checksum)) {
                                        Log.e("3c.app.am", "Checksum does not match");
                                        final char[] likey2 = new char[masterKey.length];
                                        for (int jj = 0; jj < masterKey.length; ++jj) {
                                            likey2[jj] = (char) masterKey[jj];
                                        }
                                        tmpData = BackupUtils.deriveAesKey(likey2, checksumSalt, rounds, false).getEncoded();
                                    }
                                    // A mismatch after both tries is only logged. Decryption goes
                                    // on with the master key anyway.
                                    if (!Arrays.equals(tmpData, checksum)) {
                                        Log.e("3c.app.am", "Checksum does not match");
                                    }
                                    final IvParameterSpec clear_iv2 = new IvParameterSpec(masterIv);
                                    // The master key and IV now decrypt the rest of the stream.
                                    // The input is wrapped so that the copy loop below reads
                                    // plaintext.
                                    decryptor.init(2, new SecretKeySpec(masterKey, "AES"), clear_iv2);
                                    in5 = new CipherInputStream(in5, decryptor);
                                }
                                int readBytes;
                                // Copies the remaining stream in 1 KB chunks until read returns 0
                                // or less.
                                while ((readBytes = in5.read(buffer)) > 0) {
                                    out3.write(buffer, 0, readBytes);
                                }
                                out3.close();
                                out3 = null;
                                // The original tar is closed and replaced by the decoded file.
                                // That file becomes the one deleted after the conversion.
                                tarCopy.close();
                                tarSource = new TarArchive(fixedTarPath, true);
                                usedTarPath = fixedTarPath;
                            } catch (Exception ex7) {
                                Log.e("3c.app.am", "Failed to read Android backup", ex7);
                                decoded = false;
                            } finally {
                                if (in5 != null) {
                                    try {
                                        in5.close();
                                    } catch (IOException ex10) {
                                    }
                                }
                                if (out3 != null) {
                                    try {
                                        out3.close();
                                    } catch (IOException ex11) {
                                    }
                                }
                            }
                        }
                        // The temporary tar is always closed and removed. Only a decoded one is
                        // converted to <package>.zip and kept for the touch below.
                        if (decoded) {
                            BackupUtils.tarToZip(entry.packageName, tarSource, tarZip, handler);
                        }
                        result.success = decoded;
                        tarSource.close();
                        lib3c_root.rmFile(usedTarPath, false);
                        updated = decoded ? tarZip : null;
                    } else {
                        result.success = true;
                        updated = null;
                    }
                } else {
                    // With real root the data folder is zipped directly. beginAccess and endAccess
                    // are paired around each folder.
                    FileAccess.beginAccess(internalData);
                    final ArrayList<FileEntry> tmpList = new ArrayList<FileEntry>(30);
                    tmpList.add(FileFactory.get(internalData));
                    final FileSelection selection = new FileSelection(null, false, tarZip, false, false, null);
                    selection.addEntries(tmpList);
                    // Cache folders are added with addChild only when includeCache is false, so
                    // the added children are the parts kept out of the zip. lib is always left
                    // out, and so is magisk for this app's own backup.
                    if (!filter.includeCache) {
                        selection.addChild(FileFactory.get(internalData + "/cache").resolveLink());
                        selection.addChild(FileFactory.get(internalData + "/code_cache").resolveLink());
                    }
                    selection.addChild(FileFactory.get(internalData + "/lib").resolveLink());
                    if (ctx.getPackageName().equals(appName)) {
                        selection.addChild(FileFactory.get(internalData + "/magisk").resolveLink());
                    }
                    // A failed internal-data zip is logged to the log file but still reports the
                    // zip for touch.
                    result.success = AppManagerState.createZip(ctx, selection, handler);
                    if (!result.success) {
                        CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + result.packageName + " internal data (" + internalData + ")");
                    }
                    updated = tarZip;
                    FileAccess.endAccess(internalData);
                    // user_de data is zipped the same way into <package>_user.zip. Its result is
                    // ANDed into the overall success, so either zip failing fails the backup.
                    FileAccess.beginAccess(userData);
                    final ArrayList<FileEntry> tmpList2 = new ArrayList<FileEntry>(30);
                    tmpList2.add(FileFactory.get(userData));
                    final FileSelection selection2 = new FileSelection(null, false, userTarZip, false, false, null);
                    selection2.addEntries(tmpList2);
                    if (!filter.includeCache) {
                        selection2.addChild(FileFactory.get(userData + "/cache").resolveLink());
                        selection2.addChild(FileFactory.get(userData + "/code_cache").resolveLink());
                    }
                    selection2.addChild(FileFactory.get(userData + "/lib").resolveLink());
                    final boolean userSuccess = AppManagerState.createZip(ctx, selection2, handler);
                    if (!userSuccess) {
                        CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + result.packageName + " user internal data (" + userData + ")");
                    }
                    result.success &= userSuccess;
                    FileAccess.endAccess(userData);
                    final String newTarPath = "/data/local/tmp/backup_" + result.packageName + ".tar.gz";
                    lib3c_root.runRootScript("backup " + result.packageName + " " + newTarPath, true);
                }
                // Touches the fresh data zip so its modification time is current.
                if (updated != null) {
                    updated.touch();
                }
            } else {
                result.success = true;
            }

            // With full root, a data backup fails with the no_global_namespace_backup message when
            // /data/data/<package> is not visible.
            if (lib3c_root.rootReady && !FileFactory.get(internalData).exists() && filter.includeData && result.success) {
                result.success = false;
                result.message = ctx.getString(R.string.no_global_namespace_backup);
            }

            // A root copy of the system appwidgets.xml is placed in the backup. backupAppWidgets
            // then reduces it to this package's host in appwidgets.xml and deletes the copy.
            if (lib3c_root.rootReady) {
                lib3c_root.rootCopy("/data/system/appwidgets.xml", backupPath.concat("/appwidgets_backup.xml"), false);
            }
            backupAppWidgets(backupPath.concat("/"), appName, backupPath.concat("/appwidgets_backup.xml"));
        }

        final String entry1 = result.packageName;
        // The extra storage zips run only after the APK and data parts succeeded.
        if (result.success) {
            final ArrayList<FileEntry> tmpList2 = new ArrayList<FileEntry>(30);
            final FileBase obbZip = FileFactory.get(backupPath.concat("/expansions.zip"));
            // External storage root, e.g. /storage/emulated/0. The OBB, Android/data and
            // extra-folder paths are built from it.
            final String prefixPath = CacheAccessChecker.getExternalStorage(ctx).getPath();
            FileBase obbFolder = FileFactory.get(prefixPath + "/Android/obb/" + appName);
            // OBB files are zipped to expansions.zip only when the APK is included and the OBB
            // folder exists.
            if (filter.includeApk && obbFolder.exists()) {
                long[] attr = lib3c_root.getLastModTimes(new String[] { obbFolder.getPath(), obbZip.getPath() });
                boolean newerObb = !(attr[0] < attr[1] && obbZip.length() != 0L);
                if (!newerObb) {
                    final FileBase obbTestFile = FileFactory.get("zip://" + obbZip.getPath());
                    if (obbTestFile.exists()) {
                        newerObb = obbTestFile.listFiles().length == 0;
                    }
                }
                if (newerObb) {
                    // Without root, the folder is read through the storage access framework when a
                    // valid grant exists.
                    if (!lib3c_root.rootReady) {
                        final SafFile safFolder = new SafFile(obbFolder);
                        if (safFolder.isValid()) {
                            obbFolder = safFolder;
                        }
                    }
                    tmpList2.add(obbFolder);
                    final FileSelection selection3 = new FileSelection(null, false, obbZip, false, false, null);
                    selection3.addEntries(tmpList2);
                    // This zip assigns success instead of ANDing it. It only runs while success is
                    // true, so the effect is the same.
                    result.success = AppManagerState.createZip(ctx, selection3, handler);
                    tmpList2.clear();
                    if (!result.success) {
                        CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + entry1 + " expansion files (" + obbFolder + ")");
                    }
                }
            }
            // External app data under Android/data goes to extra_data.zip in the data version
            // folder. From API level 30 the path is mapped to one that DocumentUtils can access.
            if (filter.includeStorage) {
                final FileBase obbZip2 = FileUtils.getChild(dataFolder.getPath(), "extra_data.zip");
                FileEntry extraDataFolder = FileFactory.get(prefixPath + "/Android/data/" + appName);
                if (AndroidUtils.isSdkAtLeast(30)) {
                    extraDataFolder = FileFactory.get(DocumentUtils.getAccessiblePath(ctx, extraDataFolder.getPath()));
                }
                if (extraDataFolder.exists()) {
                    long[] attr2 = lib3c_root.getLastModTimes(new String[] { extraDataFolder.getPath(), obbZip2.getPath() });
                    // Same freshness rule as the OBB zip, without the recheck for an empty
                    // archive.
                    boolean newerObb2 = !(attr2[0] < attr2[1] && obbZip2.length() != 0L);
                    if (newerObb2) {
                        final FileSelection selection4 = new FileSelection(null, false, obbZip2, false, false, null);
                        selection4.addEntry(extraDataFolder);
                        // For this app's own backup, its work folder is added as a child, and also
                        // the emulated/0 spelling of an emulated/legacy path, e.g.
                        // /storage/emulated/legacy/x and /storage/emulated/0/x.
                        if (ctx.getPackageName().equals(appName)) {
                            final String cachePath = FileFactory.get(Prefs.getWorkPath()).getAbsolutePath();
                            selection4.addChild(FileFactory.get(cachePath));
                            final String cachePath2 = cachePath.replace("emulated/legacy", "emulated/0");
                            if (!cachePath2.equals(cachePath)) {
                                selection4.addChild(FileFactory.get(cachePath2));
                            }
                        }
                        if (!filter.includeCache) {
                            selection4.addChild(FileFactory.get(extraDataFolder.getPath() + "/cache").resolveLink());
                        }
                        result.success &= AppManagerState.createZip(ctx, selection4, handler);
                        if (!result.success) {
                            CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + entry1 + " external data (" + extraDataFolder + ")");
                        }
                    }
                }
                // A secondary storage data path, when one exists, is zipped to
                // extra_secondary_data.zip with the same freshness and empty-archive checks. Its
                // cache child is added even when includeCache is true.
                final String secondaryDir = CacheAccessChecker.getSecondaryDataPath(ctx);
                if (secondaryDir != null) {
                    final FileBase obbZip3 = FileUtils.getChild(dataFolder.getPath(), "extra_secondary_data.zip");
                    final FileEntry extraSecondaryFolder = FileFactory.get(secondaryDir + "/" + appName);
                    if (extraSecondaryFolder.exists()) {
                        long[] attr3 = lib3c_root.getLastModTimes(new String[] { extraSecondaryFolder.getPath(), obbZip3.getPath() });
                        boolean newerObb3 = !(attr3[0] < attr3[1] && obbZip3.length() != 0L);
                        if (!newerObb3) {
                            final FileBase obbTestFile2 = FileFactory.get("zip://" + obbZip3.getPath());
                            if (obbTestFile2.exists()) {
                                newerObb3 = obbTestFile2.listFiles().length == 0;
                            }
                        }
                        if (newerObb3) {
                            final FileSelection selection5 = new FileSelection(null, false, obbZip3, false, false, null);
                            selection5.addEntry(extraSecondaryFolder);
                            if (ctx.getPackageName().equals(appName)) {
                                final String cachePath3 = FileFactory.get(Prefs.getWorkPath()).getAbsolutePath();
                                selection5.addChild(FileFactory.get(cachePath3));
                                final String cachePath4 = cachePath3.replace("emulated/legacy", "emulated/0");
                                if (!cachePath4.equals(cachePath3)) {
                                    selection5.addChild(FileFactory.get(cachePath4));
                                }
                            }
                            selection5.addChild(FileFactory.get(extraSecondaryFolder.getPath() + "/cache").resolveLink());
                            result.success &= AppManagerState.createZip(ctx, selection5, handler);
                            if (!result.success) {
                                CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + entry1 + " secondary external data (" + extraSecondaryFolder + ")");
                            }
                        }
                    }
                }
            }
            // extraClassName is a path under external storage to one more folder to save. The zip
            // is named after the parent's relative path with / replaced by $. With storage
            // /storage/emulated/0 and /Docs/App, the parent is /Docs and the zip is $Docs.zip; a
            // folder directly under storage gives $.zip.
            if (filter.extraClassName != null && !filter.extraClassName.isEmpty()) {
                final String extraPath = CacheAccessChecker.getExternalStorage(ctx).getPath();
                final FileBase extraFolder = FileFactory.get(extraPath + filter.extraClassName);
                final String relative = extraFolder.getParentPath().substring(extraPath.length());
                final String relative2 = relative.isEmpty() ? "/" : relative;
                final FileBase extraZip = FileUtils.getChild(dataFolder.getPath(), relative2.replace("/", "$") + ".zip");
                if (extraFolder.exists()) {
                    long[] attr4 = lib3c_root.getLastModTimes(new String[] { extraFolder.getPath(), extraZip.getPath() });
                    boolean newerObb4 = !(attr4[0] < attr4[1] && extraZip.length() != 0L);
                    if (newerObb4) {
                        final FileSelection selection6 = new FileSelection(null, false, extraZip, false, false, null);
                        selection6.addEntry(extraFolder);
                        result.success &= AppManagerState.createZip(ctx, selection6, handler);
                        if (!result.success) {
                            CodecUtils.appendLog(Prefs.getLogPath(ctx), "Failed to backup " + entry1 + " extra folder (" + extraPath + filter.extraClassName + ")");
                        }
                    }
                }
            }
            // On full success the package folder, parent of the version folder, is touched, and
            // the entry's backupInfo gets the current time.
            if (result.success) {
                if (entry.backupInfo != null) entry.backupInfo.lastMod = new Date().getTime();
                FileFactory.get(backupPath).getParent().touch();
            } else {
                Log.e("3c.app.am", "Cannot update  - second failure");
            }
        } else {
            Log.e("3c.app.am", "Cannot update backup date - first failure");
        }

        // remove the oldest backups beyond the configured number of versions
        final FileEntry backupRoot = FileFactory.get(backupPath).getParent().getParent();
        // Pruning keeps only versions under this backup root that have no .protected file. Entries
        // are removed from the end of the catalog list until apkVersion remain, so an apkVersion
        // of 0 deletes every unprotected version in the list.
        final FileEntry[] backups = new BackupCatalog().listBackups(appName, true);
        final ArrayList<FileEntry> agedVersions = new ArrayList<FileEntry>();
        for (final FileEntry version : backups) {
            if (version.getPath().startsWith(backupRoot.getPath()) && !FileUtils.getChild(version, ".protected").exists()) {
                agedVersions.add(version);
            }
        }
        while (agedVersions.size() > filter.apkVersion) {
            DocumentUtils.delete(agedVersions.remove(agedVersions.size() - 1));
        }
        // Data versions are pruned the same way, but only with root or pseudo root and only when
        // data or storage was requested. The timestamp folders are sorted with FileComparator(2)
        // and trimmed from the end down to dataVersion.
        if ((lib3c_root.rootReady || lib3c_root.pseudoRoot) && (filter.includeData || filter.includeStorage)) {
            agedVersions.clear();
            final FileEntry[] backups2 = ((FileBase) dataFolder.getParent()).listFiles();
            if (backups2 != null) {
                Arrays.sort(backups2, new FileComparator(2));
                for (final FileEntry version2 : backups2) {
                    if (!FileUtils.getChild(version2.getPath(), ".protected").exists()) {
                        agedVersions.add(version2);
                    }
                }
            }
            while (agedVersions.size() > filter.dataVersion) {
                DocumentUtils.delete(agedVersions.remove(agedVersions.size() - 1));
            }
        }

        return result;
    }

    /**
     * Verify a move was applied as expected
     *
     * @param ctx    context to get the application info
     * @param result move result to update based on the move target
     */
    public static void verifyMove(final Context ctx, final MoveResult result) {
        // The package is looked up again. A NameNotFoundException leaves ai_app null and takes the
        // not-installed branch.
        ApplicationInfo ai_app = null;
        try {
            ai_app = ctx.getPackageManager().getApplicationInfo(result.packageName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
        }
        if (ai_app != null) {
            // Each mode has its own success test: 8 needs the package on external storage, 6 needs
            // it not to be a system app, 7 needs it to be a system app, and 9 needs result.path to
            // exist. Any other outcome, including an unlisted mode, is a failure.
            if (result.mode == 8 && PackageUtils.isOnExternal(ai_app)) result.success = true;
            else if (result.mode == 6 && !PackageUtils.isSystemApp(ai_app)) result.success = true;
            else if (result.mode == 7 && PackageUtils.isSystemApp(ai_app)) result.success = true;
            // a link move: the APK path is now the link to the moved copy
            else if (result.mode == 9 && new File(result.path).exists()) result.success = true;
            else {
                Log.w("3c.app.am", "Failed to move package " + ai_app.packageName + " - APK not moved");
                result.success = false;
            }
        } else {
            // When the package is no longer known, success means that the target file exists, and
            // a reboot is always flagged.
            final String path = result.path;
            if (!(result.success = new File(path).exists()))
                Log.w("3c.app.am", "Failed to move package " + path + " - APK file not found at " + path);
            result.rebootNeeded = true;
        }
    }

    /**
     * Delete all the application files
     *
     * @param apkFile APK file of the application package if it still exists.
     */
    public static void deleteAppFiles(final String apkFile) {
        /* first delete the possible .odex file */
        String odexFile = apkFile.substring(0, apkFile.length() - 3).concat("odex");
        // The odex name replaces the last three characters of the path, e.g. /data/app/foo.apk
        // becomes /data/app/foo.odex. An existing odex is made writable and removed.
        if (FileFactory.get(odexFile).exists()) {
            lib3c_root.rootChmod(true, false, "777", odexFile);
            lib3c_root.rmFile(odexFile, false);
        }

        /* then perform check on file */
        final File path = new File(apkFile);
        final File file = path.getParentFile();
        if (file != null) {
            // The parent folder is removed only when it holds nothing but the APK and the lib
            // folders. The first other entry stops the scan: only the lib folders (primary ABI,
            // secondary ABI and plain lib) are removed and the folder stays.
            final FileEntry[] files = FileFactory.get(file.getPath()).listFiles(null);
            if (files != null) {
                for (final FileEntry child : files) {
                    if (child.getName().equals(path.getName()) || child.getName().equals("lib") || child.getName().equals(AndroidUtils.getSecondaryLibFolder()) || child.getName().equals(AndroidUtils.getLibFolder())) {
                        continue;
                    }
                    Log.w("3c.app.am", "Cannot delete folder " + file.getPath() + " because of " + child.getPath());
                    final File lib = new File(file.getPath() + "/" + AndroidUtils.getLibFolder());
                    if (lib.exists()) {
                        lib3c_root.rootChmod(true, true, "777", lib.getPath());
                        lib3c_root.rmFile(lib.getPath(), true);
                    }
                    final File lib2 = new File(file.getPath() + "/" + AndroidUtils.getSecondaryLibFolder());
                    // The secondary folder is skipped when it is the same path as the primary one,
                    // which was already removed.
                    if (lib2.exists() && !lib.equals(lib2)) {
                        lib3c_root.rootChmod(true, true, "777", lib2.getPath());
                        lib3c_root.rmFile(lib2.getPath(), true);
                    }
                    final File lib3 = new File(file.getPath() + "/lib");
                    if (lib3.exists()) {
                        lib3c_root.rootChmod(true, true, "777", lib3.getPath());
                        lib3c_root.rmFile(lib3.getPath(), true);
                    }
                    return;
                }
            }

            // With no foreign entries, or when the folder cannot be listed, the whole parent
            // folder is removed recursively.
            lib3c_root.rootChmod(true, true, "777", file.getPath());
            lib3c_root.rmFile(file.getPath(), true);
        }
    }

    /**
     * Returns the text of the first [...] group: Failure [INSTALL_FAILED_OLDER_SDK] gives
     * INSTALL_FAILED_OLDER_SDK. Without brackets every Failure word is dropped and the rest
     * trimmed, and null gives Unknown error.
     */
    public static String extractErrorMessage(String text) {
        if (text == null) return "Unknown error";
        // Define a regex to find the content inside [ ]
        final String regex = "\\[(.*?)\\]";
        // Compile the pattern
        final Pattern pattern = Pattern.compile(regex);
        // Find a match in the input text
        final Matcher matcher = pattern.matcher(text);
        // Check if a match is found
        if (matcher.find()) {
            // return the content inside the brackets
            return matcher.group(1);
        } else {
            return text.replace("Failure", "").trim();
        }
    }

    /**
     * Extracts lib/<abi> from the APK into a lib folder and returns the folder actually used. On a
     * device whose lib folder name ends in 64, a destination not already ending in 64/ is renamed:
     * /data/data/p/lib/ becomes /data/data/p/lib64/, or /data/data/p/lib_64/ for an _64 lib
     * folder. lit goes to extractEntries together with mode 644 and the system_file context.
     */
    public static String installNativeLibs(final Context ctx, final String apkFile, final String dst, final String lit) {
        String abi = AndroidUtils.getAbi();
        String newDst = dst;
        boolean installed;
        if (AndroidUtils.getLibFolder().endsWith("64") && !dst.endsWith("64/")) {
            if (dst.endsWith("/")) {
                newDst = ValueConverter.dropLast(1, dst, 0);
            }
            if (AndroidUtils.getLibFolder().endsWith("_64")) {
                newDst = newDst.concat("_64/");
            } else {
                newDst = newDst.concat("64/");
            }
        }
        // A missing destination is created with mode 755, and its parent gets 755 too when it is a
        // /lib folder.
        final FileBase ne = FileFactory.get(newDst);
        if (!ne.exists()) {
            lib3c_root.makeDir(newDst);
            String nec = ne.getParentPath();
            if (nec.endsWith("/lib")) {
                lib3c_root.rootChmod(true, false, "755", nec);
            }
            lib3c_root.rootChmod(true, false, "755", newDst);
        }

        // extractEntries returns the number of entries written, and zero counts as not installed.
        installed = DocumentUtils.extractEntries(ctx, apkFile, "lib/".concat(abi), lit, "644", "u:object_r:system_file:s0", newDst, null, null) != 0;

        // First fallback: the empty 64-bit folder is removed, and the mapped ABI is tried in the
        // matching 32-bit folder, e.g. lib64/ back to lib/.
        if (!installed) {
            lib3c_root.rmFile(newDst, false);
            /* older applications may only ship 32-bit libraries */
            if (newDst.endsWith("64/")) {
                abi = PackageUtils.mapAbi(abi);
                newDst = newDst.replace("_64/", "/").replace("64/", "/");
                if (!FileFactory.get(newDst).exists()) {
                    lib3c_root.makeDir(newDst);
                    lib3c_root.rootChmod(true, false, "777", newDst);
                }
                installed = DocumentUtils.extractEntries(ctx, apkFile, "lib/".concat(abi), lit, "644", "u:object_r:system_file:s0", newDst, null, null) != 0;
            }
        }

        // Second fallback: the mapped ABI in the current folder, tried only when mapAbi returns a
        // name different from abi. abi may already have been mapped by the first fallback.
        if (!installed) {
            final String dstAbi = PackageUtils.mapAbi(abi);
            if (!dstAbi.equals(abi)) {
                installed = DocumentUtils.extractEntries(ctx, apkFile, "lib/".concat(dstAbi), lit, "644", "u:object_r:system_file:s0", newDst, null, null) != 0;
            }
        }

        // On success the folder is opened to mode 777. The path is returned even when nothing was
        // extracted.
        if (installed) {
            lib3c_root.rootChmod(true, false, "777", newDst);
        }

        return newDst;
    }

    /**
     * For srcFile and each descendant, emits a pair of mv lines: one to <newFolder>/<name> and one
     * straight back. Descendants are all named directly under newFolder, and a directory's own
     * pair comes before its children's, so each child is at its original path again when its lines
     * run. srcFile must be a FileBase, since it is cast to one.
     */
    public static StringBuilder buildMoveScript(FileEntry srcFile, final FileEntry newFolder) {
        final StringBuilder scriptBuilder = new StringBuilder();
        final FileEntry newFile = FileUtils.getChild(newFolder.getPath(), srcFile.getName());
        scriptBuilder.append("mv ");
        scriptBuilder.append(AndroidUtils.quote(srcFile.getPath()));
        scriptBuilder.append(" ");
        scriptBuilder.append(AndroidUtils.quote(newFile.getPath()));
        scriptBuilder.append("\nmv ");
        scriptBuilder.append(AndroidUtils.quote(newFile.getPath()));
        scriptBuilder.append(" ");
        scriptBuilder.append(AndroidUtils.quote(srcFile.getPath()));
        scriptBuilder.append("\n");
        FileBase srcFileFolder = (FileBase) srcFile;
        if (srcFileFolder.isDirectory()) {
            FileEntry[] children = srcFileFolder.listFiles(null);
            if (children != null) {
                for (FileEntry foo : children) {
                    scriptBuilder.append(buildMoveScript(foo, newFolder));
                }
            }
        }
        return scriptBuilder;
    }

    /**
     * Returns true only when every root call succeeds, because each result is ANDed into changed.
     * System apps get their partition remounted writable around the APK chmod and back afterwards.
     */
    public static boolean fixAppPermissions(final ApplicationInfo ai) {
        if (ai == null) return false;
        boolean changed = true;
        if (PackageUtils.isSystemApp(ai)) changed &= lib3c_root.remountFs(ai.sourceDir, true);
        changed &= lib3c_root.rootChmod(true, false, "644", ai.sourceDir);
        // publicSourceDir gets its own chmod only when it differs from sourceDir.
        if (!ai.sourceDir.equals(ai.publicSourceDir)) changed &= lib3c_root.rootChmod(true, false, "644", ai.publicSourceDir);
        if (PackageUtils.isSystemApp(ai)) changed &= lib3c_root.remountFs(ai.sourceDir, false);
        // /data/data/<package> is opened to 775 recursively and owned by the app's uid as both
        // user and group.
        final File root = new File("/data/data/" + ai.packageName);
        changed &= lib3c_root.rootChmod(true, true, "775", root.getPath());
        changed &= lib3c_root.rootChownIds(ai.uid, ai.uid, root.getPath(), true, true);
        final File libFile = new File("/data/data/" + ai.packageName + "/lib");
        if (libFile.exists()) {
            // An existing lib folder becomes 777 and is owned by system:system, recursively.
            changed &= lib3c_root.rootChmod(true, true, "777", libFile.getPath());
            changed &= lib3c_root.rootChown(true, true, "system", "system", libFile.getPath());
        }
        final File cacheFolder = new File("/data/data/" + ai.packageName + "/cache");
        if (cacheFolder.exists()) {
            changed &= lib3c_root.rootChmod(true, true, "771", cacheFolder.getPath());
        }
        final File dbFolder = new File("/data/data/" + ai.packageName + "/databases");
        if (dbFolder.exists()) {
            // Order matters here: the recursive 660 also strips execute from the databases folder
            // itself, and the non-recursive 770 that follows restores access to the folder.
            changed &= lib3c_root.rootChmod(true, true, "660", dbFolder.getPath());
            changed &= lib3c_root.rootChmod(true, false, "770", dbFolder.getPath());
        }

        // The SELinux context of the data folder is reset and only logged. Its result does not
        // affect the return value.
        lib3c_root.rootSecurityContext("/data/data/" + ai.packageName, true);
        final String cc = lib3c_root.getSecurityContext("/data/data/" + ai.packageName);
        Log.v("3c.app.am", "restorecon applied context: " + cc);
        // Fix permission also to user_de directory
        final File result = new File("/data/user_de/0/" + ai.packageName);
        // The user_de folder, when present, gets the same owner and the 775 mode.
        if (result.exists()) {
            changed &= lib3c_root.rootChownIds(ai.uid, ai.uid, result.getPath(), true, true);
            changed &= lib3c_root.rootChmod(true, true, "775", result.getPath());
        }
        return changed;
    }

    /**
     * Lists paths in a fixed order for performBackup and uninstallApp: the APK, split APKs when
     * the APK is a base.apk, then /data/data, /data/user_de/0, the external data and OBB folders
     * of the package. For a folder install it then adds the lib odex and the folder, and last the
     * odex, oat odex and secondary dex files that exist. A null APK path yields an empty array.
     */
    public static String[] findBackupFiles(final Context ctx, final ApplicationInfo ai) {
        final ArrayList<String> actual_list = new ArrayList<String>(5);
        String odex = null;
        String dex = null;
        String sdex = null;
        final String srcFile = PackageUtils.getApkPath(ai);
        final String dataString = "/data/data/" + ai.packageName;
        final String userDataString = "/data/user_de/0/" + ai.packageName;
        final String backupDataString = CacheAccessChecker.getExternalDataPath(ctx) + "/" + ai.packageName;
        final String obbDirString = CacheAccessChecker.getExternalStorage(ctx).getPath() + "/Android/obb/" + ai.packageName;
        if (srcFile != null) {
            // An .odex beside the APK, named after the APK without its extension, is kept only
            // when it exists.
            final int em = srcFile.lastIndexOf(46);
            if (em != -1) {
                odex = srcFile.substring(0, em).concat(".odex");
                if (!new File(odex).exists()) odex = null;
            }
            dex = PackageUtils.getOdexPath(srcFile);
            if (!FileFactory.get(dex).exists()) dex = null;
            sdex = PackageUtils.getSecondaryDexPath(srcFile);
            if (!FileFactory.get(sdex).exists()) sdex = null;
            actual_list.add(srcFile);
            // For split installs, every other .apk in the base.apk folder is added, e.g.
            // split_config.arm64_v8a.apk next to base.apk.
            if (srcFile.endsWith("base.apk")) {
                final FileEntry[] ne = ((FileBase) FileFactory.get(srcFile).getParent()).listFiles(null);
                String[] allFiles;
                if (ne != null) {
                    final List<FileEntry> split_files = new ArrayList<FileEntry>();
                    for (final FileEntry anne : ne) {
                        final String str = anne.getName();
                        if (str.endsWith(".apk") && !str.endsWith("base.apk")) {
                            split_files.add(anne);
                        }
                    }
                    allFiles = new String[split_files.size()];
                    for (int k = 0; k < allFiles.length; ++k) {
                        allFiles[k] = split_files.get(k).getName();
                    }
                } else {
                    allFiles = new String[0];
                }
                final String pathApp = FileFactory.get(srcFile).getParentPath();
                for (final String file : allFiles) {
                    actual_list.add(FileUtils.joinPath(pathApp, file));
                }
            }
            // The four data paths are added unchecked. Callers test for existence before using
            // them.
            actual_list.add(dataString);
            actual_list.add(userDataString);
            actual_list.add(backupDataString);
            actual_list.add(obbDirString);

            // Folder-layout check: a folder that holds an APK named after the folder, e.g.
            // /system/app/Foo/Foo.apk. In that case the odex under the primary lib folder name, or
            // else the secondary one, is added, followed by the folder itself.
            final File srcFileObj = new File(srcFile);
            final String dirName = srcFileObj.getParent();
            final File parentFile = srcFileObj.getParentFile();
            final String fnm = (parentFile != null) ? parentFile.getName() : "";
            final String folderApk = dirName + "/" + fnm + ".apk";
            final String odexPrimary = dirName + "/" + AndroidUtils.getLibFolder() + "/" + fnm + ".odex";
            final String odexSecondary = dirName + "/" + AndroidUtils.getSecondaryLibFolder() + "/" + fnm + ".odex";
            if (FileFactory.get(folderApk).exists()) {
                if (FileFactory.get(odexPrimary).exists()) {
                    actual_list.add(odexPrimary);
                } else if (FileFactory.get(odexSecondary).exists()) {
                    actual_list.add(odexSecondary);
                }
                actual_list.add(dirName);
            }
        }
        // These three were set to null above when their files are absent, so only existing ones
        // are appended.
        if (odex != null) actual_list.add(odex);
        if (dex != null) actual_list.add(dex);
        if (sdex != null) actual_list.add(sdex);
        return actual_list.toArray(new String[0]);
    }

    /**
     * Builds <versionCode>_<versionName> with spaces, slashes and colons turned into underscores,
     * so the tag works as one folder name: code 42 with name 1.2 beta/x gives 42_1.2_beta_x. A
     * missing versionName becomes undefined. A null context or info, or an unknown package,
     * returns null.
     */
    public static String getVersionTag(Context ctx, ApplicationInfo ai) {
        String[] osVersions = null;
        String versionTag = null;
        if (ctx != null && ai != null) {
            try {
                final PackageManager pm = ctx.getPackageManager();
                final PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
                if (pi != null) {
                    final String versionName = pi.versionName;
                    final int versionCode = pi.versionCode;
                    if (versionName != null) {
                        osVersions = new String[] { String.valueOf(versionCode), pi.versionName };
                    } else {
                        osVersions = new String[] { String.valueOf(versionCode), "undefined" };
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        if (osVersions != null) {
            versionTag = osVersions[0] + "_" + osVersions[1].replace(' ', '_').replace('/', '_').replace(':', '_');
        }
        return versionTag;
    }

    /**
     * Installs one APK, or every .apk in a folder as one split install. The command is the pm
     * prefix, install, extraOptions, installFlags and then the quoted file or files.
     */
    public static String installPackage(Context ctx, String apkFile, String extraOptions) {
        final FileBase apkFileObj = FileFactory.get(apkFile);
        String cmd;
        if (apkFileObj.isDirectory()) {
            final FileEntry[] apkList = apkFileObj.listFiles(null);
            String[] allFiles;
            if (apkList != null) {
                final List<FileEntry> split_files = new ArrayList<FileEntry>();
                for (final FileEntry anne : apkList) {
                    if (anne.getName().toLowerCase().endsWith(".apk")) {
                        split_files.add(anne);
                    }
                }
                allFiles = new String[split_files.size()];
                for (int k = 0; k < allFiles.length; ++k) {
                    allFiles[k] = split_files.get(k).getName();
                }
            } else {
                allFiles = new String[0];
            }
            final StringBuilder all = new StringBuilder();
            for (final String file : allFiles) {
                all.append(" ");
                all.append(AndroidUtils.quote(FileUtils.getChild(apkFile, file).getPath()));
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PmCommand.prefix).append("install ").append(extraOptions).append(" ");
            cmd = sb.append(installFlags).append(all).toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(PmCommand.prefix).append("install ").append(extraOptions).append(" ");
            cmd = sb.append(installFlags).append(AndroidUtils.quote(apkFile)).toString();
        }
        // Output is checked line by line: any line containing success in any case returns success
        // at once. Otherwise the joined output, or root's lastError when there is no output, goes
        // through extractErrorMessage. Empty output with no recorded error gives the localized
        // unknown-error text.
        ArrayList<String> list = lib3c_root.runScriptTimeout(cmd, true, 0);
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            for (String line : list) {
                if (line.toLowerCase().contains("success")) {
                    return "success";
                }
                sb.append(line).append('\n');
            }
            if (sb.length() > 0) {
                return extractErrorMessage(sb.toString());
            }
        } else {
            if (!lib3c_root.lastError.isEmpty()) return extractErrorMessage(lib3c_root.lastError);
        }
        return ctx.getString(R.string.text_unknown_error);
    }

    /**
     * Moves an app to the last storage directory and replaces its APK, and when needed its data
     * folder, with symlinks. Unless skipBackup is set, a backup is made first and its APK and data
     * zip are copied and restored from there. With skipBackup a ready success result is used and
     * nothing is copied.
     */
    public static MoveResult relocateApp(final Context ctx, final ApplicationInfo ai, final boolean skipBackup) {
        final String appDir = PackageUtils.getApkPath(ai);
        if (appDir != null) {
            final BackupCatalog catalog = new BackupCatalog();
            final MoveResult result = (skipBackup) ? new MoveResult(true, 1, ai, "") : backupApp(ctx, ai);
            final FileEntry backup = catalog.findBackup(ai.packageName);
            if (result.success) {
                String mapped;
                boolean dataRestored = false;
                // The target is the last entry of getStorageDirs, e.g.
                // /storage/sd/Android/data/<package>/. With no storage dirs, a folder under the
                // work path is used.
                final String[] dirs = new CacheAccessChecker(ctx).getStorageDirs();
                if (dirs.length > 0) {
                    mapped = dirs[dirs.length - 1] + "/Android/data/" + ai.packageName + "/";
                    if (!FileFactory.get(mapped).canAccessAsRoot()) {
                        lib3c_root.makeDir(mapped);
                    }
                    if (!skipBackup) {
                        // A backup APK on a local path is copied by root; any other one is copied
                        // through the file layer.
                        final FileEntry backupApk = FileUtils.getChild(backup.getPath(), ai.packageName + ".apk");
                        if (backupApk.isLocalFile(null)) {
                            lib3c_root.rootCopy(backupApk.getPath(), mapped + ai.packageName + ".apk", false);
                        } else {
                            final FileEntry apk = FileFactory.get(mapped + ai.packageName + ".apk");
                            AppManagerState.copyFile(ctx, backupApk, apk, null, new byte[1048576]);
                        }
                    }
                } else {
                    mapped = FileUtils.joinPath(Prefs.getWorkPath(), ai.packageName + "/" + backup);
                    if (!FileFactory.get(mapped).canAccessAsRoot()) {
                        lib3c_root.makeDir(mapped);
                    }
                }
                final String fileName = mapped + ai.packageName + ".apk";
                // The installed APK is deleted and replaced by a symlink, so appDir now resolves
                // to <mapped><package>.apk.
                lib3c_root.rootChmod(true, false, "777", appDir);
                lib3c_root.rmFile(appDir, false);
                lib3c_root.rootSymlink(fileName, appDir);
                final FileEntry dataFolder = FileFactory.get("/data/data/" + ai.packageName);
                // Data is relinked only when /data/data/<package> is not already a link, meaning
                // it resolves to itself, or when its link target is absent. A folder that already
                // links to an existing target is left alone.
                FileEntry dsr = dataFolder.resolveLink();
                if (dataFolder.getPath().equals(dsr.getPath()) || !dsr.exists()) {
                    if (!skipBackup) {
                        // The backup's <package>.zip is unpacked into the mapped folder before the
                        // original data folder is removed and replaced by a link to
                        // <mapped><package>.
                        DocumentUtils.restoreZip(ctx, FileUtils.joinPath(backup.getPath(), ai.packageName + ".zip"), mapped, null);
                        dataRestored = true;
                    }
                    lib3c_root.rmFile("/data/data/" + ai.packageName, false);
                    lib3c_root.rootSymlink(mapped + ai.packageName, "/data/data/" + ai.packageName);
                }
                // Enables the media relink receiver and gives the whole mapped folder to the app's
                // uid.
                media_relink_service.setReceiverEnabled(ctx, true);
                lib3c_root.rootChownIds(ai.uid, ai.uid, mapped, true, true);
                // Libraries are rebuilt only when data was restored from the backup, through the
                // type 2 path of restoreNativeLibs.
                if (dataRestored) {
                    restoreNativeLibs(ctx, appDir, ai.packageName, 2, ai, false);
                }
                // Success is checked as mode 9, which only needs appDir to exist again through the
                // link. A verified move is stored as an app_settings row of type 4 with an empty
                // name, and the install service is notified; a failed insert is only logged.
                final MoveResult moved = new MoveResult(9, ai, appDir);
                verifyMove(ctx, moved);
                if (moved.success) {
                    final SettingsDatabase sdb = new SettingsDatabase(ctx, new CacheConfig(12));
                    final ContentValues values = new ContentValues();
                    values.put("package", ai.packageName);
                    values.put("name", "");
                    values.put("type", 4);
                    try {
                        sdb.getDB().insert("app_settings", null, values);
                    } catch (Exception e) {
                        Log.e("3c.apps", "Failed to store relink", e);
                    }
                    sdb.close();
                    app_installed_service.notifyPackage(ctx, ai.packageName);
                    new app_installed_receiver().updateServiceState(ctx.getApplicationContext());
                }
                return moved;
            } else {
                return result;
            }
        } else if (ai != null) {
            Log.w("3c.app.am", "Cannot move unknown package " + ai.packageName);
            return new MoveResult(false, 9, null, "Cannot move " + ai.packageName);
        } else {
            Log.w("3c.app.am", "Cannot move unknown package with no name");
            return new MoveResult(false, 9, null, "Cannot move unknown application");
        }
    }

    /**
     * Parses an appwidgets.xml into parallel lists. Each p tag adds a provider package and class,
     * each h tag adds a host package and id, and each g tag adds an [id, host index, provider
     * index] triple parsed from hex, so id=1a h=0 p=2 gives [26, 0, 2]. Event type 2 is START_TAG
     * and 1 is END_DOCUMENT.
     */
    public static void readAppWidgets(final File file, final ArrayList<String> packages, final ArrayList<String> cl, final ArrayList<String> hostPackages, final ArrayList<String> hostIds, final ArrayList<Integer[]> gss) {
        InputStreamReader reader = null;
        try {
            final XmlPullParser parser = Xml.newPullParser();
            reader = new InputStreamReader(new FileInputStream(file));
            parser.setInput(reader);
            for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                if (eventType == 2) {
                    final String name = parser.getName();
                    if (name.equalsIgnoreCase("p")) {
                        packages.add(parser.getAttributeValue((String) null, "pkg"));
                        cl.add(parser.getAttributeValue((String) null, "cl"));
                    } else if (name.equalsIgnoreCase("h")) {
                        hostPackages.add(parser.getAttributeValue((String) null, "pkg"));
                        hostIds.add(parser.getAttributeValue((String) null, "id"));
                    } else if (name.equalsIgnoreCase("g")) {
                        try {
                            final Integer[] gs = new Integer[3];
                            // A g tag with a bad or absent number is skipped and logged. Any other
                            // exception stops parsing and keeps what was read so far.
                            gs[0] = Integer.parseInt(parser.getAttributeValue((String) null, "id"), 16);
                            gs[1] = Integer.parseInt(parser.getAttributeValue((String) null, "h"), 16);
                            gs[2] = Integer.parseInt(parser.getAttributeValue((String) null, "p"), 16);
                            gss.add(gs);
                        } catch (Exception e) {
                            Log.e("3c.app.am", "Failed to parse widget input at line " + parser.getLineNumber());
                        }
                    }
                }
            }
            reader.close();
        } catch (Exception e2) {
            Log.e("3c.app.am", "Failed to load appwidgets.xml: " + e2);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Finds the system APK of the package by reading each candidate APK's package name with
     * getPackageArchiveInfo. The search covers APKs directly in /system/app/, then /vendor/app/,
     * then one level of subfolders in /system/app/ and in /system/priv-app/. It returns the path
     * found, or null.
     */
    public static String findSystemApk(final Context ctx, final ApplicationInfo ai) {
        FileEntry found = null;
        FileEntry[] list = FileFactory.get("/system/app/").listFiles(null);
        final PackageManager pm = ctx.getPackageManager();
        // test for apk directly in system app
        if (list != null) {
            for (final FileEntry appsrc : list) {
                if (appsrc.getPath().toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                    // read the apk info
                    final PackageInfo pi = pm.getPackageArchiveInfo(appsrc.getPath(), 0);
                    // getPackageArchiveInfo returns null for files it cannot parse, so those are
                    // passed over.
                    if (pi != null && pi.packageName.equals(ai.packageName)) {
                        found = appsrc;
                        break;
                    }
                }
            }
        }
        // test for apk in vendor app
        if (found == null) {
            final FileBase appFolder = FileFactory.get("/vendor/app/");
            if (appFolder.exists()) {
                list = appFolder.listFiles(null);
                if (list != null) {
                    for (final FileEntry anList : list) {
                        if (anList.getPath().toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                            final PackageInfo pi = pm.getPackageArchiveInfo(anList.getPath(), 0);
                            if (pi != null && pi.packageName.equals(ai.packageName)) {
                                found = anList;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (found == null) {
            final FileBase folder = FileFactory.get("/system/app/");
            if (folder.exists()) {
                final FileEntry[] files = folder.listFiles(null);
                if (files != null) {
                    for (final FileEntry anFiles : files) {
                        if (anFiles.getPath().toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                            final PackageInfo pi = pm.getPackageArchiveInfo(anFiles.getPath(), 0);
                            if (pi != null && pi.packageName.equals(ai.packageName)) {
                                found = anFiles;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (found == null) {
            // test for apk in sub-folders of system app
            final FileBase folder = FileFactory.get("/system/app/");
            if (folder.exists()) {
                final FileEntry[] files = folder.listFiles(null);
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        final FileBase fb = (FileBase) files[i];
                        if (fb.isDirectory()) {
                            for (final FileEntry any_appsrc : fb.listFiles(null)) {
                                if (any_appsrc.getPath().toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                                    final PackageInfo pi = pm.getPackageArchiveInfo(any_appsrc.getPath(), 0);
                                    if (pi != null && pi.packageName.equals(ai.packageName)) {
                                        found = any_appsrc;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (found == null) {
                final FileBase privFolder = FileFactory.get("/system/priv-app/");
                if (privFolder.exists()) {
                    final FileEntry[] files = privFolder.listFiles(null);
                    if (files != null) {
                        for (int i = 0; i < files.length; ++i) {
                            final FileBase file = (FileBase) files[i];
                            if (file.isDirectory()) {
                                for (final FileEntry any_appsrc : file.listFiles(null)) {
                                    if (any_appsrc.getPath().toLowerCase(Locale.getDefault()).endsWith(".apk")) {
                                        final PackageInfo pi = pm.getPackageArchiveInfo(any_appsrc.getPath(), 0);
                                        if (pi != null && pi.packageName.equals(ai.packageName)) {
                                            found = any_appsrc;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (found != null) {
            return found.getPath();
        }
        return null;
    }

    /**
     * Reads the Play Store auto-update state through root sqlite. Single quotes in the name are
     * doubled for the SQL literal, so it's becomes it''s.
     */
    public static int getAutoUpdate(String entry) {
        final String quotedEntry = entry != null ? entry.replace("'", "''") : null;
        ArrayList<String> res = lib3c_root.querySqlite("/data/data/com.android.vending/databases/localappstate.db", "select distinct package_name,auto_update from appstate where package_name='" + quotedEntry + "';");
        if (res != null) {
            for (int i = 0, n = res.size(); i < n; i++) {
                if (res.get(i).contains(entry)) {
                    if (res.get(i).endsWith("\u001f1")) {
                        return 1;
                    }
                    if (res.get(i).endsWith("\u001f2")) {
                        return 0;
                    }
                }
            }
        }
        res = lib3c_root.querySqlite("/data/data/com.android.vending/databases/library.db", "select distinct doc_id,doc_type from ownership where doc_id='" + quotedEntry + "';");
        if (res != null) {
            for (int i = 0, n = res.size(); i < n; i++) {
                if (res.get(i).contains(entry)) {
                    if (res.get(i).endsWith("\u001f1")) {
                        return 1;
                    }
                    if (res.get(i).endsWith("\u001f0")) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Moves a package into the system partition. A system app that is not an updated one needs no
     * move and succeeds at once.
     */
    public static MoveResult moveToSystem(final Context ctx, final ApplicationInfo ai) {
        if (ai == null || ai.sourceDir == null) {
            if (ai != null) {
                Log.w("3c.app.am", "Cannot move unknown package " + ai.packageName);
                return new MoveResult(false, 7, null, "Cannot move " + ai.packageName);
            }
            Log.w("3c.app.am", "Cannot move unknown package with no name");
            return new MoveResult(false, 7, null, "Cannot move unknown application");
        }
        final boolean already_in_system = PackageUtils.isSystemApp(ai);
        if (already_in_system && !PackageUtils.isUpdatedSystemApp(ai)) {
            return new MoveResult(true, 7, ai, "No need to move");
        }
        // Free space on /system/app, in KB, is compared directly with the recorded or computed app
        // size. An updated system app needs the size, and any other app needs twice the size, e.g.
        // a size of 5000 needs 10000 free.
        final StatFs stat = new StatFs("/system/app");
        final long availableSize = stat.getBlockSizeLong() * stat.getAvailableBlocksLong() / 1024L;
        final AppInfoDatabase db = new AppInfoDatabase(ctx, 0);
        final long[] sizes = db.getSizeRecord(ai.packageName);
        long size = (sizes != null) ? sizes[0] : db.computeAppSize(ai)[0];
        if (already_in_system && availableSize < size || !already_in_system && availableSize < size << 1) {
            Log.w("3c.app.am", "Cannot move package " + ai.packageName + " to system partition - not enough free space");
            db.close();
            return new MoveResult(false, 7, ai, "Not enough free space");
        }
        db.close();
        // Other apps go through backup, uninstall and a type 1 restore onto the existing system
        // APK path when there is one. Components are disabled during the move and enabled again
        // only if they were enabled before. Relink records are cleared once the move verifies.
        if (!ai.packageName.equals(ctx.getApplicationInfo().packageName)) {
            final String existing_apk = findSystemApk(ctx, ai);
            final String versionTag = getVersionTag(ctx, ai);
            final boolean wasDisabled = PackageUtils.isComponentDisabled(ctx, ai.packageName, null);
            if (!wasDisabled) PackageUtils.disableComponents(ai.packageName, null);
            MoveResult result = backupAndUninstall(ctx, ai);
            if (result.success) {
                final InstallRequest request = new InstallRequest(ai.packageName, versionTag, 1);
                request.restoreData = true;
                request.destination = existing_apk;
                result = restoreInstall(ctx, request, null);
                if (result.success) {
                    result.mode = 7;
                    verifyMove(ctx, result);
                    if (result.success) {
                        final SettingsDatabase sdb = new SettingsDatabase(ctx, new CacheConfig(12));
                        sdb.clearRelinks(ai.packageName);
                        sdb.close();
                    }
                }
            }
            if (!wasDisabled) PackageUtils.enableComponents(ai.packageName, null);
            return result;
        }

        // this application: move it into priv-app
        final MoveResult result = backupApp(ctx, ai);
        // For this app itself, root copies the APK and odex into /system/priv-app/<package>/, or
        // over the system APK for an updated system app, and then removes them from their old
        // place.
        if (result.success) {
            final String backup = "/system/priv-app/" + ai.packageName + "/";
            String target = null;
            if (PackageUtils.isUpdatedSystemApp(ai)) target = findSystemApk(ctx, ai);
            if (target == null) target = backup + ai.packageName + ".apk";
            String srcOdex = PackageUtils.getOdexPath(ai.sourceDir);
            String dstOdex = PackageUtils.getOdexPath(target);
            /* Copy to new destination */
            final String originalSource = ai.sourceDir;
            lib3c_root.rootCopy(originalSource, target, false);
            lib3c_root.rootChmod(true, false, "644", target);
            lib3c_root.rootCopy(srcOdex, dstOdex, false);
            lib3c_root.rootChmod(true, false, "644", dstOdex);
            // Remove files from original location
            lib3c_root.rmFile(originalSource, false);
            lib3c_root.rmFile(srcOdex, false);
            // verifyMove runs, but its verdict is then overwritten with success and a reboot flag.
            result.mode = 7;
            verifyMove(ctx, result);
            result.success = true;
            result.rebootNeeded = true;

            // Update packages.xml file with the new APK location
            final String dstPackagesXml = FileUtils.joinPath(ctx.getApplicationInfo().dataDir, "packages.xml");
            // packages.xml is rewritten into a copy in the app's data folder, with every quoted
            // occurrence of the old source path replaced by the new one. The copy is written back
            // with dd, and the original owner, group and mode from getOwnership are restored
            // (uids[0] mode, uids[1] owner, uids[2] group).
            final String[] uids = FileAccess.getOwnership(FileFactory.get("/data/system/packages.xml"));
            // Up to three attempts, 100 ms apart, while the file cannot be opened for reading. Any
            // other error, or a completed pass, ends the loop.
            int retries = 3;
            while (retries > 0) {
                BufferedReader bIn = null;
                BufferedWriter bOut = null;
                try {
                    new ShellCommand("chmod 777 /data/system/packages.xml", true).run();
                    bIn = new BufferedReader(new FileReader("/data/system/packages.xml"), 8096);
                    bOut = new BufferedWriter(new FileWriter(dstPackagesXml), 8096);
                    String line;
                    long add_size = 0L;
                    boolean found = false;
                    while ((line = bIn.readLine()) != null) {
                        if (line.contains("\"" + originalSource + "\"")) {
                            long previous = line.length();
                            line = line.replace("\"" + originalSource + "\"", "\"" + target + "\"");
                            // add_size tracks the change in size: a 20-character old path replaced
                            // by a 30-character one grows each matching line by 10. Lines are
                            // written back with a single newline each, so the size check below
                            // holds only for files that use that ending.
                            add_size = add_size - previous + line.length();
                            found = true;
                        }
                        bOut.write(line + "\n");
                    }
                    bOut.flush();
                    if (found) {
                        // The copy replaces the system file only when its length equals the
                        // original length plus add_size. Otherwise the temporary copy is left in
                        // place and only a warning is logged.
                        long expected = new File("/data/system/packages.xml").length() + add_size;
                        long real = new File(dstPackagesXml).length();
                        if (real == expected) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("chmod 777 ").append("/data/system/packages.xml").append("\n");
                            sb.append("dd if=").append(dstPackagesXml).append(" of=").append("/data/system/packages.xml").append("\n");
                            if (uids != null) {
                                sb.append("chown ").append(uids[1]).append(".").append(uids[2]).append(" ").append("/data/system/packages.xml").append("\n");
                                int perm = FileAccess.parseMode(uids[0]);
                                if (perm != 0) {
                                    sb.append("chmod ").append(perm).append(" ").append("/data/system/packages.xml").append("\n");
                                }
                            }
                            sb.append("rm ").append(dstPackagesXml).append("\n");
                            new ShellCommand(sb.toString(), true).run();
                        } else {
                            Log.w("3c.app.am", "Updated packages.xml file size incorrect (" + expected + " != " + real + ")");
                        }
                    } else {
                        Log.w("3c.app.am", "File packages.xml not updated");
                        // Without any match the temporary copy is removed and packages.xml is left
                        // as it was.
                        new ShellCommand("rm " + dstPackagesXml + "\n", true).run();
                    }
                    retries = 0;
                } catch (FileNotFoundException ex) {
                    Log.w("3c.app.am", "File not readable, retrying " + retries);
                    SystemClock.sleep(100L);
                    retries--;
                } catch (Exception ex2) {
                    Log.e("3c.app.am", "Failed to update packages.xml file", ex2);
                    retries = 0;
                } finally {
                    if (bIn != null) {
                        try {
                            bIn.close();
                        } catch (Exception ex6) {
                        }
                    }
                    if (bOut != null) {
                        try {
                            bOut.close();
                        } catch (Exception ex7) {
                        }
                    }
                    // The original mode is applied again in every case, because the first step
                    // opened the file to 777.
                    if (uids != null && FileAccess.parseMode(uids[0]) != 0) {
                        new ShellCommand("chmod " + FileAccess.parseMode(uids[0]) + " /data/system/packages.xml", true).run();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Finishes a restore once the APK is in place. It waits for the package manager, sets the
     * success and reboot flags, then restores native libs, OBB files, data zips and settings.txt,
     * and reapplies component and notification states. result.mode 3 marks an installed APK and 4
     * a settings-only restore.
     */
    public static void restoreApp(final Context ctx, final String backupPath, final MoveResult result, final InstallRequest request) {
        final String apkFile = result.path;
        String dataPath = request.dataPath;
        final String packageName = request.packageName;
        String targetFolder = request.destination;
        /* wait for the application to be actually installed */
        int retries = ctx.getPackageName().endsWith("huawei") ? 300 : 10;
        ApplicationInfo ai = null;
        // Polls for the package: 11 tries of about 100 ms each, or 301 tries when this app's
        // package name ends in huawei. The sleep happens only when the lookup throws.
        while (true) {
            try {
                ai = ctx.getPackageManager().getApplicationInfo(packageName, 0);
            } catch (Exception ex) {
                SystemClock.sleep(100L);
            }
            if (ai != null || retries-- <= 0) {
                break;
            }
        }
        if (ai != null) {
            /* update the target directory with post-install information */
            if (targetFolder == null || request.type != 1) {
                // The package manager's real APK path replaces the target, unless a type 1 request
                // already named one.
                targetFolder = PackageUtils.getApkPath(ai);
            }
            result.success = true;
            if (result.mode == 3) {
                result.message = packageName + " restored successfully";
                // A reboot is flagged for a type 2 restore of an updated system app, for a type 1
                // restore that did not end up as a system app, and for an installed version tag
                // that differs from the backup's, e.g. 41_1.0 still installed after restoring
                // 42_1.1.
                if (request.type == 2 && PackageUtils.isUpdatedSystemApp(ai)) {
                    result.rebootNeeded = true;
                }
                if (request.type == 1 && !PackageUtils.isSystemApp(ai)) {
                    result.rebootNeeded = true;
                }
                final String newVersionTag = getVersionTag(ctx, ai);
                if (newVersionTag != null && !newVersionTag.equals(request.versionTag)) {
                    result.rebootNeeded = true;
                }
            } else result.message = packageName + " settings restored successfully";
        } else if (targetFolder != null) {
            /* the application is not currently installed but destination was known: fresh install need to reboot */
            if (new File(apkFile).exists()) {
                // The package is still unknown but a target was set. Success then depends on the
                // APK file existing, and a reboot is required.
                result.success = true;
                result.rebootNeeded = true;
                result.message = packageName + " restored, requires a reboot";
            } else {
                Log.w("3c.app.am", "Failed to restore package " + packageName + " - File " + apkFile + " missing");
                result.success = false;
                if (result.mode == 3) {
                    result.message = ctx.getString(R.string.text_restore_ko);
                } else {
                    result.message = ctx.getString(R.string.text_restore_settings_ko_install);
                }
            }
        } else {
            Log.w("3c.app.am", "Failed to restore package " + packageName + " - No actual path");
            result.success = false;
            if (result.mode == 3) {
                result.message = ctx.getString(R.string.text_restore_ko);
            } else {
                result.message = ctx.getString(R.string.text_restore_settings_ko);
            }
        }

        // The remaining steps run only after the checks above report success.
        if (result.success) {
            final int type = request.type;
            if (type == 1) {
                restoreNativeLibs(ctx, targetFolder, packageName, type, ai, true);
            }

            // expansions.zip is unpacked into Android/obb/ with mode 770 unless the request is
            // type 5 or the result is settings-only (mode 4). The zip is then touched.
            if (request.type != 5 && result.mode != 4) {
                final FileEntry obbZip = FileUtils.getChild(backupPath, "expansions.zip");
                if (obbZip.exists()) {
                    DocumentUtils.extractEntries(ctx, obbZip.getPath(), "", null, "770", null, FileUtils.joinPath(CacheAccessChecker.getExternalStorage(ctx).getPath(), "Android/obb/"), null, request.handler);
                    obbZip.touch();
                }
            }

            // Without an explicit data path the newest data version is used. Its name is a
            // millisecond time, so the string sort puts the latest last as long as the names have
            // the same number of digits. With no versions, the backup folder itself is used.
            if ((request.restoreData || request.restoreSettings) && dataPath == null) {
                final String[] times = FileUtils.getChild(backupPath, "data/" + BackupCatalog.getBackupId(ctx)).listNames();
                Arrays.sort(times);
                dataPath = (times.length > 0) ? FileUtils.joinPath(backupPath, "data/" + BackupCatalog.getBackupId(ctx) + "/" + times[times.length - 1]) : backupPath;
            }
            if (request.restoreData) {
                boolean dataRestored;
                final FileEntry dataZip = FileUtils.getChild(dataPath, packageName + ".zip");
                // With real root the data folder is opened, emptied except for lib, and the zip
                // unpacked into /data/data/. Under pseudo root, and only for apps that allow
                // backup, the zip becomes a tar under external storage that the system restore
                // reads. Pseudo root with backup disallowed, or no zip at all, counts as restored.
                if (dataZip.exists()) {
                    if (!lib3c_root.pseudoRoot) {
                        lib3c_root.rootChmod(true, false, "777", "/data/data/" + packageName);
                        for (final FileEntry dst9 : FileUtils.getChild("/data/data/", packageName).listFiles(null)) {
                            if (!dst9.getName().equals("lib")) {
                                lib3c_root.rmFile(dst9.getPath(), true);
                            }
                        }
                        dataRestored = DocumentUtils.restoreZip(ctx, dataZip.getPath(), "/data/data/", request.handler);
                    } else if (PackageUtils.isBackupAllowed(ai)) {
                        FileEntry dataZip2;
                        // A zip that is not on a local path, or that sits behind SAF, is first
                        // copied to the app's files folder. If that copy fails, the partial file
                        // is deleted and the original zip is used.
                        if (!dataZip.isLocalFile(null) || dataZip instanceof SafFile) {
                            dataZip2 = FileUtils.getChild(ctx.getFilesDir().getPath(), dataZip.getName());
                            InputStream in = null;
                            OutputStream out = null;
                            try {
                                in = dataZip.getInputStream();
                                out = dataZip2.getOutputStream();
                                final byte[] buffer = new byte[1024];
                                int read;
                                while ((read = in.read(buffer)) > 0) {
                                    out.write(buffer, 0, read);
                                }
                                in.close();
                                out.close();
                            } catch (IOException ex) {
                                Log.e("3c.app.am", "Failed to copy zip settings to temp " + dataZip2.getDisplayPath(), ex);
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException ex12) {
                                    }
                                }
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException ex13) {
                                    }
                                }
                                dataZip2.delete();
                                dataZip2 = dataZip;
                            }
                        } else {
                            dataZip2 = dataZip;
                        }
                        // The temporary tar goes in the external storage folder, which is opened
                        // to 777, owned by this app's uid and cleared of any old tar. The tar is
                        // deleted after the restore.
                        final String writableFolder = CacheAccessChecker.getExternalStorage(ctx).getPath();
                        final String tmpFile = writableFolder + "/restore_" + packageName + ".tar.gz";
                        lib3c_root.makeDir(writableFolder);
                        lib3c_root.rootChmod(true, false, "777", writableFolder);
                        final int uid = ctx.getApplicationInfo().uid;
                        lib3c_root.rootChownIds(uid, uid, writableFolder, true, false);
                        lib3c_root.rmFile(tmpFile, false);
                        final boolean copied = BackupUtils.zipToTar(ctx, packageName, new ZipArchive(dataZip2.getPath(), true), FileFactory.get(tmpFile), request.handler);
                        // The restore runs only when the conversion succeeded. Otherwise
                        // dataRestored takes the false conversion result.
                        dataRestored = copied ? lib3c_root.pseudoRestore(packageName, tmpFile) : copied;
                        FileFactory.get(tmpFile).delete();
                    } else {
                        dataRestored = true;
                    }
                } else {
                    dataRestored = true;
                }
                final FileEntry userDataZip = FileUtils.getChild(dataPath, packageName + "_user.zip");
                // user_de data is restored only with real root, and a failure there also fails the
                // data restore.
                if (userDataZip.exists() && !lib3c_root.pseudoRoot) {
                    lib3c_root.rootChmod(true, false, "777", "/data/user_de/0/" + packageName);
                    for (final FileEntry dst9 : FileUtils.getChild("/data/user_de/0/", packageName).listFiles(null)) {
                        if (!dst9.getName().equals("lib")) {
                            lib3c_root.rmFile(dst9.getPath(), true);
                        }
                    }
                    dataRestored &= DocumentUtils.restoreZip(ctx, userDataZip.getPath(), "/data/user_de/0/", request.handler);
                }
                if (!dataRestored) {
                    result.success = false;
                    result.message = "Failed to restore data";
                } else if (lib3c_root.rootReady) {
                    fixAppPermissions(ai);
                    final String data_path = "/data/data/" + packageName;
                    FileAccess.fixAccess(data_path, data_path, null);
                    final String user_path = "/data/user_de/0/" + packageName;
                    FileAccess.fixAccess(user_path, user_path, null);

                    if (ai == null) {
                        lib3c_root.makeDir("/data/app/ccc71.at.restore//" + packageName);
                        lib3c_root.rootCopy(data_path.concat("/at.cfg"), "/data/app/ccc71.at.restore/" + packageName + "/at.cfg", false);
                        lib3c_root.rootChmod(true, true, "777", data_path);
                        result.rebootNeeded = true;
                        app_restored_service.enableReceiver(ctx);
                    } else {
                        lib3c_root.rootChmod(true, true, "700", data_path);
                    }
                }
                // Extra data zips are restored whatever the outcome above. For a known package,
                // the external data and OBB folders get the app's uid with the ext_data_rw and
                // ext_obb_rw groups and setgid modes 2770 and 2771.
                ActionHelper.restoreExtraData(ctx, dataPath, request.handler);
                if (ai != null) {
                    String path = "/sdcard/Android/data/" + ai.packageName;
                    try {
                        // The /sdcard path is resolved to its real location when possible; on an
                        // IOException the /sdcard spelling is used.
                        path = lib3c_root.getRealPath(path, true);
                    } catch (IOException ie) {
                    }
                    lib3c_root.rootChown(true, true, String.valueOf(ai.uid), "ext_data_rw", path);
                    lib3c_root.rootChmod(true, true, "2770", path);
                    final String roPath = "/sdcard/Android/obb/" + ai.packageName;
                    lib3c_root.rootChown(true, true, String.valueOf(ai.uid), "ext_obb_rw", roPath);
                    lib3c_root.rootChmod(true, true, "2771", roPath);
                }
                // A settings-only restore of another package force-stops that package afterwards.
                if (result.mode == 4 && !packageName.equals(ctx.getPackageName())) {
                    lib3c_root.forceStopApp(packageName);
                }
            }

            if (request.restoreSettings) {
                /* restore the application settings */
                final FileEntry settings = FileUtils.getChild(dataPath, "settings.txt");
                // settings.txt is applied only for an installed package. Lines are split at every
                // =, so a value is what lies between the first and the second =. A key with an
                // empty value, such as rotation=, has no second element and throws, which ends the
                // loop; disabled= is length-checked, so it only re-enables components.
                if (settings.exists() && ai != null) {
                    BufferedReader bIn2 = null;
                    try {
                        bIn2 = new BufferedReader(new InputStreamReader(settings.getInputStream()), 100);
                        while (true) {
                            final String line = bIn2.readLine();
                            if (line == null) {
                                break;
                            }
                            final String[] keyValue = line.split("=");
                            switch (keyValue[0]) {
                                // notif_disabled=true turns notifications off and adds a relink
                                // record, and any other value turns them on and clears the
                                // records. setNotifEnabledCached is called on a fresh instance, so
                                // no state is loaded first.
                                case "notif_disabled": {
                                    final SettingsDatabase sdb = new SettingsDatabase(ctx, new CacheConfig(12));
                                    if (keyValue[1].equals("true")) {
                                        new AppOperations().setNotifEnabledCached(ctx, ai.packageName, false);
                                        sdb.addRelink(ai.packageName);
                                    } else {
                                        new AppOperations().setNotifEnabledCached(ctx, ai.packageName, true);
                                        sdb.clearRelinks(ai.packageName);
                                    }
                                    sdb.close();
                                    break;
                                }
                                // performBackup stores the flags inverted, so false means blocked.
                                // Two or more flags go to setUidBlocked on the service proxy;
                                // fewer call the connector's single-flag form with true.
                                case "firewall_blocked": {
                                    final String[] oss = keyValue[1].split(",");
                                    final boolean[] ons = new boolean[oss.length];
                                    for (int j = 0; j < ons.length; ++j) {
                                        ons[j] = oss[j].equals("false");
                                    }
                                    final ServiceConnector connector = new ServiceConnector(ctx, 0);
                                    final int uid = ai.uid;
                                    if (ons.length >= 2) {
                                        try {
                                            ((FirewallProxy) connector.service).setUidBlocked(uid, ons);
                                        } catch (Exception e) {
                                            Log.e("3c.services", "Failed to set uid blocked");
                                        }
                                    } else {
                                        connector.setUidBlocked(uid, true);
                                    }
                                    ServiceUtils.unbind(ctx, connector);
                                    break;
                                }
                                // This app's own components are never touched. Otherwise the whole
                                // package is enabled, then each disabled activity, service,
                                // provider and receiver, and their favorites rows are deleted.
                                // 513, 516, 520 and 514 each add one component kind to the 512
                                // base so that the matching array is filled. Errors in this part
                                // are ignored.
                                case "disabled": {
                                    final PackageManager pm = ctx.getPackageManager();
                                    final SettingsDatabase sdb = new SettingsDatabase(ctx, new CacheConfig(12));
                                    if (ai.packageName.equals(ctx.getPackageName())) {
                                        // Do not disable the current application...
                                        sdb.close();
                                        break;
                                    }
                                    // re-enable everything
                                    try {
                                        PackageUtils.enableComponents(ai.packageName, null);
                                        PackageInfo pi = pm.getPackageInfo(ai.packageName, 513);
                                        if (pi.activities != null) {
                                            for (int k = 0, len3 = pi.activities.length; k < len3; ++k) {
                                                if (pi.activities[k] != null && PackageUtils.isComponentDisabled(ctx, ai.packageName, pi.activities[k].name)) {
                                                    PackageUtils.enableComponents(ai.packageName, pi.activities[k].name);
                                                    sdb.deleteFavorite(ai.packageName, pi.activities[k].name);
                                                }
                                            }
                                        }
                                        pi = pm.getPackageInfo(ai.packageName, 516);
                                        if (pi.services != null) {
                                            for (int k = 0, len3 = pi.services.length; k < len3; ++k) {
                                                if (pi.services[k] != null && PackageUtils.isComponentDisabled(ctx, ai.packageName, pi.services[k].name)) {
                                                    PackageUtils.enableComponents(ai.packageName, pi.services[k].name);
                                                    sdb.deleteFavorite(ai.packageName, pi.services[k].name);
                                                }
                                            }
                                        }
                                        pi = pm.getPackageInfo(ai.packageName, 520);
                                        if (pi.providers != null) {
                                            for (int k = 0, len3 = pi.providers.length; k < len3; ++k) {
                                                if (pi.providers[k] != null && PackageUtils.isComponentDisabled(ctx, ai.packageName, pi.providers[k].name)) {
                                                    PackageUtils.enableComponents(ai.packageName, pi.providers[k].name);
                                                    sdb.deleteFavorite(ai.packageName, pi.providers[k].name);
                                                }
                                            }
                                        }
                                        pi = pm.getPackageInfo(ai.packageName, 514);
                                        if (pi.receivers != null) {
                                            for (int k = 0, len3 = pi.receivers.length; k < len3; ++k) {
                                                if (pi.receivers[k] != null && PackageUtils.isComponentDisabled(ctx, ai.packageName, pi.receivers[k].name)) {
                                                    PackageUtils.enableComponents(ai.packageName, pi.receivers[k].name);
                                                    sdb.deleteFavorite(ai.packageName, pi.receivers[k].name);
                                                }
                                            }
                                        }
                                    } catch (Exception ex4) {
                                    }
                                    // Disable back the saved components
                                    if (keyValue.length == 2 && !keyValue[1].isEmpty()) {
                                        // The saved list, with commas turned into spaces, is
                                        // disabled in one call and stored back as one favorites
                                        // entry.
                                        PackageUtils.disableComponents(ai.packageName, keyValue[1].replace(",", " "));
                                        sdb.addFavorite(ai.packageName, keyValue[1].replace(",", " "));
                                    }
                                    sdb.close();
                                    break;
                                }
                                // The six Xposed configurations are written back under the keys
                                // performBackup read them from. Only locked passes true as the
                                // last argument.
                                case "rotation": {
                                    lib3c_xposed_helper.addXposedAppConfig(ctx, "at_rotate_apps", ai.packageName, keyValue[1], false);
                                    break;
                                }
                                case "full_screen": {
                                    lib3c_xposed_helper.addXposedAppConfig(ctx, "at_full_screen_apps", ai.packageName, keyValue[1], false);
                                    break;
                                }
                                case "screen_on": {
                                    lib3c_xposed_helper.addXposedAppConfig(ctx, "at_screen_apps", ai.packageName, keyValue[1], false);
                                    break;
                                }
                                case "locked": {
                                    lib3c_xposed_helper.addXposedAppConfig(ctx, "at_locked_apps", ai.packageName, keyValue[1], true);
                                    break;
                                }
                                case "crystal": {
                                    lib3c_xposed_helper.addXposedAppConfig(ctx, "at_crystal_apps", ai.packageName, keyValue[1], false);
                                    break;
                                }
                                case "perms": {
                                    lib3c_xposed_helper.addXposedAppConfig(ctx, "at_permission_apps", ai.packageName, keyValue[1], false);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e2) {
                        // stop restoring settings at the first invalid entry
                    } finally {
                        if (bIn2 != null) {
                            try {
                                bIn2.close();
                            } catch (IOException ex) {
                            }
                        }
                    }
                }
            }

            // With the app-event preference on, each component recorded in favorites that is
            // enabled now is disabled again.
            if (Prefs.getSettings().getBoolean(ctx.getString(R.string.PREFSKEY_APP_EVENT), false)) {
                final SettingsDatabase sdb2 = new SettingsDatabase(ctx, new CacheConfig(12));
                final String[] disabledActivities = sdb2.getFavorites(packageName);
                sdb2.close();
                for (final String disabledActivity : disabledActivities) {
                    if (!PackageUtils.isComponentDisabled(ctx, packageName, disabledActivity)) {
                        PackageUtils.disableComponents(packageName, disabledActivity);
                    }
                }
            }

            // With the notification preference on, a package with a relink record gets its
            // notifications disabled, this time after the cached state is loaded.
            if (Prefs.getSettings().getBoolean(ctx.getString(R.string.PREFSKEY_APP_NOTIFICATION), false)) {
                final SettingsDatabase sdb2 = new SettingsDatabase(ctx, new CacheConfig(12));
                final boolean notifDisabled = sdb2.hasRelink(packageName);
                sdb2.close();
                if (notifDisabled) new AppOperations().setNotifEnabled(ctx, packageName, false);
            }
        }
        // Same rule as in performBackup: with root, a data restore fails when the data path is not
        // visible.
        if (lib3c_root.rootReady && !FileFactory.get(dataPath).exists() && request.restoreData && result.success) {
            result.success = false;
            result.message = ctx.getString(R.string.no_global_namespace_backup);
        }
    }

    /**
     * Resolves <folder>/<package>/<versionTag> in one of the configured backup folders. An index
     * past the end uses folder 0 and a null tag becomes empty, so folders [/a, /b], index 5 and
     * tag 42_1.0 give /a/<package>/42_1.0. With no folders configured the result is null.
     */
    public static String getBackupDir(final String packageName, int folderIndex, String versionTag, boolean permissionTest) {
        String[] folders = Prefs.getBackupFolders();
        if (folders.length == 0) return null;
        if (folderIndex >= folders.length) folderIndex = 0;
        if (versionTag == null) versionTag = "";
        final String zipFileName = folders[folderIndex];
        final FileBase appBackup = FileUtils.getChild(zipFileName, packageName + "/" + versionTag);
        String backupPath = appBackup.getPath();
        if (permissionTest) {
            // With permissionTest, the folder must be a directory, seen directly or after
            // canAccessAsRoot. A .nomedia file is then created in the backup root when none
            // exists, and a failure there is only logged.
            if ((appBackup.isDirectory() && appBackup.exists()) || (appBackup.canAccessAsRoot() && appBackup.isDirectory() && appBackup.exists())) {
                // ensure there is a .nomedia file
                final FileBase nomedia = FileUtils.getChild(zipFileName, ".nomedia");
                if ((nomedia.isDirectory() || !nomedia.exists()) && !nomedia.createNewFile()) {
                    Log.w("3c.app.am", "Failed to create .nomedia file");
                }
            } else {
                Log.w("3c.app.am", "Failed to create backup directory");
                // A folder that fails the test retries folder 0 once. When folder 0 fails too, the
                // result is null.
                if (folderIndex != 0) backupPath = getBackupDir(packageName, 0, versionTag, true);
                else backupPath = null;
            }
        } else {
            // Without permissionTest, a folder that is not there switches to the folder 0 path,
            // which is not checked.
            if (appBackup.exists() && appBackup.isDirectory()) {
                // everything is fine
            } else if (folderIndex != 0) backupPath = getBackupDir(packageName, 0, versionTag, false);
        }
        return backupPath;
    }

    /**
     * Reinstalls from a backup. It removes the source and the data folder, installs target with pm
     * install -r -t, and relocates the app without a new backup. When the installed APK is owned
     * by root, its folder and every file under it are moved into that folder's grandparent and
     * back with a mv script.
     */
    public static void installFromBackup(Context ctx, String source, String appName, String target) {
        lib3c_root.rmFile(source, false);
        lib3c_root.rmFile("/data/data/" + appName, false);
        final String cmd = PmCommand.prefix + "install -r -t" + AppOperations.installFlags + AndroidUtils.quote(target);
        lib3c_root.runScriptTimeout(cmd, true, 0);
        ApplicationInfo ai = PackageUtils.getAppInfo(ctx, appName);
        if (ai == null) {
            Log.e("3c.app.am", "Failed to get application info!?");
        }
        relocateApp(ctx, ai, true);
        // fix the apk folder ownership
        FileBase apk = FileFactory.get(target);
        final String[] attrs = FileAccess.getOwnership(apk);
        if (attrs != null && "root".equals(attrs[1])) {
            FileEntry folder = apk.getParent();
            final StringBuilder sb = buildMoveScript(folder, folder.getParent().getParent());
            ShellCommand cmds = new ShellCommand(sb.toString(), true);
            cmds.runWithTimeout(0);
        }
    }

    /**
     * Reinstalls a package from its backup and then restores data through restoreApp. It uses the
     * backup folder named versionTag, else the first one listed, else a path built from the
     * package name alone. An installed copy is uninstalled first when its place does not fit the
     * requested type; type 5 never uninstalls and, with no destination, skips the APK step.
     */
    public static MoveResult restoreInstall(final Context ctx, final InstallRequest request, final AsyncTaskBase task) {
        String packageName = request.packageName;
        final String versionTag = request.versionTag;
        String dest = request.destination;
        int type = request.type;
        final String dataPath = request.dataPath;
        final BackupCatalog catalog = new BackupCatalog();
        final FileEntry[] allBackups = catalog.listBackups(packageName, false);
        FileEntry backup = null;
        if (versionTag != null) {
            for (final FileEntry alBackup : allBackups)
                if (alBackup.getName().equals(versionTag)) {
                    backup = alBackup;
                    break;
                }
        }
        if (backup == null) {
            if (allBackups != null && allBackups.length > 0) backup = allBackups[0];
            else backup = FileFactory.get(packageName);
        }

        // metaData is read from the chosen backup's info file. Its entry 2 later decides the -i
        // installer option.
        final String[] metaData = BackupCatalog.readBackupInfo(backup.getPath());
        final ApplicationInfo ai = PackageUtils.getAppInfo(ctx, packageName);
        if (ai != null && type != 5) {
            switch (ListUtil.ordinalOf(type)) {
                case 1:
                    if (PackageUtils.isSystemApp(ai)) {
                        uninstallApp(ctx, ai);
                    }
                    break;
                case 2:
                    if (!PackageUtils.isOnExternal(ai)) {
                        uninstallApp(ctx, ai);
                    }
                    break;
                case 3:
                    uninstallApp(ctx, ai);
                    break;
                // In these cases a system app is kept, and without a destination its own /system
                // path, or else the system APK found, becomes the destination.
                case 0:
                case 5:
                    if (!PackageUtils.isSystemApp(ai)) {
                        uninstallApp(ctx, ai);
                    } else if (dest == null) {
                        if (ai.sourceDir != null && ai.sourceDir.startsWith("/system/")) {
                            dest = ai.sourceDir;
                        } else {
                            final String systemApk = findSystemApk(ctx, ai);
                            if (systemApk != null) {
                                dest = systemApk;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        String success = "success";
        FileBase tmp;
        if (dest == null && type == 5) {
            tmp = null;
        } else {
            final SystemMounter mounter = new SystemMounter(ctx);
            String systemRoot;
            // Type 6 with an available SystemMounter mounts the system image and prefixes every
            // destination with its mount point.
            if (type == 6 && mounter.isAvailable()) {
                mounter.mount();
                systemRoot = SystemMounter.mountPoint.concat("/");
            } else {
                systemRoot = "";
            }
            String srcFile;
            String odx_name;
            /* the package name may actually be the path to an APK */
            if (packageName.endsWith(".apk") && packageName.contains("/")) {
                // A package name that is an APK path installs that file directly:
                // /sdcard/x/Foo.apk gives package name Foo and odex /sdcard/x/Foo.odex, and a
                // destination ending in / gets Foo.apk appended.
                odx_name = packageName.replace(".apk", ".odex");
                final String apk_name = ValueConverter.dropLast(4, packageName.substring(packageName.lastIndexOf("/") + 1), 0);
                if (dest != null && dest.endsWith("/")) {
                    dest = dest + apk_name + ".apk";
                }
                srcFile = packageName;
                packageName = apk_name;
            } else {
                srcFile = backup.getPath() + "/" + packageName + ".apk";
                odx_name = backup.getPath() + "/" + packageName + ".odex";
            }
            // For type 1, /system/app is remounted writable here and read-only again after the
            // install.
            if (type == 1) {
                lib3c_root.remountFs("/system/app/", true);
            }
            String dst_odx;
            // Default destinations: types 1 and 6 go to
            // <root>/system/priv-app/<package>/<package>.apk, and the folder, its odex folder and
            // lib folders are created with mode 755 when absent. Other types go to
            // /data/app/<package>.apk. An explicit destination only gets the system root prefix
            // and no odex target.
            if (dest == null) {
                if (type == 1 || type == 6) {
                    dest = systemRoot + "/system/priv-app/" + packageName + "/" + packageName + ".apk";
                    dst_odx = RootFileSystem.getOdexPath(dest);
                    final File directory = new File(dest).getParentFile();
                    if (directory != null) {
                        if (!directory.exists()) {
                            dst_odx = RootFileSystem.getOdexPath(dest);
                            final File odx_directory = new File(dst_odx).getParentFile();
                            lib3c_root.makeDir(directory.getPath());
                            if (odx_directory != null) {
                                lib3c_root.makeDir(odx_directory.getPath());
                            }
                            lib3c_root.makeDir(directory.getPath() + "/lib");
                            lib3c_root.makeDir(directory.getPath() + "/lib/" + AndroidUtils.getLibFolder());
                            lib3c_root.rootChmod(true, false, "755", directory.getPath());
                            if (odx_directory != null) {
                                lib3c_root.rootChmod(true, false, "755", odx_directory.getPath());
                            }
                            lib3c_root.rootChmod(true, false, "755", directory.getPath() + "/lib");
                            lib3c_root.rootChmod(true, false, "755", directory.getPath() + "/lib/" + AndroidUtils.getLibFolder());
                        } else {
                            lib3c_root.rootChmod(true, false, "755", directory.getPath());
                            String sub = directory + "/lib/";
                            if (!FileFactory.get(sub).exists()) {
                                lib3c_root.makeDir(sub);
                                lib3c_root.rootChmod(true, false, "755", sub);
                            }
                            sub = directory + "/lib/" + AndroidUtils.getLibFolder();
                            if (!FileFactory.get(sub).exists()) {
                                lib3c_root.makeDir(sub);
                                lib3c_root.rootChmod(true, false, "755", sub);
                            }
                            sub = directory + "/" + AndroidUtils.getLibFolder();
                            if (!FileFactory.get(sub).exists()) {
                                lib3c_root.makeDir(sub);
                                lib3c_root.rootChmod(true, false, "755", sub);
                            }
                        }
                    }
                    // A base.apk target is renamed after the package, and the odex name follows
                    // it.
                    if (dest.endsWith("/base.apk")) {
                        dest = dest.replace("/base.apk", "/" + packageName + ".apk");
                        if (dst_odx != null) {
                            dst_odx = dst_odx.replace("/base.odex", "/" + packageName + ".odex");
                        }
                    }
                } else {
                    dest = systemRoot + "/data/app/" + packageName + ".apk";
                    dst_odx = null;
                }
            } else {
                dest = systemRoot.concat(dest);
                dst_odx = null;
            }
            // From here on type 3 is handled as type 2, while request.type keeps 3 for the -s
            // choice below.
            if (type == 3) {
                type = 2;
            }

            final FileBase src_apk = FileFactory.get(srcFile);
            // The APK is staged in a temporary copy, except below API level 28 when it is neither
            // accessible nor behind SAF, in which case it is used in place. From API level 28 the
            // copy goes to /data/local/tmp/<name>.
            if (!src_apk.isAccessible() && !(src_apk instanceof SafFile) && Build.VERSION.SDK_INT < 28) {
                tmp = null;
            } else {
                final FileEntry[] split_apks = ((FileBase) src_apk.getParent()).listFiles(null);
                String[] split_list;
                if (split_apks != null) {
                    List<FileEntry> split_files = new ArrayList<>();
                    for (FileEntry foo : split_apks) {
                        if (foo.getName().toLowerCase().endsWith(".apk")) {
                            split_files.add(foo);
                        }
                    }
                    split_list = new String[split_files.size()];
                    for (int i = 0; i < split_list.length; i++) {
                        split_list[i] = split_files.get(i).getName();
                    }
                } else {
                    split_list = new String[0];
                }
                // More than one .apk in the backup folder means a split install, and a temporary
                // folder receives the splits. A single APK is copied as one file and opened to
                // 777.
                final boolean multiple = split_list.length > 1;
                if (Build.VERSION.SDK_INT >= 28) {
                    tmp = FileFactory.get("/data/local/tmp/" + src_apk.getName());
                } else {
                    tmp = DocumentUtils.getTempFolder(ctx, src_apk);
                }
                if (multiple) {
                    tmp.canAccessAsRoot();
                    lib3c_root.rootChmod(true, false, "777", tmp.getPath());

                    // Splits are filtered against the device ABI spelled with underscores, e.g.
                    // arm64_v8a. A split that names a different ABI (.arm, .mips or .x86) is
                    // dropped unless the device is 64-bit in the same family and no 64-bit split
                    // of that family exists. On arm64_v8a, config.armeabi_v7a.apk is dropped when
                    // config.arm64_v8a.apk is present and kept otherwise; on x86 every arm split
                    // is dropped.
                    String abi = AndroidUtils.getAbi().replace("-", "_");
                    for (final String split_apk : split_list) {
                        // filter out the non-supported ABI to prevent installation errors
                        int abi_pos = split_apk.indexOf(".arm");
                        if (abi_pos == -1) abi_pos = split_apk.indexOf(".mips");
                        if (abi_pos == -1) abi_pos = split_apk.indexOf(".x86");
                        if (abi_pos != -1 && !split_apk.contains(abi)) {
                            if (!abi.contains("64") || (!abi.contains("arm") || !split_apk.contains("arm")) && (!abi.contains("mips") || !split_apk.contains("mips")) && (!abi.contains("x86") || !split_apk.contains("x86"))) {
                                continue;
                            }
                            // 32-bit split on a 64-bit CPU: only keep it when there is no 64-bit split
                            boolean skip_32bits = false;
                            for (final String file : split_list) {
                                if (abi.contains("arm") && file.contains("v8a") || (abi.contains("mips") && file.contains("mips_64") || abi.contains("x86") && file.contains("x86_64"))) {
                                    skip_32bits = true;
                                    break;
                                }
                            }
                            if (skip_32bits) continue;
                        }
                        final FileBase src_apk_split = FileUtils.getChild(src_apk.getParentPath(), split_apk);
                        final FileBase dst_apk_split = FileUtils.getChild(tmp.getPath(), split_apk);
                        AppManagerState.copyFile(ctx, src_apk_split, dst_apk_split, task, new byte[1048576]);
                    }
                } else {
                    AppManagerState.copyFile(ctx, src_apk, tmp, task, new byte[1048576]);
                    lib3c_root.rootChmod(lib3c_root.ensureRootAccess(), false, "777", tmp.getPath());
                }
                // From here srcFile names the staged copy, a folder for splits or a file, when one
                // was made.
                srcFile = tmp.getPath();
            }

            // A present APK is installed. Non-system types go through installPackage with -r -t,
            // the original installer from the metadata via -i, and -s for a type 3 request when SD
            // install is possible. Types 1 and 6 are copied by root with mode 644, together with
            // the odex when both its source and its target exist.
            if (src_apk.exists()) {
                String str_installer = "";
                if (!Objects.equals(metaData[2], "")) {
                    /* use the same installer */
                    str_installer = " -i " + AndroidUtils.quote(metaData[2]) + " ";
                }

                if (type != 1 && type != 6) {
                    if (request.type == 3) {
                        success = installPackage(ctx, srcFile, "-r -t" + (PackageUtils.canInstallOnSd(ctx) ? " -s" : "") + str_installer);
                    } else {
                        // For the result, dest is reset to /data/app/<package>.apk.
                        dest = "/data/app/" + packageName + ".apk";
                        success = installPackage(ctx, srcFile, "-r -t".concat(str_installer));
                    }
                } else {
                    final File directory = new File(dest).getParentFile();
                    if (directory != null && !directory.exists()) {
                        lib3c_root.makeDir(directory.getPath());
                        lib3c_root.rootChmod(true, false, "755", directory.getPath());
                    }

                    if (dest.endsWith(".apk")) {
                        lib3c_root.rootCopy(srcFile, dest, false);
                        lib3c_root.rootChmod(true, false, "644", dest);
                    } else {
                        lib3c_root.rootCopy(srcFile, dest + packageName + ".apk", false);
                        lib3c_root.rootChmod(true, false, "644", dest + packageName + ".apk");
                    }
                    if (dst_odx != null && FileFactory.get(odx_name).exists()) {
                        lib3c_root.rootCopy(odx_name, dst_odx, false);
                        lib3c_root.rootChmod(true, false, "644", dst_odx);
                    }
                    success = "success";
                }
            } else {
                // A backup without an APK is not an error: dest becomes null, so the result is a
                // settings-only restore.
                success = "success";
                dest = null;
            }
            if (tmp != null) {
                DocumentUtils.delete(tmp);
            }
        }
        File widgetsFile;
        // With root and a widget file in the backup, the current system appwidgets.xml is copied
        // next to it so the two can be merged below.
        if (lib3c_root.rootReady) {
            widgetsFile = new File(backup.getPath() + "/appwidgets.xml");
            if (widgetsFile.exists()) {
                lib3c_root.rootCopy("/data/system/appwidgets.xml", backup.getPath() + "/appwidgets_backup.xml", false);
            }
        } else {
            widgetsFile = null;
        }
        // The install service is notified whenever any of the three backup or install-popup
        // preferences is on.
        if (Prefs.getSettings().getBoolean(ctx.getString(R.string.PREFSKEY_BACKUP_NEW), false) || Prefs.getSettings().getBoolean(ctx.getString(R.string.PREFSKEY_BACKUP_UPDATE), false) || Prefs.getSettings().getBoolean(ctx.getString(R.string.PREFSKEY_INSTALL_POPUP), false)) {
            app_installed_service.notifyPackage(ctx, packageName);
        }
        if (type == 1) {
            lib3c_root.remountFs("/system/app/", false);
        }
        if (tmp != null) DocumentUtils.delete(tmp);
        // Merge: the system copy is read and then deleted, and the backup file must hold exactly
        // one host. That host's package is found in the host list or appended to it. Each
        // backed-up widget gets its provider matched by class name or appended, the merged host
        // index, and a fresh id from allocateAppWidgetId on the hidden widget service reached
        // through AppWidgetHost.sService. The result replaces /data/system/appwidgets.xml through
        // dd, and any error is only logged.
        if (lib3c_root.rootReady && widgetsFile != null && widgetsFile.exists()) {
            final String appWidgets = backup.getPath() + "/appwidgets_backup.xml";
            final String target = backup.getPath() + "/appwidgets.xml";
            try {
                final File systemWidgetsFile = new File(appWidgets);
                final File targetFile = new File(target);
                if (systemWidgetsFile.exists() && targetFile.exists()) {
                    ArrayList<String> packages = new ArrayList<String>();
                    ArrayList<String> cls = new ArrayList<String>();
                    ArrayList<String> hostPackages = new ArrayList<String>();
                    ArrayList<String> hostIds = new ArrayList<String>();
                    ArrayList<Integer[]> gss = new ArrayList<Integer[]>();
                    readAppWidgets(systemWidgetsFile, packages, cls, hostPackages, hostIds, gss);
                    systemWidgetsFile.delete();
                    ArrayList<String> packages_new = new ArrayList<String>();
                    ArrayList<String> cls_new = new ArrayList<String>();
                    ArrayList<String> hostPackages_new = new ArrayList<String>();
                    ArrayList<String> hostIds_new = new ArrayList<String>();
                    ArrayList<Integer[]> gss_new = new ArrayList<Integer[]>();
                    readAppWidgets(targetFile, packages_new, cls_new, hostPackages_new, hostIds_new, gss_new);
                    // Remap widgets: host, providers and widget ids
                    if (hostPackages_new.size() == 1 && hostIds_new.size() == 1) {
                        int host_id_new = hostPackages.indexOf(packageName);
                        if (host_id_new == -1) {
                            host_id_new = hostPackages.size();
                            hostPackages.add(packageName);
                            hostIds.add(hostIds_new.get(0));
                        }
                        // The backed-up host id is hex, so 400 parses to 1024, and the
                        // AppWidgetHost is created with that id.
                        int hostId2Use = Integer.parseInt(hostIds_new.get(0), 16);
                        AppWidgetHost appWidgetHost = new AppWidgetHost(ctx, hostId2Use);
                        Class<?> clazz = appWidgetHost.getClass();
                        // reflection on the hidden widget service to allocate new widget ids
                        Field field = clazz.getDeclaredField("sService");
                        field.setAccessible(true);
                        Object sService = field.get(appWidgetHost);
                        Method number = null;
                        if (sService != null) {
                            for (Method method : sService.getClass().getMethods()) {
                                if (method.getName().equals("allocateAppWidgetId")) {
                                    method.setAccessible(true);
                                    number = method;
                                    break;
                                }
                            }
                        }
                        for (int i = 0, n = gss_new.size(); i < n; i++) {
                            Integer[] values = gss_new.get(i);
                            String src_package = packages_new.get(values[2]);
                            String src_cl = cls_new.get(values[2]);
                            int package_remap = cls.indexOf(src_cl);
                            if (package_remap != -1) {
                                // provider found, reuse it
                                values[2] = package_remap;
                            } else {
                                // provider not found, add it
                                values[2] = packages.size();
                                packages.add(src_package);
                                cls.add(src_cl);
                            }
                            values[1] = host_id_new;
                            // re-allocate widget id
                            if (number != null) {
                                try {
                                    values[0] = (Integer) number.invoke(sService, packageName, hostId2Use);
                                } catch (InvocationTargetException e) {
                                    throw (Exception) e.getTargetException();
                                }
                            }
                            gss.add(values);
                        }
                        // write back the new AppWidget file
                        writeAppWidgets(systemWidgetsFile, packages, cls, hostPackages, hostIds, gss);
                        final String cmd = "dd if=" + AndroidUtils.quote(systemWidgetsFile.getAbsolutePath()) + " of=/data/system/appwidgets.xml\nrm " + AndroidUtils.quote(systemWidgetsFile.getAbsolutePath()) + "\n";
                        new ShellCommand(cmd, true).run();
                    }
                }
            } catch (Exception ex2) {
                Log.e("3c.app.am", "Failed to update appwidgets.xml: " + ex2);
            }
        }

        // The restore type comes from the package as it was before the install: 1 for a system
        // app, 2 for any other, or the request type when it was not installed.
        final int aiType = (ai != null) ? (PackageUtils.isSystemApp(ai) ? 1 : 2) : type;
        request.handler = task;
        // Mode 3 when an APK destination exists and 4 for a settings-only restore. The restore
        // request copies the original and points at the chosen backup, with the backup's folder
        // name as version tag.
        final MoveResult result = new MoveResult(0, null, null);
        result.mode = (dest != null) ? 3 : 4;
        result.packageName = packageName;
        result.path = dest;
        final InstallRequest restoreRequest = new InstallRequest(request);
        restoreRequest.packageName = packageName;
        restoreRequest.dataPath = dataPath;
        restoreRequest.type = aiType;
        restoreRequest.destination = dest;
        restoreRequest.versionTag = backup.getName();
        restoreApp(ctx, backup.getPath(), result, restoreRequest);
        // An installer failure overrides whatever restoreApp set. A downgrade of this app itself
        // gets its own message.
        if (!success.equals("success")) {
            result.success = false;
            result.message = packageName.equals(ctx.getPackageName()) && success.contains("INSTALL_FAILED_VERSION_DOWNGRADE")
                    ? ctx.getString(R.string.text_restore_self_downgrade_blocked) : success;
        }
        return result;
    }

    /**
     * Type 1 hands extraction to an asynchronous shell action and returns at once. Its target is
     * the app's native library folder when that folder is under /system/app/, and <apk
     * folder>/lib/<lib folder>/ otherwise. Other types extract in place.
     */
    public static void restoreNativeLibs(final Context ctx, String apk_path, final String packageName, final int type, final ApplicationInfo ai, final boolean askForLibs) {
        String nativeDir = null;
        if (type == 1) {
            String nativeLibraries = (ai != null) ? ai.nativeLibraryDir : null;
            String systemLibs = (nativeLibraries == null || !nativeLibraries.contains("/system/app/")
                    ? apk_path.substring(0, apk_path.lastIndexOf("/")) + "/lib/" + AndroidUtils.getLibFolder() : nativeLibraries).concat("/");
            new ShellCommand(null, true).runAsync(new ContextAction(ctx, apk_path, systemLibs));
            return;
        }
        if (ai != null) {
            nativeDir = ai.nativeLibraryDir;
        }

        String libPath;
        // When /data/app-lib exists and libs are requested, the target is the app's native library
        // folder or /data/app-lib/<apk name without .apk>, and /data/data/<package>/lib is
        // symlinked to it. Otherwise the libraries go to /data/data/<package>/lib/<lib folder>.
        if (FileFactory.get("/data/app-lib").exists() && askForLibs) {
            // libraries installed under /data/app-lib/<apk name>
            File obxFile = new File(apk_path);
            if (nativeDir == null) {
                libPath = "/data/app-lib/" + obxFile.getName();
                if (libPath.toLowerCase(Locale.US).endsWith(".apk")) {
                    libPath = ValueConverter.dropLast(4, libPath, 0);
                }
            } else {
                libPath = nativeDir;
            }
            Log.w("3c.app.am", "Restoring libraries for " + packageName + " into " + nativeDir);
            lib3c_root.makeDir(libPath);
            lib3c_root.rootChown(true, false, "system", "system", libPath);
            lib3c_root.rootSymlink(libPath, "/data/data/" + packageName + "/lib");
        } else {
            Log.w("3c.app.am", "Restoring libraries for " + packageName + " into non app-lib /data/app/" + packageName + "/lib");
            libPath = "/data/data/" + packageName + "/lib/" + AndroidUtils.getLibFolder();
            lib3c_root.makeDir(libPath);
        }
        // The folder is owned by id 1000 and opened to 777. installNativeLibs then extracts into
        // it, with system.system passed as lit.
        lib3c_root.rootChownIds(1000, 1000, libPath, true, false);
        lib3c_root.rootChmod(true, false, "777", libPath);
        // with the trailing slash installNativeLibs keeps the ABI's own folder
        installNativeLibs(ctx, apk_path, libPath + "/", "system.system");
    }

    /**
     * Runs pm uninstall, adding --user -1 for an updated system app. Success means the package is
     * no longer an updated system app, or that the package manager no longer knows it at all.
     */
    public static MoveResult uninstallUpdates(final Context ctx, final ApplicationInfo ai) {
        final boolean isUpdated = PackageUtils.isUpdatedSystemApp(ai);
        final String cmd = PmCommand.prefix + "uninstall ";
        lib3c_root.runRootScript((isUpdated ? cmd.concat("--user -1 ") : cmd) + ai.packageName, true);
        final MoveResult result = new MoveResult(5, ai, ai.sourceDir);
        try {
            ApplicationInfo realApp = ctx.getPackageManager().getApplicationInfo(ai.packageName, 0);
            final boolean stillUpdated = PackageUtils.isUpdatedSystemApp(realApp);
            result.success = !stillUpdated;
            if (!stillUpdated) {
                result.message = result.packageName + " update uninstalled";
            }
        } catch (PackageManager.NameNotFoundException e) {
            result.success = true;
            result.message = result.packageName + " uninstalled";
        }
        return result;
    }

    /**
     * Without root, the system uninstall screen opens and the method returns success with a
     * pending-confirmation message, without waiting. With pseudo root or API level 28 and above,
     * updates are removed and pm uninstall --user 0 is tried first; it counts as success when the
     * last output line contains Success. In every other case the files are removed by hand.
     */
    public static MoveResult uninstallApp(Context context, ApplicationInfo ai) {
        final boolean isSystem = PackageUtils.isSystemApp(ai);
        final boolean isUpdated = PackageUtils.isUpdatedSystemApp(ai);
        if (!lib3c_root.rootReady && !lib3c_root.pseudoRoot) {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + ai.packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return new MoveResult(true, 5, ai, "pending confirmation");
        }
        if (lib3c_root.pseudoRoot || AndroidUtils.isSdkAtLeast(28)) {
            if (isUpdated) {
                uninstallUpdates(context, ai);
            }
            ArrayList<String> rc = lib3c_root.runScriptTimeout(PmCommand.prefix + "uninstall --user 0 " + ai.packageName, true, 0);
            if (rc != null && !rc.isEmpty() && rc.get(rc.size() - 1).contains("Success")) {
                return new MoveResult(true, 5, ai, "uninstalled");
            }
        }
        // File lists are taken before anything is deleted, while the package info still points at
        // the files.
        String[] sourcesFolder = findBackupFiles(context, ai);
        String apkFile = PackageUtils.getApkPath(ai);
        if (isUpdated) {
            if (Prefs.getSettings().getBoolean(context.getString(R.string.PREFSKEY_BACKUP_NEW), false) || Prefs.getSettings().getBoolean(context.getString(R.string.PREFSKEY_BACKUP_UPDATE), false)) {
                app_installed_service.notifyPackage(context, ai.packageName);
            }
        }
        lib3c_root.remountFs(apkFile, true);
        // A plain system app has its APK deleted, and every other app goes through
        // uninstallUpdates. An updated system app also loses its original system APK and the files
        // beside it.
        if (isSystem && !isUpdated) {
            lib3c_root.rootChmod(true, false, "777", apkFile);
            lib3c_root.rmFile(apkFile, false);
        } else {
            uninstallUpdates(context, ai);
        }
        if (isSystem && isUpdated) {
            String systemApk = findSystemApk(context, ai);
            if (systemApk != null) {
                lib3c_root.rootChmod(true, false, "777", systemApk);
                lib3c_root.rmFile(systemApk, false);
                deleteAppFiles(systemApk);
            }
        }
        if (apkFile != null) deleteAppFiles(apkFile);
        for (String sourceFile : sourcesFolder) {
            // Every listed path is removed when present, except a pkg.apk on external storage.
            if ((!sourceFile.endsWith("/pkg.apk") || !PackageUtils.isOnExternal(ai)) && lib3c_root.fileExists(sourceFile)) {
                lib3c_root.rmFile(sourceFile, true);
            }
        }

        // On /data/app-lib layouts, a base.apk install has its whole /data/app/<folder> removed.
        // The length guard above 10 means /data/app/ itself, exactly 10 characters, is never
        // removed. Any other install has /data/app-lib/<apk name> removed.
        if (apkFile != null && FileFactory.get("/data/app-lib").exists()) {
            File obxFile = new File(apkFile);
            String file_name = obxFile.getName();
            if (file_name.toLowerCase(Locale.US).endsWith(".apk")) file_name = ValueConverter.dropLast(4, file_name, 0);
            if (file_name.equals("base")) {
                String parent = obxFile.getParent();
                if (parent != null && parent.startsWith("/data/app/") && parent.length() > 10) {
                    // Delete the obsolete folder
                    lib3c_root.rootChmod(true, true, "777", parent);
                    if (lib3c_root.fileExists(parent)) {
                        lib3c_root.rmFile(parent, true);
                    }
                }
            } else {
                lib3c_root.rootChmod(true, true, "777", "/data/app-lib/".concat(file_name));
                if (lib3c_root.fileExists("/data/app-lib/".concat(file_name))) {
                    lib3c_root.rmFile("/data/app-lib/".concat(file_name), true);
                }
            }
        }

        lib3c_root.remountFs(apkFile, false);

        MoveResult result = new MoveResult(5, ai, ai.sourceDir);
        // When the APK is still present, a /system APK whose package the system still knows is a
        // failure. A lookup exception means the package is gone and counts as success, and for
        // other paths the result is left as it was built.
        if (FileFactory.get(apkFile).exists()) {
            Log.w("3c.app.am", "Failed to uninstall package " + ai.packageName + " - APK " + apkFile + " not deleted");
            if (apkFile != null) {
                try {
                    if (apkFile.startsWith("/system")) {
                        context.getPackageManager().getApplicationInfo(result.packageName, 0);
                        result.success = false;
                        result.message = result.packageName + " failed to uninstall";
                    }
                } catch (Exception ex) {
                    // uninstalled app
                    result.success = true;
                    result.message = result.packageName + " uninstalled";
                }
            }
        } else {
            /* remove the package from /data/system/packages.list too */
            String pkg = result.packageName;
            // With the APK gone, the package's line is dropped from /data/system/packages.list.
            // Root copies the file into the cache folder, the filtered copy is written and copied
            // back, and a failure is only logged.
            String backup_packages_list_name = FileUtils.joinPath(context.getCacheDir().toString(), pkg + "-packages.list.backup");
            String name = FileUtils.joinPath(context.getCacheDir().toString(), pkg + "-packages.list");
            lib3c_root.rootCopy("/data/system/packages.list", backup_packages_list_name, false);
            lib3c_root.rootChmod(true, false, "777", backup_packages_list_name);
            lib3c_root.rootSecurityContext(backup_packages_list_name, false);
            BufferedReader bIn = null;
            BufferedWriter bOut = null;
            try {
                bIn = new BufferedReader(new FileReader(backup_packages_list_name), 8096);
                bOut = new BufferedWriter(new FileWriter(name), 8096);
                String line;
                while ((line = bIn.readLine()) != null) {
                    // The trailing space in the test keeps com.foo from matching the line of
                    // com.foobar.
                    if (!line.startsWith(pkg + " ")) {
                        bOut.write(line + "\n");
                    }
                }
                bIn.close();
                bOut.close();
                bIn = null;
                bOut = null;

                lib3c_root.rootCopy(name, "/data/system/packages.list", false);
                lib3c_root.rmFile(name, false);
                lib3c_root.rmFile(backup_packages_list_name, false);
            } catch (Exception ex3) {
                Log.e("3c.app.am", "Failed to update /data/system/packages.list", ex3);
            } finally {
                if (bIn != null) {
                    try {
                        bIn.close();
                    } catch (IOException ex4) {
                    }
                }
                if (bOut != null) {
                    try {
                        bOut.close();
                    } catch (IOException ex5) {
                    }
                }
            }

            // When the package is still known, an updated app whose source path changed has its
            // remaining original uninstalled by a recursive call. If the APK still exists the
            // uninstall failed; otherwise it succeeds with a reboot flag. An unknown package is a
            // plain success.
            try {
                ApplicationInfo u_ai = context.getPackageManager().getApplicationInfo(result.packageName, 0);
                if (isUpdated) {
                    /* check if the original file still exists, if not, it was an update */
                    if (u_ai.sourceDir != null && !u_ai.sourceDir.equals(apkFile)) {
                        Log.w("3c.app.am", "Updated APK uninstalled, need to uninstall original file: " + u_ai.sourceDir);
                        return uninstallApp(context, u_ai);
                    }
                }
                final String apkFile2Check = PackageUtils.getApkPath(u_ai);
                if (apkFile2Check != null && FileFactory.get(apkFile2Check).exists()) {
                    Log.w("3c.app.am", "Failed to uninstall package " + u_ai.packageName + " - APK not deleted " + u_ai.sourceDir);
                    result.success = false;
                    result.message = result.packageName + " fail to uninstall";
                    return result;
                }
                /* pkg is still referenced, need reboot */
                Log.w("3c.app.am", "Uninstalled package " + u_ai.packageName + " - need reboot");
                result.success = true;
                result.rebootNeeded = true;
                result.message = result.packageName + " uninstalled - need reboot";
                return result;
            } catch (Exception ex6) {
                // uninstalled app
            }
            result.success = true;
            result.message = result.packageName + " uninstalled";
        }
        return result;
    }

    /**
     * Writes the lists back as appwidgets.xml: all providers, then all hosts, then the widgets
     * with id, host and provider indices in lowercase hex, so [26, 0, 2] gives id=1a h=0 p=2.
     * Errors are only logged.
     */
    public static void writeAppWidgets(final File file, final ArrayList<String> packages, final ArrayList<String> cl, final ArrayList<String> hostPackages, final ArrayList<String> hostIds, final ArrayList<Integer[]> gss) {
        try {
            final BufferedWriter bOut = new BufferedWriter(new FileWriter(file), 8096);
            bOut.write("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>\n");
            bOut.write("<gs>\n");
            for (int i = 0, n = packages.size(); i < n; ++i) {
                bOut.write("<p pkg=\"" + packages.get(i) + "\" cl=\"" + cl.get(i) + "\"/>\n");
            }
            for (int i = 0, n = hostPackages.size(); i < n; ++i) {
                bOut.write("<h pkg=\"" + hostPackages.get(i) + "\" id=\"" + hostIds.get(i) + "\"/>\n");
            }
            for (int i = 0, n = gss.size(); i < n; ++i) {
                Integer[] values = gss.get(i);
                String id = Integer.toHexString(values[0]);
                String h = Integer.toHexString(values[1]);
                String p = Integer.toHexString(values[2]);
                bOut.write("<g id=\"" + id + "\" h=\"" + h + "\" p=\"" + p + "\"/>\n");
            }
            bOut.write("</gs>\n");
            bOut.close();
        } catch (Exception ex) {
            Log.e("3c.app.am", "Failed to save new appwidgets.xml: " + ex);
        }
    }

    /**
     * Reduces a copy of the system widget file to this package's host. The copy is deleted after
     * reading, widgets of other hosts are removed, the host becomes index 0, and providers are
     * renumbered by first use. Providers [A, B, C] with widgets using 2 and then 0 give providers
     * [C, A] with indices 0 and 1. Nothing is written when the package hosts no widgets.
     */
    public static void backupAppWidgets(String prefixPath, String packageName, String appWidgets) {
        try {
            File widgetsFile = new File(appWidgets);
            if (widgetsFile.exists()) {
                ArrayList<String> packages = new ArrayList<String>();
                ArrayList<String> cl = new ArrayList<String>();
                ArrayList<String> hostPackages = new ArrayList<String>();
                ArrayList<String> hostIds = new ArrayList<String>();
                ArrayList<Integer[]> gss = new ArrayList<Integer[]>();
                readAppWidgets(widgetsFile, packages, cl, hostPackages, hostIds, gss);
                widgetsFile.delete();
                // find the id of the applications to backup
                int host_id = hostPackages.indexOf(packageName);
                if (host_id != -1) {
                    for (int i = 0; i < gss.size(); i++) {
                        Integer[] values = gss.get(i);
                        // delete all widgets using other hosts
                        if (values[1] != host_id) {
                            // Stepping i back after a removal keeps the next element from being
                            // skipped.
                            gss.remove(i);
                            i--;
                        } else {
                            values[1] = 0; // host in backup is always ID=0
                        }
                    }
                    String host = hostIds.get(host_id);
                    hostPackages.clear();
                    hostIds.clear();
                    hostPackages.add(packageName);
                    hostIds.add(host);
                    // remap the provider ids
                    ArrayList<String> packages_new = new ArrayList<String>();
                    ArrayList<String> cls_new = new ArrayList<String>();
                    for (int i = 0, n = gss.size(); i < n; i++) {
                        Integer[] values = gss.get(i);
                        String src_package = packages.get(values[2]);
                        String src_cl = cl.get(values[2]);
                        // The first widget that uses a class adds it to the new lists, and later
                        // widgets with the same class reuse its index.
                        int package_remap = cls_new.indexOf(src_cl);
                        if (package_remap == -1) {
                            packages_new.add(src_package);
                            cls_new.add(src_cl);
                            values[2] = cls_new.size() - 1;
                        } else {
                            values[2] = package_remap;
                        }
                    }
                    // The reduced file is written as appwidgets.xml under prefixPath, which must
                    // end with a separator.
                    writeAppWidgets(new File(prefixPath + "appwidgets.xml"), packages_new, cls_new, hostPackages, hostIds, gss);
                }
            }
        } catch (Exception ex) {
            Log.e("3c.app.am", "Failed to backup appwidgets.xml: " + ex);
        }
    }

    // Links (auto_update 1) or unlinks (auto_update 2) a package to its Play Store updates, as getAutoUpdate reads them
    public final void update(final Context context, final String packageName, final boolean unlink) {
        // Single quotes in the package name are doubled for the SQL literal.
        lib3c_root.runSql("/data/data/com.android.vending/databases/localappstate.db", "update appstate set auto_update=" + (unlink ? 2 : 1) + " where package_name='" + packageName.replace("'", "''") + "';");
    }

    /**
     * Rebuilds the auto-update cache from a root sqlite query. Each output line is trimmed, and a
     * failed query leaves the list empty.
     */
    public final void load(final Context context) {
        packages = new ArrayList<String>();
        final ArrayList<String> res = lib3c_root.querySqlite("/data/data/com.android.vending/databases/localappstate.db", "select package_name from appstate where auto_update=1;");
        if (res != null) {
            for (final String line : res) {
                packages.add(line.trim());
            }
        }
    }

    /**
     * Loads the cached state first when it is absent, then sends set_notif <package> <enabled> and
     * keeps the cache in step with the command.
     */
    public final void setNotifEnabled(final Context context, final String packageName, final boolean isEnabled) {
        loadNotifState(context);
        PackageAvailableNotifier.execute(context, "set_notif " + packageName + " " + isEnabled);
        if (notifDisabledApps != null) {
            if (isEnabled) {
                notifDisabledApps.remove(packageName);
                return;
            }
            notifDisabledApps.add(packageName);
        }
    }

    /**
     * Same as setNotifEnabled but never loads the cache, so on a fresh instance only the command
     * is sent.
     */
    public final void setNotifEnabledCached(final Context context, final String packageName, final boolean isEnabled) {
        PackageAvailableNotifier.execute(context, "set_notif " + packageName + " " + isEnabled);
        if (notifDisabledApps != null) {
            if (isEnabled) {
                notifDisabledApps.remove(packageName);
                return;
            }
            notifDisabledApps.add(packageName);
        }
    }

    /**
     * Fills notifDisabledApps once, and only with root. The installed packages are queried with
     * is_notif commands, and those that answer false are recorded.
     */
    public final void loadNotifState(Context context) {
        if (notifDisabledApps == null && lib3c_root.rootReady) {
            try {
                PackageManager pm = context.getPackageManager();
                List<ApplicationInfo> infos = pm.getInstalledApplications(512);
                StringBuilder buffer = new StringBuilder("is_notif");
                notifDisabledApps = new ArrayList<String>();
                ArrayList<String> settings = new ArrayList<String>();
                int n = infos.size();
                // More than 100 packages are sent in groups of 100. With 250 packages, commands go
                // out at i = 100 and i = 200 and the last 50 after the loop. The length test
                // against 8, the length of is_notif, sends that last group only when it holds a
                // package, so exactly 200 packages send no empty command.
                if (n > 100) {
                    // query the states by groups of 100 packages
                    int i = 0;
                    while (i < n) {
                        buffer = buffer.append(" ").append(infos.get(i).packageName);
                        i++;
                        if (i % 100 == 0) {
                            settings.addAll(Arrays.asList(PackageAvailableNotifier.execute(context, buffer.toString())));
                            buffer = new StringBuilder("is_notif");
                        }
                    }
                    // Make sure to process the last group if non-empty
                    if (buffer.length() > 8) {
                        settings.addAll(Arrays.asList(PackageAvailableNotifier.execute(context, buffer.toString())));
                    }
                } else {
                    for (int i = 0; i < n; i++) {
                        buffer.append(" ");
                        buffer.append(infos.get(i).packageName);
                    }
                    settings.addAll(Arrays.asList(PackageAvailableNotifier.execute(context, buffer.toString())));
                }
                String[] app_states = settings.toArray(new String[0]);
                // Answers are used only when there are at least as many as there are packages.
                // Each pkg:state answer with two parts and a state other than true marks that
                // package as disabled.
                if (app_states.length >= n) {
                    for (int i = 0; i < n; i++) {
                        String[] package_state = AndroidUtils.splitString(app_states[i], ':');
                        if (package_state.length == 2) {
                            String pack = package_state[0];
                            if (!Boolean.parseBoolean(package_state[1])) {
                                notifDisabledApps.add(pack);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure leaves an empty, non-null list, so later calls do not query again.
                notifDisabledApps = new ArrayList<String>();
            }
        }
    }
}
