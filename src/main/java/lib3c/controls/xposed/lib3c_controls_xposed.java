/*
 * Manages a line-based per-app Xposed configuration file through root file operations and checks
 * whether Xposed is available. addApp and removeApp read the file, edit its lines and pass them to
 * writeConfig. writeConfig rebuilds the text, writes it with fixed mode and ownership, mirrors it
 * to a shared temporary directory and verifies the line count. When extraConfig is set, the file's
 * first line is reserved for it: edits skip that line and writeConfig puts it back. checkXposedOK
 * reports a cached positive result from the static xposedOk and otherwise runs CheckXposedTask.
 */
package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.core.ConfirmDialog;
import app.core.FileEntry;
import app.core.FileFactory;
import app.core.FileReader2;
import app.core.PackageUtils;
import app.core.ProgressListener;
import app.core.StringUtils2;

import ccc71.am.R;

import java.io.File;
import java.util.ArrayList;

import lib3c.lib3c_root;

public class lib3c_controls_xposed {
    public final Context context;
    public final String configPath;
    public String extraConfig = null;
    /**
     * Shared by all instances and set by CheckXposedTask; once true, checkXposedOK reports success
     * without checking again.
     */
    public static boolean xposedOk = false;

    public lib3c_controls_xposed(Context context, String config) {
        this.context = context.getApplicationContext();
        // A null or relative name is resolved by the helper; an absolute path is used as given.
        if (config == null || !config.startsWith("/")) {
            config = lib3c_xposed_helper.getXposedConfig(context, config);
        }
        this.configPath = config;
        new File(this.configPath).getName();
    }

    public lib3c_controls_xposed(Context context, String config, String extraConfig) {
        this(context, config);
        this.extraConfig = extraConfig;
    }

    public boolean addApp(String[] apps) {
        return addApp(apps, (String) null);
    }

    @SuppressLint({"SdCardPath"})
    public boolean addApp(String[] apps, String suffix) {
        String[] lines = FileReader2.readLines(this.configPath);
        int length = lines.length;
        ArrayList arrayList = new ArrayList(length + 1 + apps.length);
        // The first line holds the extra configuration when one is set
        int start = this.extraConfig != null ? 1 : 0;
        for (String app : apps) {
            // With a suffix each app gets a new app:suffix line replacing the first existing line
            // for it, bare or suffixed. Example: file [x:1, y], apps [x] and suffix 2 write [x:2,
            // y].
            if (suffix != null) {
                String prefix = StringUtils2.concat(app, ":");
                for (int i = start; i < length; i++) {
                    String line = lines[i];
                    if (line != null && (line.startsWith(prefix) || line.equals(app))) {
                        lines[i] = null;
                        break;
                    }
                }
                arrayList.add(prefix + suffix);
            } else {
                // Without a suffix a bare line is added only when no identical line exists, so
                // repeated calls do not duplicate it.
                boolean found = false;
                for (int i = start; i < length; i++) {
                    String line = lines[i];
                    if (line != null && line.equals(app)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    arrayList.add(app);
                }
            }
        }
        for (int i = start; i < length; i++) {
            String line = lines[i];
            if (line != null) {
                arrayList.add(line);
            }
        }
        return writeConfig((String[]) arrayList.toArray(new String[0]));
    }

    @SuppressLint({"StringFormatInvalid"})
    private boolean xposed_min_version(Activity activity, int minVersion, boolean allowLogcat) {
        // A version below minVersion fails unless logcat may stand in: logcat allowed, framework
        // not active at all, and logcat usable.
        if (lib3c_xposed_helper.isXposedEnabled() < minVersion) {
            if (allowLogcat && lib3c_xposed_helper.isXposedEnabled() == 0 && new lib3c_logcat_service().logcatOK(activity)) {
                return true;
            }
            // Zero picks the enable warning; a lower nonzero version picks the reboot warning.
            int messageId = lib3c_xposed_helper.isXposedEnabled() == 0 ? R.string.text_enable_xposed_warning : R.string.text_reboot_xposed_warning;
            String string = activity.getString(R.string.app_name);
            new ConfirmDialog(activity, activity.getString(messageId, string), null, false, false);
            return false;
        }
        return true;
    }

    /**
     * True when any of the four listed manager packages is installed.
     */
    public boolean xposed_public_installed() {
        return PackageUtils.getAppInfo(this.context, "de.robv.android.xposed.installer") != null || PackageUtils.getAppInfo(this.context, "pro.burgerz.wsm.manager") != null || PackageUtils.getAppInfo(this.context, "com.solohsu.android.edxp.manager") != null || PackageUtils.getAppInfo(this.context, "org.meowcat.edxposed.manager") != null;
    }

    public boolean isControlled(String app, boolean withSuffix) {
        String[] lines = FileReader2.readLines(this.configPath);
        if (withSuffix) {
            app = StringUtils2.concat(app, ":");
        }
        for (String line : lines) {
            if (line != null) {
                if (withSuffix) {
                    if (line.startsWith(app)) {
                        return true;
                    }
                } else if (line.equals(app)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint({"SdCardPath"})
    public boolean removeApp(String[] apps) {
        FileEntry file = FileFactory.get(this.configPath);
        if (file.exists()) {
            String[] lines = FileReader2.readLines(file.getPath());
            int length = lines.length;
            if (this.extraConfig != null) {
                lines[0] = null;
            }
            for (String app : apps) {
                String prefix = StringUtils2.concat(app, ":");
                for (int i = this.extraConfig != null ? 1 : 0; i < length; i++) {
                    String line = lines[i];
                    // Removes every line for the app, bare or suffixed, not only the first.
                    if (line != null && (line.startsWith(prefix) || lines[i].equals(app))) {
                        lines[i] = null;
                    }
                }
            }
            return writeConfig(lines);
        }
        // With no file there is nothing to remove, so only the service state is refreshed and true
        // returned.
        lib3c_logcat_receiver.updateServiceEnableState(this.context);
        return true;
    }

    public boolean writeConfig(String[] lines) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String line : lines) {
            // Null and empty lines, including those nulled by the editing methods, are dropped and
            // not counted.
            if (!(line == null || line.length() == 0)) {
                sb.append(line);
                sb.append("\n");
                count++;
            }
        }
        if (this.extraConfig != null) {
            sb.insert(0, this.extraConfig + "\n");
        }
        // Empty text, which happens only with no lines and no extraConfig, deletes the file and
        // its mirror instead.
        if (sb.length() != 0) {
            int uid = this.context.getApplicationInfo().uid;
            FileEntry parentDir = FileFactory.get(this.configPath).getParent();
            // A missing parent directory is created with mode 755 and owned by the app's uid.
            if (!parentDir.exists()) {
                String path = parentDir.getPath();
                lib3c_root.makeDir(path);
                lib3c_root.rootChmod(lib3c_root.rootReady, false, "755", path);
                lib3c_root.rootChownIds(uid, uid, path, lib3c_root.rootReady, false);
            }
            if (lib3c_root.checkExists(this.configPath, lib3c_root.rootReady)) {
                lib3c_root.rmFile(this.configPath, false);
            }
            lib3c_root.rootWriteFile(sb.toString(), this.configPath, true);
            lib3c_root.rootChmod(lib3c_root.rootReady, false, "644", this.configPath);
            lib3c_root.rootChownIds(uid, uid, this.configPath, lib3c_root.rootReady, false);
            if (lib3c_root.rootReady) {
                lib3c_root.restoreSecurityContext(this.configPath, false);
            }
            lib3c_root.makeDir("/data/local/tmp/xposed");
            StringBuilder target = new StringBuilder();
            target.append("/data/local/tmp/xposed/");
            target.append(FileFactory.get(this.configPath).getName());
            lib3c_root.rootCopy(this.configPath, target.toString(), false);
        } else {
            lib3c_root.rmFile(this.configPath, false);
            lib3c_root.rmFile("/data/local/tmp/xposed/" + FileFactory.get(this.configPath).getName(), false);
        }
        boolean written = true;
        // Verifies by re-reading: the file must hold count lines plus one for extraConfig.
        // Example: three app lines with extraConfig expect four, and only a match refreshes the
        // service state.
        if (FileReader2.readLines(this.configPath).length != count + (this.extraConfig != null ? 1 : 0)) {
            written = false;
        }
        if (written) {
            lib3c_logcat_receiver.updateServiceEnableState(this.context);
        }
        return written;
    }

    public void checkXposedOK(Activity activity, ProgressListener progressListener) {
        checkXposedOK(activity, progressListener, false, false);
    }

    public void checkXposedOrLogOK(Activity activity, ProgressListener progressListener) {
        checkXposedOK(activity, progressListener, false, true);
    }

    public void xposed_min_version_no_log(Activity activity, int minVersion) {
        xposed_min_version(activity, minVersion, true);
    }

    public boolean xposed_min_version(Activity activity, int minVersion) {
        return xposed_min_version(activity, minVersion, false);
    }

    /**
     * requireConfig skips the check when the config directory is empty and suppresses the install
     * screen; logFallback accepts usable logcat in place of Xposed.
     */
    public void checkXposedOK(Activity activity, ProgressListener progressListener, boolean requireConfig, boolean logFallback) {
        if (xposedOk) {
            if (progressListener != null) {
                progressListener.onResult(true);
            }
            return;
        }
        new CheckXposedTask(this, requireConfig, activity, logFallback, progressListener).executeUI(new Void[0]);
    }
}
