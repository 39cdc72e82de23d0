package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * The base of progress and dialog callbacks: each callback does nothing unless a listener
 * overrides it, so a listener takes only the events it wants.
 */
public abstract class ProgressListener {
    public static final Object[] EMPTY_OBJECTS = new Object[0];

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

    public void onFinished() {
    }

    public void onDismiss() {
    }

    public void a(boolean z0) {
    }

    public void onComplete(boolean z0) {
    }

    public void onScreenAppsAdded() {
    }

    public void onFullScreenAppsAdded() {
    }

    public void onCancelled() {
    }

    public void onCompleted(boolean z0) {
    }

    public void progress(boolean z0) {
    }

    public void onFinishedCache() {
    }

    public void onFinishedWithClear() {
    }

    public void onFinishedWithErrors() {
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

    public void onLocked() {
    }

    public void onRotated() {
    }
}
