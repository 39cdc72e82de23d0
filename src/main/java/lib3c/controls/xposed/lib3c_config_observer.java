/*
 * Relays file system events on a watched path, and paths supplied by the caller, to a
 * configuration listener.
 */
package lib3c.controls.xposed;

import android.os.FileObserver;

public class lib3c_config_observer extends FileObserver {
    public final ilib3c_config_interface listener;

    public lib3c_config_observer(String path, ilib3c_config_interface listener) {
        super(path, 520);
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        ilib3c_config_interface callback = this.listener;
        if (callback != null) {
            callback.onConfigChanges(path);
        }
    }

    /**
     * Replays each given path to the listener before startWatching begins event delivery; with a
     * null array or listener it only starts watching.
     */
    public void process(String[] paths) {
        ilib3c_config_interface callback = this.listener;
        if (callback != null && paths != null) {
            for (String path : paths) {
                callback.onConfigChanges(path);
            }
        }
        startWatching();
    }
}
