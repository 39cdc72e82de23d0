package app.core;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import lib3c.lib3c_root;

/**
 * A list of application entries parsed from proc/
 */
public final class ProcessList extends LinkedList {
    /**
     * Entries are ProcessEntry objects. add() keeps them ordered by the comparator, but parseStat
     * appends new entries directly, so the order holds only for entries inserted through add().
     */
    private static final String TAG = "3c.processes";

    // Known and excluded process names loaded from preferences
    public static ArrayList knownProcesses;
    public static ArrayList excludedProcesses;
    // PIDs of processes without a package, skipped on later refreshes
    public final ArrayList ignoredPids = new ArrayList(); 
    public Context context = null;
    /**
     * Starts out non-null. This class only ever clears it, through clearError().
     */
    public Exception lastError = new Exception();
    // Start time tracker for usage stats queries
    public SmbFileInfo usageTracker = null;

    public final IntComparator comparator = new IntComparator(10);
    
    /**
     * Create a list of applications
     * 
     * @param context a Context
     */
    public ProcessList(@NonNull Context context) {
        super();

        // Get application context
        this.context = context.getApplicationContext();

        // Load known processes, if needed
        if (knownProcesses == null) knownProcesses = loadKnownProcesses();
        // Both lists are static and shared by every instance. They are loaded once, so later
        // preference changes are only seen after the field is set back to null.
        if (excludedProcesses == null) excludedProcesses = loadExcludedProcesses();
    }

    @SuppressWarnings("SameParameterValue")
    @NonNull
    public static ArrayList loadKnownProcesses() {
        String known = Prefs.getInstance().getString("prefKeyKnown", "", false);
        // split() keeps a leading empty token and drops trailing ones, so "a;;b;" gives "a", "",
        // "b" and the filter keeps a and b. An empty preference gives an empty list.
        String[] known_array = known.split(";");
        ArrayList ret = new ArrayList();
        for (String i : known_array) {
            if (i != null && !i.isEmpty()) ret.add(i);
        }
        return ret;
    }

    @SuppressWarnings("SameParameterValue")
    @NonNull
    public static ArrayList loadExcludedProcesses() {
        String excluded = Prefs.getInstance().getString("prefKeyExcluded", "", true);
        String[] excluded_array = excluded.split(";");
        ArrayList ret = new ArrayList();
        for (String i : excluded_array) {
            if (!i.isEmpty()) ret.add(i);
        }
        return ret;
    }

    /**
     * Clear error if it is allocated
     */
    public final void clearError() {
        if (lastError != null) {
            lastError = null;
        }
    }

    /* (non-Javadoc)
     * @see java.util.LinkedList#add(java.lang.Object)
     */
    @Override
    public final boolean add(@Nullable Object e) {
        // Find the insertion point keeping the list sorted
        int index = this.size();
        // Walks back from the tail while the new element sorts before its neighbour. An equal
        // element goes after the existing ones, so insertion is stable.
        while (index > 0 && comparator.compare(e, this.get(index - 1)) < 0) {
            index--;
        }
        add(index, e);
        return true;
    }

    /**
     * Find an app entry in the list
     * @param name the name to search
     * @return An entry found, or an empty entry
     */
    @NonNull
    public final ProcessEntry findByName(@Nullable String name) {
        synchronized (this) {
            for (ProcessEntry apk : (Iterable<ProcessEntry>) this) {
                // A miss returns a fresh entry instead of null. refreshList checks that entry's
                // name for null to detect the miss.
                if (apk.name.equals(name)) return apk;
            }
        }
        return new ProcessEntry();
    }

    /**
     * Check whether an entry with the same pid is in the list
     */
    @Override
    public final boolean contains(@NonNull Object entry) {
        // Only exact ProcessEntry instances can match, and they match by pid alone, not by equals().
        if (entry.getClass() != ProcessEntry.class) return false;

        // Synchronize, since other threads can edit the list
        synchronized (this) {
            for (ProcessEntry apk : (Iterable<ProcessEntry>) this) {
                if (apk.pid == ((ProcessEntry)entry).pid) return true;
            }
        }
        return false;
    }
    
    @Override
    public final void finalize() throws Throwable {
        // Drops the context and all entries before the superclass finalizer runs.
        context = null;
        clear();
        clearError();
        super.finalize();
    }

    /**<p>Fill the package information of a process entry
     * @param context A Context
     * @param apk an ApplicationEntry object
     * @param getApkPath whether to get the APK path
     */
    public final void fillPackageInfo(@NonNull Context context, @NonNull ProcessEntry apk,
                                      boolean getApkPath) {
        // Extract :service or :work name
        int start = apk.name.indexOf(":");
        String name_part;
        // "com.x:service" splits into packageName "com.x" and name_part ":service". A name without
        // a colon is used whole as the package name.
        if (start != -1) {
            name_part = apk.name.substring(start);
            apk.packageName = apk.name.substring(0, start);
        } else {
            name_part = "";
            apk.packageName = apk.name;
        }

        // Get info for default process from results
        ApplicationInfo info = PackageUtils.getAppInfo(context, apk.packageName);

        // Or from uid package (might be rename but shared uid is not)
        if (info == null && !apk.name.startsWith("/")) {
            // Grep for cgroup uid_? and extract uid
            String startj = "/uid_";
            // Load cgroup information
            for (String i : FileUtils.readLines("/proc/" + apk.pidString + "/cgroup")) {
                // A cgroup line such as "3:cpuacct:/uid_10123/pid_456" yields uid "10123". Lines
                // without "/uid_" or a closing slash are skipped.
                int idx = i.indexOf(startj);
                if (idx == -1) continue;

                // Extract uid
                idx += startj.length();
                int idx2 = i.indexOf("/", idx);
                if (idx2 == -1) continue;
                final String uid_str = i.substring(idx, idx2);

                // Convert to integer
                int uid_zygote = 0;
                // A non-numeric uid leaves 0, which skips the uid lookup below.
                try {
                    uid_zygote = Integer.parseInt(uid_str);
                } catch (NumberFormatException e) {
                    // Ignore
                }

                // The first matching cgroup line decides the uid.
                apk.uid = uid_zygote;
                break;
            }

            // Get packages from uid
            if (apk.uid != 0) {
                final String[] packages = context.getPackageManager().getPackagesForUid(apk.uid);
                apk.isKernel = false;
                if (packages != null && packages.length != 0) {
                    // A shared uid can map to several packages. Only the first one is used.
                    String packageName = packages[0];
                    // For system UID, force android package
                    if (apk.uid == 1000) {
                        packageName = "android";
                    }
                    // Update info
                    info = PackageUtils.getAppInfo(context, packageName);
                    if (info != null) {
                        apk.packageName = packageName;
                        if (apk.name != null) {
                            if (name_part.isEmpty()) {
                                name_part = ":" + apk.name;
                            }
                            // The process is renamed with its package as prefix, so "proc" becomes
                            // "com.x:proc". This only happens when the package resolves.
                            apk.name = packageName + ":" + apk.name;
                        } else {
                            apk.name = packageName;
                        }
                    }
                }
            }
        }

        // Get info
        if (info != null) {
            // A resolved package marks the entry as an app and takes the package's uid.
            apk.isKernel = false;
            apk.uid = info.uid;
            context.getPackageManager().getPackagesForUid(apk.uid);
            apk.isSystem = ((info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
            if (getApkPath) {
                apk.apkPath = PackageUtils.getApkPath(info);
            }
        } else {
            // An unresolved process keeps kernel status and uses its own name as both label and
            // APK path.
            apk.apkPath = apk.label = apk.name;
            apk.isKernel = true;
        }
    }

    /**
     * <p>Read kernel-space statistics for specified process</p>
     *
     * @param p_kernel the process to get the kernel stats for
     * @param stat     the stat file contents, or null.
     */
    public final void readKernelStat(@NonNull ProcessEntry p_kernel, @Nullable String stat) {

        BufferedReader buffreader = null;
        try {
            // The file is only read when the caller has not supplied the stat line.
            if (stat == null) {
                // Load process stats
                buffreader = new BufferedReader(new FileReader("/proc/" + p_kernel.pidString + "/stat"),
                        100);
                stat = buffreader.readLine();
                buffreader.close();
                buffreader = null;
            }
            // Get utilisation for process
            String[] stat_data = StringUtils.split(stat, ' ');
            // Fields are 0-based after splitting on spaces: 13 utime, 14 stime, 18 nice, 21 start
            // time, 23 resident pages. For example, 150 + 50 jiffies gives 2000 ms.
            if (stat_data.length < 23) return;

            // Extract time stamp
            long proc_time = Long.parseLong(stat_data[13]) +
                    Long.parseLong(stat_data[14]);
            // Use value of 100 Hz to return a time in milliseconds.
            proc_time *= 10;
            // Resident pages times 4 gives kilobytes, assuming 4 KiB pages.
            p_kernel.memory = Long.parseLong(stat_data[23]) * 4;
            // The first read compares against the stored cpuTime, so the delta covers everything
            // since the previous value.
            p_kernel.cpuTimeDelta = (proc_time - p_kernel.cpuTime);
            p_kernel.cpuTime = (proc_time);
            p_kernel.nice = Integer.parseInt(stat_data[18]);
        } catch (Exception e) {
            String error = "Failed to get kernel process ";
            if (p_kernel.name != null) error += p_kernel.name;
            else error += "<unknown>";
            error += " (" + p_kernel.pidString + ") information:" + e.getMessage();
            Log.e(TAG, error);
        } finally {
            try {
                if (buffreader != null) buffreader.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
    
    /**
     * <p>Read process statistics for specified process</p>
     * 
     * @param p_user the process to get the user-space stats for
     * @param getApkPath get the path of APK on disk
     * @param stat the stat file contents, or null.
     * 
     * @return p_user, added to the list if it was new
     */
    public final ProcessEntry parseStat(@NonNull ProcessEntry p_user, boolean getApkPath,
                                     @Nullable String stat) {
        try {
            if (stat == null) {
                stat = FileUtils.readFile("/proc/" + p_user.pidString + "/stat");
                if (stat == null) return p_user;
            }
            // Get utilisation for process
            String[] stat_data = StringUtils.split(stat, ' ');
            if (p_user.name == null && stat_data.length > 2) {
                // The command field is wrapped in parentheses, so "(foo)" becomes "foo". It is
                // only used when no name is known yet.
                p_user.name = stat_data[1].substring(1, stat_data[1].length() - 1);
            }
            if (stat_data.length < 23) return p_user;

            // Extract time stamp
            long proc_time = Long.parseLong(stat_data[13]) + Long.parseLong(stat_data[14]);
            // Use value of 100 Hz to return a time in milliseconds.
            proc_time *= 10;
            p_user.memory = Long.parseLong(stat_data[23]) * 4;
            p_user.nice = Integer.parseInt(stat_data[18]);

            // Delta elapsed time
            if (p_user.added) {
                // Repeat reads only update deltas and totals. ioBytes and netBytes are summed from
                // counters this class does not set.
                p_user.cpuTimeDelta = (proc_time - p_user.cpuTime);
                p_user.cpuTime = (proc_time);
                p_user.ioBytes = (p_user.ioRead + p_user.ioWritten);
                p_user.netBytes = (p_user.netReceived + p_user.netSent);
                return p_user;
            }

            // Not added yet
            // Start time, converted from jiffies to milliseconds
            p_user.startTime = (Long.parseLong(stat_data[21]) * 10);
            // First read: the baseline is the current total with a zero delta, so a new process
            // never shows a burst.
            p_user.cpuTime = (proc_time);
            p_user.cpuTimeDelta = (0);
            p_user.label = p_user.name;

            // Add to array
            super.add(p_user);
            // super.add appends without sorting. The flag is set afterwards so the next call takes
            // the delta path.
            p_user.added = true;

            // Load package info
            fillPackageInfo(context, p_user, getApkPath);
            return p_user;
        } catch (Exception e) {
            // Ignore
        }
        // Any exception is swallowed. The entry may already be in the list with only some fields
        // filled.
        return p_user;
    }

    /**
     * Refresh all processes
     * 
     * @param getApkPath get the path of APK on disk for new entries
     * @param fromSecondary keep kernel processes and do not skip any process
     */
    public final synchronized void refresh(boolean getApkPath, boolean fromSecondary) {
        // Delegates while holding the same monitor as refreshList.
        refreshList(getApkPath, fromSecondary);
    }
    
    /**
     * <p>Refresh all processes</p>
     */
    public final synchronized void refreshList(boolean getApkPath, boolean fromSecondary) {
        new Date();

        // Without root, process data comes from usage statistics instead of /proc.
        if (!lib3c_root.canUseRoot()) {
            if (PackageUtils.hasUsageStatsPermission(context)) {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(
                        Context.USAGE_STATS_SERVICE);
                final long time = new Date().getTime();
                // Create the start time tracker on first use
                if (usageTracker == null) usageTracker = new SmbFileInfo();
                long start_time = usageTracker.value;
                // The query window reaches one hour past the current time.
                long end_time = time + DateUtils.HOUR_IN_MILLIS;
                if (usm != null) {
                    Map<String, UsageStats> statsList = usm.queryAndAggregateUsageStats(
                            start_time, end_time);
                    for (String packageName : statsList.keySet()) {
                        UsageStats ai = statsList.get(packageName);
                        // Drop inactive or never used packages
                        if (usm.isAppInactive(packageName) || ai != null &&
                                ai.getLastTimeUsed() == 0) {
                            // Inactive or never-used packages are dropped from the list.
                            ProcessEntry apk = findByName(packageName);
                            remove(apk);
                            continue;
                        }
                        ApplicationInfo pi = PackageUtils.getAppInfo(context, packageName);
                        // Ignore unknown or stopped packages
                        if (pi == null || (pi.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                            ProcessEntry apk = findByName(packageName);
                            remove(apk);
                            continue;
                        }

                        // Get package
                        long duration = ai != null ? ai.getTotalTimeInForeground() : 0;
                        // Here cpuTime holds milliseconds in the foreground, not CPU time.
                        ProcessEntry apk = findByName(packageName);
                        if (apk.name == null) {
                            // New process
                            apk = new ProcessEntry();
                            // Placeholder pid that is replaced by the uid below.
                            apk.pidString = "0";
                            apk.pid = 0;
                            apk.packageName = packageName;
                            apk.name = packageName;
                            apk.isKernel = true;
                            apk.label = packageName;
                            // Convert start time from wall clock to elapsed realtime
                            if (ai != null)
                                apk.startTime = ai.getFirstTimeStamp() + SystemClock.elapsedRealtime() -
                                        new Date().getTime();
                            apk.cpuTime = duration;
                            fillPackageInfo(context, apk, getApkPath);
                            add(apk);
                        } else {
                            // A smaller non-negative total keeps the previous delta. Only a
                            // negative total overwrites it.
                            if (duration < apk.cpuTime) {
                                // Should not occur
                                if (duration < 0) {
                                    apk.cpuTimeDelta = duration;
                                }
                            } else {
                                // Update all values
                                apk.cpuTimeDelta = (duration - apk.cpuTime);
                            }
                            apk.cpuTime = (duration);
                            if (apk.cpuTimeDelta != 0) {
                                Log.w(TAG, "Process " + apk.name + " new time " + apk.cpuTimeDelta);
                            }
                        }

                        // Use the package uid as pid
                        if (apk.pid != apk.uid) {
                            // The uid stands in as pid. startTime moves a wall-clock value onto
                            // the elapsed-realtime scale: first 990000, now 1000000, elapsed 50000
                            // gives 40000.
                            apk.pid = apk.uid;
                            apk.pidString = String.valueOf(apk.uid);
                            // Convert start time from wall clock to elapsed realtime
                            if (ai != null)
                                apk.startTime = ai.getFirstTimeStamp() + SystemClock.elapsedRealtime() -
                                        new Date().getTime();
                        }
                    }
                }
                // Returns before the /proc scan. Without usage permission the code logs and falls
                // through to /proc.
                return;
            }
            Log.e(TAG, "Cannot get process list, Android N non-rooted and no usage permission!");
        }

        // Map /proc file path to its contents
        HashMap<String, String> map_data = new HashMap<>();
        // Read cmdline and stat of all processes
        ArrayList results = lib3c_root.grepProcesses();
        ArrayList pids = new ArrayList();
        if (results != null) {
            int start;
            for (Object result1 : results) {
                String result = (String)result1;
                // "/proc/123/cmdline:..." yields "123", since "/proc/" is 6 characters. start > 6
                // rules out an empty pid, and "self" entries are skipped.
                start = result.indexOf("/cmdline:");
                if (start > 6 && !result.contains("self"))
                    pids.add(result.substring(6, start));
            }
        }
        String grepped[] = (String[])pids.toArray(new String[0]);

        // Remove exited processes
        Iterator it = iterator();
        while (it.hasNext()) {
            ProcessEntry process = (ProcessEntry) it.next();
            boolean found = false;
            // Start checking for pid
            String pid_str = process.pidString;
            if (results != null) {
                // Matches "/pid/" anywhere in a line, so "/12/" does not match pid 123.
                String pid_complete_str = "/" + pid_str + "/";
                for (Object e : results) {
                    if (!((String)e).contains(pid_complete_str)) continue;
                    // Kernel processes are only kept on secondary refresh
                    if (!process.isKernel || fromSecondary) found = true;
                    break;
                }
            }

            // If not found, stop tracking
            if (!found) {
                // When grepProcesses returns null, every entry is removed.
                it.remove();
            }
        }


        if (results != null) {
            // Sort results per process
            for (Object result1 : results) {
                String result = (String)result1;
                // The key is the file path up to the first colon, such as "/proc/123/stat". The
                // rest is that file's content.
                int start = result.indexOf(':');
                if (start != -1) {
                    String key = result.substring(0, start);
                    String data = result.substring(start + 1).trim();
                    if (data.isEmpty()) {
                        Log.w(TAG, "Empty process : " + lib3c_root.catFile(key.substring(0, key.lastIndexOf('/'))
                                + "/stat", false));
                    }
                    // A later line for the same file overwrites an earlier one.
                    map_data.put(key, data);
                }
            }
        }

        // Add new processes user/kernel
        for (String pid_str : grepped) {
            // Get PID
            int pid = -1;
            try {
                pid = Integer.parseInt(pid_str);
            } catch (NumberFormatException e) {
                // Ignore
            }
            // Non-numeric pids are skipped.
            if (pid == -1) continue;

            // Create new entry
            ProcessEntry process = new ProcessEntry();
            process.pidString = pid_str;
            process.pid = pid;
            process.isKernel = true;

            // List not updated yet, check if process already exists
            ProcessEntry old_process = null;
            // Linear scan by pid under the list monitor.
            synchronized (this) {
                for (ProcessEntry apk : (Iterable<ProcessEntry>) this) {
                    if (apk.pid == pid) {
                        old_process = apk;
                        break;
                    }
                }
            }

            if (old_process == null) {
                String data;
                try {
                    data = map_data.get("/proc/" + pid_str + "/cmdline");
                    if (data != null) {
                        // trim() also strips the trailing NUL separators. Cutting at the first
                        // remaining NUL keeps only the first argument.
                        process.name = data.trim();
                        if (process.name.isEmpty()) process.name = null;
                        else {
                            int index = process.name.indexOf(0);
                            if (index != -1) {
                                process.name = process.name.substring(0, index);
                            }
                        }
                    }
                    if (fromSecondary || process.name == null || !process.name.startsWith("/") ||
                            !process.added) {
                        if (!fromSecondary && ignoredPids.contains(process.pid)) {
                            continue;
                        }
                        // Load this process stat
                        process = parseStat(process, getApkPath, map_data.get("/proc/" +
                                process.pidString + "/stat"));
                        // A process that is still kernel after the package lookup is removed, and
                        // its pid is recorded in ignoredPids.
                        if (process.isKernel && !fromSecondary) {
                            ignoredPids.add(process.pid);
                            remove(process);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error loading kernel process pid: " + process.pidString, e);
                }
            } else if (old_process.isKernel) {
                // Only read stats for kernel pids
                readKernelStat(old_process, map_data.get("/proc/" + process.pidString + "/stat"));
            } else {
                // Load this process stat
                parseStat(old_process, getApkPath, map_data.get("/proc/" +
                        process.pidString + "/stat"));
            }
        }
        new Date();
    }
}
