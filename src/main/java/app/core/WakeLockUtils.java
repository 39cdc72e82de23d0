package app.core;

import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.io.File;

import c.ProcessActionTask;

import lib3c.lib3c_root;

/**
 * Starts a restore from Titanium Backup's folder: it needs root, then the folder's backups are
 * listed for selection (ProcessActionTask mode 8); callback runs once the chosen ones are restored.
 */
public final class WakeLockUtils {
    private WakeLockUtils() {
    }

    public static void requestLogcatAccess(Activity activity, Runnable callback) {
        if (!lib3c_root.rootReady) {
            ToastUtils.show(activity, R.string.text_op_failed);
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "TitaniumBackup");
        if (!folder.isDirectory()) {
            ToastUtils.show(activity, R.string.text_no_backup_short);
            return;
        }
        new ProcessActionTask(new DialogHost((FragmentActivity) activity, callback), FileFactory.get(folder.getPath())).executeUI(new Void[0]);
    }
}
