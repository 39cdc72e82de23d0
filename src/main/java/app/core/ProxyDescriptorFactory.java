package app.core;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.ProxyFileDescriptorCallback;
import android.os.storage.StorageManager;

import java.io.IOException;

/**
 * Calls of Android 8 (API 26) platform services, kept apart from their callers.
 */
public final class ProxyDescriptorFactory {
    private ProxyDescriptorFactory() {
    }

    /** A read-only file descriptor served by the callback on the handler's thread. */
    public static ParcelFileDescriptor openProxyDescriptor(StorageManager sm, ProxyFileDescriptorCallback callback, Handler handler) throws IOException {
        return sm.openProxyFileDescriptor(ParcelFileDescriptor.MODE_READ_ONLY, callback, handler);
    }

    /** Asks the launcher to pin the shortcut to the home screen. */
    public static boolean addPinnedShortcut(ShortcutManager sm, ShortcutInfo shortcut) {
        return sm != null && sm.requestPinShortcut(shortcut, null);
    }
}
