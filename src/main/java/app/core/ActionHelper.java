package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * The answers that activity results and the install receiver hand to waiting tasks, and the
 * restore of an app's external data from its backup.
 */
public class ActionHelper {
    // the outcome of the install a restore waits for (null while it is pending)
    public static volatile Boolean result;
    public static volatile boolean resultOk;
    public static volatile boolean permissionGranted;
    public static volatile boolean installSuccess;

    /**
     * The Kyber NTT twiddle factors in Montgomery form: zetas[i] = 2^16 * 17^brv7(i) mod q
     * (q = 3329, 17 a 256th root of unity, brv7 the 7-bit bit reversal), centred on zero.
     */
    public static final short[] zetas = new short[128];

    static {
        for (int i = 0; i < 128; i++) {
            int exp = Integer.reverse(i) >>> 25;
            int z = (1 << 16) % 3329;
            for (int e = 0; e < exp; e++) {
                z = z * 17 % 3329;
            }
            zetas[i] = (short) (z > 3329 / 2 ? z - 3329 : z);
        }
    }

    /** A future of function applied to the result of input, run on executor. */
    public static ListenableFuture transform(ListenableFuture input, Function function, Executor executor) {
        return Futures.transform(input, function, executor);
    }

    /**
     * Resumes the restore dialog whose APK AppManagerState.onInstallClick handed to the system
     * installer: the install is no longer pending, and a dialog still showing recounts its backups,
     * so that its install button moves on to the next APK or the restore may go ahead.
     */
    public static void resumeInstall(AppFragment fragment, View.OnClickListener listener, Object dialog, Object view, Object entries, Object folder) {
        AppManagerState.pendingInstall = null;
        AlertDialog restoreDialog = (AlertDialog) dialog;
        if (restoreDialog.isShowing()) {
            new RestoreViewTask((ArrayList) entries, (FileEntry) folder, fragment.getSafeContext(), (ViewGroup) view, fragment, restoreDialog, listener).executeUI(new Void[0]);
        }
    }

    /**
     * Extracts the backup's external data (extra_data.zip in backupPath, one folder per app) into
     * the primary storage's Android/data, and each extra folder ("$" + its parent's path below the
     * storage, '/' as '$', + ".zip", as the backup names it) back under that parent.
     */
    public static boolean restoreExtraData(Context ctx, String backupPath, AsyncTaskBase task) {
        String[] names = FileFactory.get(backupPath).listNames();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].startsWith("$") && names[i].endsWith(".zip")) {
                DocumentUtils.restoreZip(ctx, FileUtils.joinPath(backupPath, names[i]), CacheAccessChecker.getExternalStorage(ctx).getPath() + names[i].substring(0, names[i].length() - 4).replace('$', '/'), task);
            }
        }
        FileEntry zip = FileUtils.getChild(backupPath, "extra_data.zip");
        if (!zip.exists()) {
            return false;
        }
        return DocumentUtils.restoreZip(ctx, zip.getPath(), FileUtils.joinPath(Prefs.getStoragePath(ctx), "Android/data"), task);
    }
}
