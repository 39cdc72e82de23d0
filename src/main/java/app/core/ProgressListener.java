package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.nio.channels.FileChannel;

import lib3c.lib3c_root;

/**
 * The base of progress and dialog callbacks: each callback does nothing unless a listener
 * overrides it, so a listener takes only the events it wants. Also reboots the device through
 * the root shell.
 */
public abstract class ProgressListener {
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    // which owner this is, as its subclass names it (0 when it does not say)
    public final int kind;

    public ProgressListener() {
        this(0);
    }

    public ProgressListener(int kind) {
        this.kind = kind;
    }

    // The content behind uri mapped read-only, null when it cannot be opened
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    public void notifyBackupChanged(boolean z) {
    }

    public void onComplete() {
    }

    public void onDone() {
    }

    public void onFailed() {
    }

    public void onResult(boolean z0) {
    }

    public void onFinished(boolean z0) {
    }

    public void onDismiss() {
    }

    public void a(boolean z0) {
    }

    public void onComplete(boolean z0) {
    }

    public void onCancelled() {
    }

    public void onCompleted(boolean z0) {
    }

    public void progress(boolean z0) {
    }

    public void onCloseClicked() {
    }

    public void onCancelClicked() {
    }

    public void onOkClicked() {
    }

    public void onAlternateClicked() {
    }

    public void onEmptySelection() {
    }

    public void onDismissed() {
    }

    public void onCancel() {
    }

    public void cancel() {
    }

    public void showProgress(boolean z0) {
    }

    public void refresh(boolean full) {
    }

    public void onHide() {
    }

    public void onPause() {
    }

    public void onSearch(boolean shown) {
    }

    public void onFilter(boolean shown) {
    }

    public void selectAll() {
    }

    public void deselectAll() {
    }

    public void clearSelection() {
    }

    public void resetSelections() {
    }

    public void onSort() {
    }

    public void showDetails() {
    }

    public void openAppInfo() {
    }

    public void resetRotations() {
    }

    public void scanApps() {
    }

    public void onRefresh() {
    }

    public void onReload() {
    }

    public void editTags() {
    }

    public void restoreApps(ArrayList apps, boolean data, boolean settings) {
    }

    public void relinkApps(ArrayList apps) {
    }

    public void onActionFinished() {
    }

    public void onActionFailed() {
    }

    public void onAction() {
    }

    public void start() {
    }

    public void update() {
    }

    /**
     * Reboots the device through the root shell, into mode ("recovery", "-p" to power off, or
     * null for a plain reboot). When the reboot fails, callback runs on the main thread.
     */
    public static void reboot(String mode, Listener callback) {
        new Thread(() -> {
            lib3c_root.runCommand(mode == null ? "reboot" : "reboot " + mode, true);
            // still running: the reboot did not happen
            if (callback != null) {
                BackgroundTask.mainHandler.post(callback);
            }
        }, "reboot").start();
    }

    public static void reboot(String mode) {
        reboot(mode, null);
    }
}
