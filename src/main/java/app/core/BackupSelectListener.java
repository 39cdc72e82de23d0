package app.core;

import android.content.pm.ApplicationInfo;

import ccc71.am.R;

import java.io.File;
import java.util.ArrayList;

import c.ProcessActionTask;

import lib3c.lib3c_root;

/**
 * Restores the Titanium Backup backups chosen in a SelectBackupsDialog (their .properties paths,
 * "<package>-<date>-<time>.properties"), with root: the APK ("<package>-<app_apk_md5>.apk.gz")
 * is unpacked and installed, then the data archive ("<package>-<date>-<time>.tar.gz" or .tar.bz2,
 * holding data/data/<package>) is unpacked in place and given back to the app. The dialog host's
 * callback runs at the end.
 */
public final class BackupSelectListener extends AsyncTaskBase {
    public final ProcessActionTask task;
    public final ArrayList<String> selected = new ArrayList<>();
    public final ArrayList<String> failed = new ArrayList<>();

    public BackupSelectListener(int kind, ProcessActionTask task) {
        super(((DialogHost) task.target).activity, R.string.title_restore_apps, R.drawable.restore, false, true);
        this.task = task;
    }

    @Override
    public void doInBackground() {
        started = true;
        int count = selected.size();
        for (int i = 0; i < count && !isCancelled(); i++) {
            String properties = selected.get(i);
            String base = properties.substring(0, properties.length() - ".properties".length());
            String name = new File(base).getName();
            int dash = name.indexOf('-');
            String packageName = dash != -1 ? name.substring(0, dash) : name;
            updateProgress(count, packageName, i);
            if (!restore(properties, base, packageName)) {
                failed.add(packageName);
            }
        }
        updateProgress(count, null, count);
    }

    private boolean restore(String properties, String base, String packageName) {
        String apkMd5 = null;
        ArrayList<String> info = lib3c_root.catFile(properties, false);
        if (info != null) {
            for (String line : info) {
                if (line.startsWith("app_apk_md5=")) {
                    apkMd5 = line.substring(12).trim();
                }
            }
        }
        String folder = new File(base).getParent();
        String apkGz = apkMd5 != null ? folder + "/" + packageName + "-" + apkMd5 + ".apk.gz" : base + ".apk.gz";
        if (new File(apkGz).exists()) {
            String apk = Prefs.getTempPath() + "/" + packageName + ".apk";
            lib3c_root.runRootCommand("gzip -dc " + AndroidUtils.quote(apkGz) + " > " + AndroidUtils.quote(apk));
            String result = AppOperations.installPackage(context, apk, "-r");
            lib3c_root.deleteFile(apk, false);
            if (!"success".equals(result)) {
                return false;
            }
        }
        ApplicationInfo ai = PackageUtils.getAppInfo(context, packageName);
        if (ai == null) {
            return false;
        }
        String flag = new File(base + ".tar.gz").exists() ? "z" : new File(base + ".tar.bz2").exists() ? "j" : null;
        if (flag != null) {
            String archive = base + (flag.equals("z") ? ".tar.gz" : ".tar.bz2");
            lib3c_root.runRootCommand("am force-stop " + packageName + "; tar -x" + flag + "f " + AndroidUtils.quote(archive) + " -C /");
            return AppOperations.fixAppPermissions(ai);
        }
        return true;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        reportFailures(failed, false);
        Runnable callback = ((DialogHost) task.target).callback;
        if (callback != null) {
            callback.run();
        }
    }
}
