package lib3c.controls.xposed;

import android.os.FileObserver;

import app.core.FileFactory;

import de.robv.android.xposed.SELinuxHelper;
import de.robv.android.xposed.services.BaseService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class contains the provider part of the file notify helper
 */
public class lib3c_xposed_provider {
    // Callback for Xposed config change notifications
    public interface lib3c_xposed_callback {
        void notifyChanges(String config);
    }

    public static final HashMap<String, FileObserver> observers = new HashMap<>();

    public static void getNotified(String packageName, final String config, final lib3c_xposed_callback callback) {
        // check if we already have an observer for this config
        FileObserver current = observers.get(config);
        if (current != null) {
            current.stopWatching();
            current = null;
        }
        if (current == null) {
            current = new FileObserver("/data/local/tmp/xposed", FileObserver.DELETE | FileObserver.CLOSE_WRITE | FileObserver.MODIFY) {
                @Override
                public void onEvent(int event, final String path) {
                    if (path != null) {
                        // Get file name
                        String name = FileFactory.get(path).getName();

                        // Let the listener know that Xposed settings changed
                        if (config == null || config.equals(name)) {
                            callback.notifyChanges(name);
                        }
                    }
                }
            };
            current.startWatching();
        }

        // replace it
        observers.put(config, current);
    }

    public static String[] readConfig(String packageName, String config) {
        try {
            BaseService appDataFileService = SELinuxHelper.getAppDataFileService();

            ArrayList<String> list = new ArrayList<>();
            String xposedFile = "/data/local/tmp/xposed/" + config;
            if (appDataFileService.checkFileExists(xposedFile)) {
                InputStream istream = appDataFileService.getFileInputStream(xposedFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
                String line;
                while ((line = reader.readLine()) != null) {
                    // the system process ("android") hooks for every listed app, so it reads them all
                    if ("android".equals(packageName) || line.equals(packageName) || line.startsWith(packageName + ":")) {
                        list.add(line);
                    }
                }
                reader.close();
            }
            String[] res = list.toArray(new String[0]);
            return res;
        } catch (Exception e) {
            return new String[0];
        }
    }
}
