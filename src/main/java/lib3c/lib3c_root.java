package lib3c;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import lib3c.lib3c_bootstrap.NativeLib;

/**
 * Holds the application context and runs the root shell. Each script is written to the standard
 * input of a new su process (or of the plain shell when root is not asked for); its output lines
 * come back, or null when the shell could not run it.
 * The su used is the system property "lib3c.su" when set, else the first su found where a rooted
 * device keeps it; the plain shell is the property "lib3c.sh", else /system/bin/sh.
 */
public class lib3c_root {
    private static final String TAG = "3c.root";
    private static final String[] SU_PATHS = {"/system/xbin/su", "/system/bin/su", "/sbin/su", "/su/bin/su",
            "/system/sbin/su", "/vendor/bin/su", "/data/local/xbin/su", "/data/local/bin/su", "/debug_ramdisk/su"};

    public static final Object rootLock = new Object();
    public static volatile boolean rootReady, isRootReady, hasRoot, rootAvailable, rootEnabled, rooted, pseudoRoot, useBackupAccessibility;
    public static String suVersion, su_version, rootInfo;
    public static String lastError = "";
    private static String suPath;
    private static boolean checked;
    private static Context appContext;

    static {
        init();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static void ensureAppContext(Context context) {
        if (appContext == null) setAppContext(context);
    }

    // Finds su: the "lib3c.su" setting, or where a rooted device keeps it (never the PATH)
    public static void init() {
        suPath = System.getProperty("lib3c.su");
        if (suPath == null) {
            for (String path : SU_PATHS) {
                if (new File(path).exists()) {
                    suPath = path;
                    break;
                }
            }
        }
        rooted = suPath != null;
        rootInfo = suPath;
    }

    // Asks su for root: root is ready when su runs the script and exits with 0
    public static boolean checkRoot() {
        boolean ok = run("id", true, 10000) != null;
        ArrayList<String> version = ok ? exec(new String[]{suPath, "-v"}, null, 5000) : null;
        su_version = suVersion = (version == null || version.isEmpty()) ? "" : version.get(0);
        rootInfo = suPath == null ? null : (suPath + " " + suVersion).trim();
        rootReady = isRootReady = hasRoot = rootAvailable = rootEnabled = ok;
        useBackupAccessibility = pseudoRoot && !ok;
        checked = true;
        return ok;
    }

    public static boolean ensureRootAccess() {
        if (!checked) checkRoot();
        return rootReady;
    }

    public static boolean canUseRoot() {
        return rootReady || pseudoRoot;
    }

    public static boolean isRooted() {
        return rooted;
    }

    public static boolean isLibraryLoaded() {
        try {
            new NativeLib();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static void clearpseudo() {
        pseudoRoot = false;
    }

    public static ArrayList<String> runCommand(String command, boolean root) {
        return run(command, root, 0);
    }

    public static ArrayList<String> runCommand(String command, boolean root, int timeout) {
        return run(command, root, timeout);
    }

    public static ArrayList<String> runRootScript(String script, boolean root) {
        return run(script, root, 0);
    }

    public static ArrayList<String> runRootCommand(String command) {
        return run(command, true, 0);
    }

    public static ArrayList<String> runScriptTimeout(String script, boolean root, int timeout) {
        return run(script, root, timeout);
    }

    public static ArrayList<String> execute(String script, boolean root, int timeout) {
        return run(script, root, timeout);
    }

    public static boolean rootChmod(boolean root, boolean recursive, String mode, String path) {
        return ok((recursive ? "chmod -R " : "chmod ") + mode + " " + quote(path, true), root);
    }

    public static boolean chmod(boolean root, boolean recursive, String mode, String path) {
        return rootChmod(root, recursive, mode, path);
    }

    public static boolean rootChown(boolean root, boolean recursive, String user, String group, String path) {
        return ok((recursive ? "chown -R " : "chown ") + quote(user + ":" + group, false) + " " + quote(path, true), root);
    }

    public static boolean chown(boolean root, boolean recursive, String user, String group, String path) {
        return rootChown(root, recursive, user, group, path);
    }

    public static boolean rootChownIds(int uid, int gid, String path, boolean root, boolean recursive) {
        return rootChown(root, recursive, String.valueOf(uid), String.valueOf(gid), path);
    }

    public static boolean rmFile(String path, boolean recursive) {
        return ok((recursive ? "rm -rf " : "rm -f ") + quote(path, true), ensureRootAccess());
    }

    public static boolean deleteFile(String path, boolean recursive) {
        return rmFile(path, recursive);
    }

    public static boolean delete(String path, boolean recursive) {
        return rmFile(path, recursive);
    }

    public static boolean rootCopy(String source, String target, boolean recursive) {
        return ok((recursive ? "cp -rf " : "cp -f ") + quote(source, true) + " " + quote(target, false), ensureRootAccess());
    }

    public static boolean copy(String source, String target, boolean recursive) {
        return rootCopy(source, target, recursive);
    }

    public static boolean moveFile(String source, String target) {
        return ok("mv -f " + quote(source, false) + " " + quote(target, false), ensureRootAccess());
    }

    public static boolean makeDir(String path) {
        return ok("mkdir -p " + quote(path, false), ensureRootAccess());
    }

    public static boolean touchFile(String path) {
        return ok("touch " + quote(path, false), ensureRootAccess());
    }

    public static boolean rootSymlink(String target, String link) {
        return ok("ln -sf " + quote(target, false) + " " + quote(link, false), ensureRootAccess());
    }

    // Remounts the file system holding path read-write (rw) or read-only
    public static boolean remountFs(String path, boolean rw) {
        String mountPoint = "/";
        ArrayList<String> mounts = readLines("/proc/mounts", false);
        if (mounts != null) {
            for (String mount : mounts) {
                String[] fields = mount.split(" ");
                if (fields.length > 1 && fields[1].length() > mountPoint.length()
                        && (path.equals(fields[1]) || path.startsWith(fields[1] + "/"))) {
                    mountPoint = fields[1];
                }
            }
        }
        return ok("mount -o remount," + (rw ? "rw " : "ro ") + quote(mountPoint, false), true);
    }

    public static boolean rootWriteFile(String content, String path, boolean root) {
        if (root) {
            return ok("printf '%s' " + quote(content, false) + " > " + quote(path, false), true);
        }
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to write " + path, e);
            return false;
        }
    }

    public static boolean writeFile(String content, String path, boolean root) {
        return rootWriteFile(content, path, root);
    }

    // Reads a file's lines, through cat in the root shell when asked or when it can't be read
    public static ArrayList<String> readLines(String path, boolean root) {
        if (!root) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                ArrayList<String> lines = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) lines.add(line);
                return lines;
            } catch (IOException e) {
                if (!rootReady) return null;
            }
        }
        return run("cat " + quote(path, false), true, 0);
    }

    public static ArrayList<String> readFileLines(String path, boolean root) {
        return readLines(path, root);
    }

    public static ArrayList<String> catFile(String path, boolean root) {
        return readLines(path, root);
    }

    public static boolean fileExists(String path) {
        if (new File(path).exists()) return true;
        ArrayList<String> out = run("[ -e " + quote(path, false) + " ] && echo 1", ensureRootAccess(), 0);
        return out != null && out.contains("1");
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean checkExists(String path, boolean root) {
        return root ? fileExists(path) : new File(path).exists();
    }

    public static String getRealPath(String path, boolean root) throws IOException {
        return new File(path).getCanonicalPath();
    }

    // Sizes in KB of each path (0 for a null or missing one)
    public static long[] getDiskUsage(String[] paths) {
        return perPath("du -s -k ", paths, 1);
    }

    public static long[] getPathSizes(String[] paths) {
        return getDiskUsage(paths);
    }

    // Last modification times in ms of each path (0 for a null or missing one)
    public static long[] getLastModTimes(String[] paths) {
        return perPath("stat -c %Y ", paths, 1000);
    }

    // Lines "/proc/<pid>/cmdline:..." and "/proc/<pid>/stat:..." of every process
    public static ArrayList<String> grepProcesses() {
        return run("grep -H -a '' /proc/[0-9]*/cmdline /proc/[0-9]*/stat 2>/dev/null", ensureRootAccess(), 0);
    }

    public static ArrayList<String> findFiles(int depth, String folder, String suffix) {
        return run("find " + quote(folder, false) + (depth >= 0 ? " -maxdepth " + depth : "")
                + " -name " + quote("*" + suffix, false) + " 2>/dev/null", ensureRootAccess(), 0);
    }

    // Entries called name within depth levels below folder (folder itself not included)
    public static ArrayList<String> rootFind(int depth, String folder, String name) {
        return run("find " + quote(folder, false) + " -mindepth 1 -maxdepth " + depth + " -name " + quote(name, false)
                + " 2>/dev/null", ensureRootAccess(), 0);
    }

    public static ArrayList<String> runSql(String database, String sql) {
        return run("sqlite3 " + quote(database, false) + " " + quote(sql, false), true, 0);
    }

    public static ArrayList<String> querySqlite(String database, String sql) {
        return runSql(database, sql);
    }

    public static boolean restoreSecurityContext(String path, boolean recursive) {
        return ok((recursive ? "restorecon -R " : "restorecon ") + quote(path, false), true);
    }

    public static boolean rootSecurityContext(String path, boolean recursive) {
        return restoreSecurityContext(path, recursive);
    }

    public static boolean setSecurityContext(String context, String path) {
        return ok("chcon " + quote(context, false) + " " + quote(path, false), true);
    }

    public static boolean setFileContext(String context, String path) {
        return setSecurityContext(context, path);
    }

    // SELinux context of path, e.g. "u:object_r:app_data_file:s0", or null
    public static String getSecurityContext(String path) {
        ArrayList<String> lines = run("ls -Zd " + quote(path, false), true, 0);
        if (lines != null && !lines.isEmpty()) {
            for (String field : lines.get(0).split("\\s+")) {
                if (field.startsWith("u:")) return field;
            }
        }
        return null;
    }

    public static String getFileContext(String path) {
        return getSecurityContext(path);
    }

    // {rwx string (9 chars), owner, group} of path, or null
    public static String[] getFilePermissions(String path) {
        ArrayList<String> lines = run("ls -ld " + quote(path, false), true, 0);
        if (lines == null || lines.isEmpty()) return null;
        String[] fields = lines.get(0).trim().split("\\s+");
        // toybox prints a link count after the mode, old toolbox does not
        int owner = fields.length > 3 && fields[1].matches("\\d+") ? 2 : 1;
        if (fields.length <= owner + 1 || fields[0].length() < 10) return null;
        return new String[]{fields[0].substring(1, 10), fields[owner], fields[owner + 1]};
    }

    // 1 when the zip at path is not aligned (zipalign -c fails), else 0
    public static int getZacValue(String path) {
        ArrayList<String> out = run("zipalign -c 4 " + quote(path, false) + " >/dev/null 2>&1; echo $?", true, 0);
        return out != null && !out.isEmpty() && !out.get(0).trim().equals("0") ? 1 : 0;
    }

    // Writes an aligned copy of source to target
    public static boolean setZacValue(String source, String target) {
        return ok("zipalign -f 4 " + quote(source, false) + " " + quote(target, false), true);
    }

    public static boolean forceStopApp(String packageName) {
        return ok("am force-stop " + quote(packageName, false), true);
    }

    public static boolean reniceProcess(int pid, int priority) {
        return ok("renice -n " + priority + " -p " + pid, true);
    }

    public static boolean pseudoBackup(String packageName, String path) {
        return ok("bu 1 backup -noapk " + quote(packageName, false) + " > " + quote(path, false), true);
    }

    public static boolean pseudoRestore(String packageName, String path) {
        return ok("bu 0 restore < " + quote(path, false), true);
    }

    // Plug state from the sticky battery broadcast: 0 when unplugged
    public static int getPlugState(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static boolean hasStorageAccess() {
        if (Build.VERSION.SDK_INT >= 30) return Environment.isExternalStorageManager();
        return appContext != null && appContext.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    // One line per path from "command path || echo 0", the first number of each times factor
    private static long[] perPath(String command, String[] paths, long factor) {
        long[] values = new long[paths.length];
        StringBuilder script = new StringBuilder();
        for (String path : paths) {
            if (path != null) script.append(command).append(quote(path, false)).append(" 2>/dev/null || echo 0\n");
        }
        ArrayList<String> lines = script.length() == 0 ? null : run(script.toString(), ensureRootAccess(), 0);
        for (int i = 0, line = 0; lines != null && i < paths.length && line < lines.size(); i++) {
            if (paths[i] == null) continue;
            try {
                values[i] = Long.parseLong(lines.get(line++).trim().split("\\s+")[0]) * factor;
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
        }
        return values;
    }

    // Shell quoting; with glob, '*' stays a wildcard
    private static String quote(String text, boolean glob) {
        String quoted = "'" + text.replace("'", "'\\''") + "'";
        return glob ? quoted.replace("*", "'*'") : quoted;
    }

    private static boolean ok(String script, boolean root) {
        return run(script, root, 0) != null;
    }

    private static ArrayList<String> run(String script, boolean root, int timeout) {
        String shell = root ? suPath : System.getProperty("lib3c.sh", "/system/bin/sh");
        if (shell == null) {
            lastError = "su not found";
            return null;
        }
        return exec(new String[]{shell}, script, timeout);
    }

    // Runs the command with the script on its input; output lines, or null when it can't start or
    // exits with an error and no output (lastError then holds its error output)
    private static ArrayList<String> exec(String[] command, String script, final int timeout) {
        final Process process;
        try {
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            lastError = String.valueOf(e.getMessage());
            return null;
        }
        final StringBuilder errors = new StringBuilder();
        Thread errorReader = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                String line;
                while ((line = reader.readLine()) != null) errors.append(line).append('\n');
            } catch (IOException e) {
            }
        });
        errorReader.start();
        Thread watchdog = null;
        if (timeout > 0) {
            watchdog = new Thread(() -> {
                try {
                    Thread.sleep(timeout);
                    process.destroy();
                } catch (InterruptedException e) {
                }
            });
            watchdog.start();
        }
        ArrayList<String> lines = new ArrayList<>();
        try {
            OutputStream input = process.getOutputStream();
            if (script != null) input.write((script.endsWith("\n") ? script : script + "\n").getBytes());
            input.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) lines.add(line);
            int rc = process.waitFor();
            errorReader.join();
            lastError = errors.toString();
            return rc == 0 || !lines.isEmpty() ? lines : null;
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "Failed to run " + command[0], e);
            lastError = String.valueOf(e.getMessage());
            process.destroy();
            return null;
        } finally {
            if (watchdog != null) watchdog.interrupt();
        }
    }
}
