/*
 * Enforces per-app time limits in two halves. In the limited app, the Activity onStart and onStop
 * hooks broadcast the active limit to the main app's receiver. The static handleLimitPackage turns
 * usage statistics into remaining minutes and arms alarms that open lib3c_limit_reached and start
 * lib3c_limit_service, and stopHandleLimitPackage cancels them. isRequired must run first, because
 * it fills limitsByPeriod, which limit() reads on every hook call. The static maps link requesting
 * packages to their pending alarms so later calls can replace or cancel them.
 */
package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.core.AndroidUtils;
import app.core.ThemeUtils;

import ccc71.am.R;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import lib3c.controls.xposed.activities.lib3c_limit_reached;
import lib3c.controls.xposed.data.AppUsageStats;
import lib3c.controls.xposed.data.usage_collector;
import lib3c.controls.xposed.db.lib3c_limit;
import lib3c.controls.xposed.db.lib3c_period;
import lib3c.controls.xposed.services.lib3c_limit_service;

public class lib3c_app_limit extends ilib3c_hook_interface {
    /**
     * Maps each requesting package to the list of full package names it has passed in;
     * stopHandleLimitPackage cancels the alarms only once that list is empty.
     */
    public static final HashMap alarmPackages = new HashMap();
    /**
     * Keyed by the limited package name, this holds the pending limit-reached activity intent that
     * handleLimitPackage armed last.
     */
    public static final HashMap limitAlarms = new HashMap();
    /**
     * Uses the same keys as limitAlarms and holds the pending warning-service intent; it is only
     * ever cancelled together with the limit alarm.
     */
    public static final HashMap warningAlarms = new HashMap();
    /**
     * While set, this adds one minute to each remaining time and is sent inverted as allow_delay;
     * handleLimitPackage resets it after it shows or arms a limit.
     */
    public static boolean delayAllowed = false;
    /**
     * Maps each period to its limit, with the null key holding the limit that applies at any time;
     * each isRequired call clears and rebuilds it.
     */
    public final HashMap limitsByPeriod = new HashMap();

    @Override
    public void appCreate(Context context) {
    }

    @Override
    public boolean rehook() {
        return false;
    }

    public static void limitFromHook(lib3c_app_limit this_process, XC_MethodHook.MethodHookParam param, boolean onStop) {
        this_process.limit(param, onStop);
    }

    @Override
    public Set<XC_MethodHook.Unhook> hook() {
        Set allMethods = XposedBridge.hookAllMethods(Activity.class, "onStart", new XC_MethodHook() {
            @SuppressLint({"InlinedApi"})
            public void afterHookedMethod(MethodHookParam param) {
                lib3c_app_limit.limitFromHook(lib3c_app_limit.this, param, false);
            }
        });
        allMethods.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", new XC_MethodHook() {
            @SuppressLint({"InlinedApi"})
            public void afterHookedMethod(MethodHookParam param) {
                lib3c_app_limit.limitFromHook(lib3c_app_limit.this, param, true);
            }
        }));
        return allMethods;
    }

    @Override
    public void unhook() {
    }

    @Override
    public boolean isRequired(String key, String packagename) {
        String[] packages = lib3c_xposed_provider.readConfig(packagename, key);
        StringBuilder sb = new StringBuilder();
        sb.append("Received limit packages ");
        sb.append(packages.length);
        XposedBridge.log(sb.toString());
        HashMap hashMap = this.limitsByPeriod;
        hashMap.clear();
        // Example for package com.example: the entry com.example_rest is unconditional, while
        // 100:200:com.example_rest splits into the period 100:200 and the limit com.example_rest.
        String str2 = packagename + "_";
        String str3 = ":" + packagename + "_";
        for (String packageName : packages) {
            if (packageName.startsWith(str2)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Limit package ");
                sb2.append(packagename);
                sb2.append(" to ");
                sb2.append(packageName);
                XposedBridge.log(sb2.toString());
                // An unconditional entry returns at once. Period entries alone are reported as
                // required once the loop ends.
                hashMap.put(null, new lib3c_limit(packageName));
                return true;
            }
            // Entries of the form "start:end:package_limit"
            if (packageName.contains(str3)) {
                int colonIndex = packageName.indexOf(str3);
                if (colonIndex == -1) {
                    XposedBridge.log("Bad period:limit format " + packageName);
                } else {
                    String period = packageName.substring(0, colonIndex);
                    String limit = packageName.substring(colonIndex + 1);
                    String[] tokens = period.split(":");
                    // Both bounds must parse, since an unparseable token becomes -1 and causes the
                    // entry to be dropped.
                    long start = AndroidUtils.parseLongOrDefault(tokens[0], -1L);
                    long end = AndroidUtils.parseLongOrDefault(tokens[1], -1L);
                    if (start != -1 && end != -1) {
                        lib3c_period p = new lib3c_period();
                        p.start = start;
                        p.end = end;
                        hashMap.put(p, new lib3c_limit(limit));
                    }
                }
            }
        }
        return !hashMap.isEmpty();
    }

    @SuppressLint({"WrongConstant"})
    public static void handleLimitPackage(Context context, String requestingPackage, String fullPackage, lib3c_limit limit) {
        Context context2 = context;
        String str = fullPackage;
        lib3c_limit lib3c_limit = limit;
        if (lib3c_limit != null) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context2.getSystemService("usagestats");
            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so endCal becomes
            // today's midnight while startCal stays at the current time.
            endCal.set(11, 0);
            endCal.set(12, 0);
            endCal.set(13, 0);
            endCal.set(14, 0);
            Calendar nextCal = (Calendar) endCal.clone();
            nextCal.add(5, 1);
            ThemeUtils.reapplyLocale(context);
            String timeString;
            // The query covers today's midnight up to now, so usage is today's foreground minutes,
            // truncated: 119999 ms counts as 1.
            AppUsageStats usageStats = (AppUsageStats) usage_collector.queryUsageStats(context, lib3c_limit.packageName, endCal.getTimeInMillis(), startCal.getTimeInMillis()).get(lib3c_limit.packageName);
            int usage = 0;
            if (usageStats != null) {
                usage = (int) (usageStats.getTotalTimeInForegroundMillis() / 60000);
            }
            boolean weekly = false;
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, giving an index of 0 to 6. A non-zero per-day
            // limit overrides dayLimit.
            int limitTime2 = lib3c_limit.getLimit((endCal.get(7) - 1));
            if (limitTime2 != 0) {
                weekly = true;
            } else {
                limitTime2 = lib3c_limit.dayLimit;
            }
            // Remaining minutes, one extra when a delay was granted
            int remainingTime = (limitTime2 - usage) + (delayAllowed ? 1 : 0);
            if (weekly) {
                timeString = new SimpleDateFormat("EEEE").format(endCal.getTime());
            } else {
                timeString = context2.getString(R.string.interval_daily).toLowerCase();
            }
            // Example: a daily limit of 60 with 45 minutes used and no delay leaves 15. With 60
            // used the remaining time is 0, so the limit-reached screen opens at once and no alarm
            // is armed, because the later check needs more than 0.
            if (remainingTime <= 0 && limitTime2 != 0) {
                showLimitReached(context2, lib3c_limit, timeString);
                delayAllowed = false;
            } else if (lib3c_limit.monthLimit != 0) {
                // Field 5 is DAY_OF_MONTH, which moves the start back to midnight on the first of
                // the month; interval 2 is INTERVAL_MONTHLY, and only rows for requestingPackage
                // are summed.
                endCal.set(5, 1);
                int monthUsage = 0;
                for (UsageStats stats : usageStatsManager.queryUsageStats(2, endCal.getTimeInMillis(), new Date().getTime())) {
                    if (requestingPackage.equals(stats.getPackageName())) {
                        monthUsage += (int) (stats.getTotalTimeInForeground() / 60000);
                    }
                }
                // Example: a monthLimit of 600 with 590 minutes used gives remaining_monthly 10,
                // which replaces a daily 15 and makes the alarm fire after 10 minutes.
                int remaining_monthly = (lib3c_limit.monthLimit - monthUsage) + (delayAllowed ? 1 : 0);
                // The smaller of the daily and monthly remaining times is used, or the monthly one
                // when there is no daily limit, and the label follows it.
                if (limitTime2 == 0 || remainingTime > remaining_monthly) {
                    remainingTime = remaining_monthly;
                    timeString = context2.getString(R.string.interval_monthly).toLowerCase();
                }
                if (remaining_monthly <= 0) {
                    showLimitReached(context2, lib3c_limit, context2.getString(R.string.interval_monthly));
                    delayAllowed = false;
                }
            }
            int i2 = remainingTime;
            if (i2 > 0) {
                String str2 = timeString;
                boolean firstRequest = false;
                // The first call for a requesting package creates its list and sets firstRequest,
                // which later starts the warning service immediately.
                ArrayList alarmsFor = (ArrayList) alarmPackages.get(requestingPackage);
                if (alarmsFor != null) {
                    if (!alarmsFor.contains(str)) {
                        alarmsFor.add(str);
                    }
                } else {
                    ArrayList alarmsFor2 = new ArrayList();
                    alarmsFor2.add(str);
                    alarmPackages.put(requestingPackage, alarmsFor2);
                    firstRequest = true;
                }
                AlarmManager am = (AlarmManager) context2.getSystemService("alarm");
                Intent intent = new Intent(context2, lib3c_limit_reached.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("limit", lib3c_limit.toString());
                intent.putExtra("reached", str2);
                intent.putExtra("allow_delay", !delayAllowed);
                // A request code per limited package with FLAG_UPDATE_CURRENT replaces the extras
                // of that package's earlier pending intent.
                PendingIntent sender = PendingIntent.getActivity(context2, lib3c_limit.packageName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Earlier limit and warning alarms for the same limited package are cancelled
                // before the new ones are stored, so at most one pair stays armed per package.
                if (limitAlarms.containsKey(lib3c_limit.packageName)) {
                    am.cancel((PendingIntent) limitAlarms.remove(lib3c_limit.packageName));
                    PendingIntent pending = (PendingIntent) warningAlarms.remove(lib3c_limit.packageName);
                    if (pending != null) {
                        am.cancel(pending);
                    }
                }
                limitAlarms.put(lib3c_limit.packageName, sender);
                // The grace minute is spent once it has been folded into remainingTime and into
                // the allow_delay extra.
                delayAllowed = false;
                long now = SystemClock.elapsedRealtime();
                long remainingMillis = i2 * 60000L;
                // Type 3 is ELAPSED_REALTIME, which counts time since boot without waking the
                // device; 15 remaining minutes fire 900000 ms from now.
                am.set(3, now + remainingMillis, sender);
                int warningDelay = lib3c_controls_xposed_utils.getWarningDelay(context);
                if (warningDelay != 0) {
                    Intent service = new Intent(context2, lib3c_limit_service.class);
                    service.putExtra("limit", lib3c_limit.toString());
                    service.putExtra("package", requestingPackage);
                    // Unlike the alarm times, limit_time is a wall-clock deadline in epoch
                    // milliseconds, not one based on elapsed realtime.
                    service.putExtra("limit_time", remainingMillis + new Date().getTime());
                    PendingIntent service2 = PendingIntent.getService(context2, lib3c_limit.packageName.hashCode(), service, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    warningAlarms.put(lib3c_limit.packageName, service2);
                    if (firstRequest) {
                        // Request code 2 keeps this immediate start separate from the warning
                        // intent under the package's own code.
                        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), PendingIntent.getService(context2, 2, service, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    }
                    // Example: with 15 minutes left and a warning delay of 5, the warning fires
                    // 600000 ms from now. A delay of 15 or more gives a trigger time at or before
                    // now, which AlarmManager delivers at once.
                    am.set(3, (i2 - warningDelay) * 60000L + SystemClock.elapsedRealtime(), service2);
                }
            }
        }
    }

    /**
     * Picks the limit for the current moment: the first period whose open interval (start, end)
     * contains the current wall-clock milliseconds, or otherwise the unconditional null-key limit.
     * HashMap iteration order is unspecified, so when periods overlap, any one of them may win.
     */
    private void limit(XC_MethodHook.MethodHookParam param, boolean finishing) {
        lib3c_limit limit;
        Context context = ((Activity) param.thisObject).getApplicationContext();
        long currentTime = new Date().getTime();
        Iterator it = this.limitsByPeriod.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                limit = null;
                break;
            }
            lib3c_period period = (lib3c_period) it.next();
            if (period != null && period.start < currentTime && period.end > currentTime) {
                limit = (lib3c_limit) this.limitsByPeriod.get(period);
                break;
            }
        }
        if (limit == null) {
            limit = (lib3c_limit) this.limitsByPeriod.get(null);
        }
        if (limit != null) {
            // The receiver gets the limit's string form, the activity's class name and
            // lib3c.limit_stop, which separates onStop calls from onStart calls.
            Intent intent = new Intent("lib3c.limit.package");
            intent.setClassName("ccc71.am", lib3c_xposed_receiver.class.getName());
            intent.setAction("lib3c.limit.package");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ccc71.at.packagename", limit.toString());
            intent.putExtra("ccc71.at.classname", ((Activity) param.thisObject).getComponentName().getClassName());
            intent.putExtra("lib3c.limit_stop", finishing);
            XposedBridge.log("Sending limit broadcast on package " + limit.packageName);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Opens the limit-reached screen with allow_delay false through a PendingIntent with request
     * code 0, and falls back to a direct startActivity if that pending intent was cancelled.
     */
    public static void showLimitReached(Context context, lib3c_limit limit, String timeString) {
        Intent reached = new Intent(context, lib3c_limit_reached.class);
        reached.putExtra("limit", limit.toString());
        reached.putExtra("reached", timeString);
        reached.putExtra("allow_delay", false);
        reached.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Together these flags start the screen in a fresh task that stays off the recents list
        // and returns to the home task.
        reached.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        reached.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        reached.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        reached.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        PendingIntent pendingReached = PendingIntent.getActivity(context, 0, reached, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingReached.send();
        } catch (PendingIntent.CanceledException e) {
            context.startActivity(reached);
        }
    }

    /**
     * Undoes handleLimitPackage for one full package. Alarms are cancelled only when the
     * requesting package's list becomes empty, and they are looked up by requestingPackage in
     * limitAlarms and warningAlarms.
     */
    public static void stopHandleLimitPackage(Context context, String requestingPackage, String fullPackage) {
        if (alarmPackages.containsKey(requestingPackage)) {
            ArrayList alarmsFor = (ArrayList) alarmPackages.get(requestingPackage);
            if (alarmsFor != null) {
                alarmsFor.remove("dummy");
                alarmsFor.remove(fullPackage);
                if (alarmsFor.size() == 0) {
                    alarmPackages.remove(requestingPackage);
                    PendingIntent pendingReached = (PendingIntent) limitAlarms.remove(requestingPackage);
                    if (pendingReached != null) {
                        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
                        am.cancel(pendingReached);
                        PendingIntent pending = (PendingIntent) warningAlarms.remove(requestingPackage);
                        if (pending != null) {
                            am.cancel(pending);
                        }
                    }
                } else {
                    Iterator iterator = alarmsFor.iterator();
                    while (iterator.hasNext()) {
                        String p = (String) iterator.next();
                    }
                }
            }
        }
    }
}
