/*
 * Supplies app-specific hooks to the shared settings and support-report code: the settings header
 * and screen, extra support-report files, and a cache clear that rebuilds the app info tables.
 * addSupportFiles opens two report streams. It writes component and Xposed status to one and
 * several mount listings to the other, and it closes both in a finally block even when writing
 * fails. The SD listing turns device paths into sysfs paths and caches them in the static
 * CacheAccessChecker.cachedPaths, where later calls reuse them.
 */
package lib3c.ui;

import android.content.ComponentName;
import android.content.Context;

import app.core.AppInfoDatabase;
import app.core.AppSettingsHook;
import app.core.AsyncTaskBase;
import app.core.CacheAccessChecker;
import app.core.FileFactory;
import app.core.FileReader2;
import app.core.SizeFormatter;
import app.core.SupportReport;

import ccc71.am.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;

import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_xposed_helper;
import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_receiver;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_app_settings implements AppSettingsHook {
    @Override
    public int getHeaderId() {
        return R.xml.at_hcs_headers;
    }

    @Override
    public Class<?> getSettingsActivity() {
        return lib3c_ui_settings.class;
    }

    @Override
    public void addSupportFiles(Context context, SupportReport support, String dir, AsyncTaskBase task) {
        BufferedOutputStream info = support.open(dir+"/support/app_extra_info.txt");
        BufferedOutputStream mounts = support.open(dir+"/support/mount_info.txt");
        try {
        
        task.updateProgress(70, "Adding monitoring data", 20);
        
        task.updateProgress(70, "Adding installation information", 25);
        // The raw integer state is written, for example 0 for default, 1 for enabled and 2 for
        // disabled.
        SupportReport.write(info, "Boot service: " + context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, lib3c_boot_receiver.class)) + "\r\n");
        lib3c_controls_xposed xposed = new lib3c_controls_xposed(context, null);
        SupportReport.write(info, "Xposed module version " + lib3c_xposed_helper.isXposedEnabled() + " installed: " + "public " + xposed.xposed_public_installed() + "\r\n\r\n");
        SupportReport.write(info, "\r\n");
        
        task.updateProgress(70, "Adding mount information", 50);
        SupportReport.write(mounts, "Recognized Mount Points:\r\n");
        SupportReport.write(mounts, "========================\r\n");
        // readFileLines may return null, and then the raw /proc/mounts section holds only its
        // header.
        ArrayList<String> mnt = lib3c_root.readFileLines("/proc/mounts", false);
        if (mnt != null) {
            for (int i = 0, mntSize = mnt.size(); i < mntSize; i++) {
                SupportReport.write(mounts, "mnt: " + mnt.get(i) + "\r\n");
            }
        }

        // Log our internal mounts
        SupportReport.write(mounts, "Recognized Mount Points:\r\n");
        SupportReport.write(mounts, "========================\r\n");
        CacheAccessChecker checker = new CacheAccessChecker(context);
        ArrayList<String> deviceList = (ArrayList<String>) checker.devices;
        // Each checker list is reloaded through loadMounts when it is empty, before it is turned
        // into an array.
        if (deviceList.isEmpty()) {
            checker.loadMounts(checker.context, true);
        }
        String[] devices = deviceList.toArray(new String[0]);
        ArrayList<String> mountPointList = (ArrayList<String>) checker.mountPoints;
        if (mountPointList.isEmpty()) {
            checker.loadMounts(checker.context, true);
        }
        String[] mntPoints = mountPointList.toArray(new String[0]);
        ArrayList<String> fileSystemList = (ArrayList<String>) checker.fileSystems;
        if (fileSystemList.isEmpty()) {
            checker.loadMounts(checker.context, true);
        }
        String[] fileSystems = fileSystemList.toArray(new String[0]);
        // The three arrays are read together by device index. When the mount point or file-system
        // array is shorter, the index error is caught and that device is written with undefined
        // values.
        for (int i = 0, devicesLength = devices.length; i < devicesLength; i++) {
            try {
                SupportReport.write(mounts, "mnt: " + devices[i] + " on " + mntPoints[i] + " (" + fileSystems[i] + ")\r\n");
            } catch (Exception ignored) {
                SupportReport.write(mounts, "mnt: " + devices[i] + " on undefined (undefined)\r\n");
            }
        }

        // Log our internal mounts
        SupportReport.write(mounts, "Recognized SD Mount Points:\r\n");
        SupportReport.write(mounts, "===========================\r\n");
        String[] names = checker.getSdNames();
        String[] paths = checker.getSdPaths(context);
        String[] devs;
        // Device paths are resolved again only when there is no cache or its length differs from
        // the number of SD cards. Otherwise a clone of the cached array is used.
        if (CacheAccessChecker.cachedPaths == null || CacheAccessChecker.cachedPaths.length !=checker.sdCards.size()) {
             devs = checker.getSdPaths(context);
            String[] partitions = null;
            for (int i = 0; i < devs.length; i++) {
                String path = devs[i];

                if (path.contains("/vold/")) {
                    // Resolve vold major:minor names through /proc/partitions
                    int pos1 = path.lastIndexOf('/');
                    int pos2 = path.lastIndexOf(':');
                    int pos3 = path.lastIndexOf(',');
                    // The separator between the major and minor numbers may be ',' or '_'. The
                    // last '_' is used when there is no comma or the comma comes before the colon.
                    if (pos3 == -1 || pos3 < pos2) pos3 = path.lastIndexOf('_');
                    if (pos2 > pos1) {
                        String major = path.substring(pos1 + 1, pos2);
                        String minor = path.substring(pos2 + 1);
                        // Example: for /dev/block/vold/public:179,65 the first split gives major
                        // "public" and minor "179,65". If parseSize returns null for "public", the
                        // text after the colon is split at the comma into major 179 and minor 65.
                        if (SizeFormatter.parseSize(major) == null) {
                            if (pos3 != -1 && pos3 > pos2) {
                                major = path.substring(pos2 + 1, pos3);
                                minor = path.substring(pos3 + 1);
                            }
                        }
                        if (partitions == null) {
                            // /proc/partitions is read at most once per call, and only when a vold
                            // path needs it. Its rows hold major, minor, block count and name, so
                            // a matching row turns the path into /dev/block/ plus the name.
                            partitions = FileReader2.readLines("/proc/partitions");
                        }
                        for (int j = 0, partitionsLength = partitions.length; j < partitionsLength; j++) {
                            String line = partitions[j].trim();
                            String[] args = line.split("[ \t]+");
                            if (args.length >= 4) {
                                if (!args[0].equals(major)) continue;
                                if (!args[1].equals(minor)) continue;
                                path = "/dev/block/" + args[3];
                                break;
                            }
                        }
                    }
                    // Paths that matched a partition no longer contain /dev/block/vold/, so this
                    // replacement only changes unresolved ones.
                    path = path.replace("/dev/block/vold/", "/sys/devices/virtual/bdi/");
                }

                if (path.contains("/dev/block")) {
                    // Map the block device to its sysfs entry, dropping partition suffixes
                    path = FileFactory.get(path).getPath();
                    path = path.replace("/dev/block/", "/sys/block/");
                    // Example: in /sys/block/mmcblk1p1 the last 'p' comes after the last '/', so
                    // the path is cut to /sys/block/mmcblk1.
                    int pos1 = path.lastIndexOf('/');
                    int pos2 = path.lastIndexOf('p');
                    if (pos2 > pos1) {
                        path = path.substring(0, pos2);
                    }
                    // Example: /sys/block/sda1 has "sd" at index 11, so it is cut to 14
                    // characters, /sys/block/sda, which drops the partition number.
                    int len = path.lastIndexOf("sd");
                    if (len != -1) {
                        len += 3;
                        path = path.substring(0, len);
                    }
                }
                devs[i] = path;
            }
            CacheAccessChecker.cachedPaths = devs;
            // The cache keeps the array just built while this method works on a clone, so changes
            // to devs do not reach the shared cache.
            devs = CacheAccessChecker.cachedPaths.clone();
        } else {
            devs = CacheAccessChecker.cachedPaths.clone();
        }

        // The row count comes from names, and each row is paired by index with paths and devs
        // taken from separate checker calls.
        for (int i = 0, length = names.length; i < length; i++) {
            SupportReport.write(mounts, "mnt: " + names[i] + " on " + paths[i] + " (" + devs[i] + ")\r\n");
        }

        SupportReport.write(mounts, "OS SD List:\r\n");
        SupportReport.write(mounts, "===========\r\n");
        File[] externals = context.getExternalFilesDirs("");
        for (int i = 0, externalsLength = externals.length; i < externalsLength; i++) {
            // getExternalFilesDirs gives null for a storage volume that is not currently
            // available, and such a volume is written as a placeholder line.
            if (externals[i] != null)
                SupportReport.write(mounts, "mnt: " + externals[i].getPath() + "\r\n");
            else
                SupportReport.write(mounts, "mnt: Null???\r\n");
        }
        
        } finally {
        try { info.close(); } catch (Exception ignored) {}
        try { mounts.close(); } catch (Exception ignored) {}
        }
    }

    @Override
    public void exportWidgets(Context context) {
    }

    @Override
    public void updateImportedSettings(Context context, String type, String name) {
    }

	@Override
	public void clearCache(Context context) {
		// The app info tables are rebuilt through recreateTables, and the database handle is
		// closed right after.
		AppInfoDatabase aidb = new AppInfoDatabase(context, 0);
		aidb.recreateTables();
		aidb.close();
	}

	public Class<?> getStringClass() {
		return R.string.class;
	}
}
