/*
 * Holds one scheduled task: when it fires (repeat type, day offset, weekday mask, hour and minute)
 * and which backup, clean, boost and toggle actions it runs. The string constructor reads the
 * underscore-separated record that toString writes, slot by slot at fixed positions, and reads
 * later slots only when the record is long enough, so shorter records still load with defaults.
 * nextRunTime computes the next firing date from the repeat type, and formatNextRun renders it
 * using the device's 12/24-hour setting. describe builds a localized comma-separated summary of
 * the selected actions, and countEnabledOptions counts them.
 */
package app.core;

import android.content.Context;
import android.text.format.DateFormat;

import ccc71.am.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lib3c.lib3c_root;

public final class ScheduleTask {
    /**
     * Only hour and minute are used; the string constructor zeroes the seconds.
     */
    public Date time = new Date();
    public boolean backupUpdate = false;
    public boolean active = false;
    public int boostApps = 0;
    public boolean cleanSystem = false;
    public int boostDbs = 0;
    public int clearCache = 0;
    public boolean backupCallLog = false;
    public boolean backupSms = false;
    public int clearClipboard = 0;
    public boolean backup = false;
    public boolean cleanMemory = false;
    /**
     * Written to slot 17 of the record; -1 until a value is parsed or set.
     */
    public long lastRunTime = -1;
    public int shortcutIcon = R.drawable.shortcut_scheduler;
    /**
     * This initializer calls the shortcuts provider for every instance, and the int constructor
     * then overwrites the result.
     */
    public int shortcutId = ViewUtils.getShortcutsProvider().getShortcutForScheduler();
    /**
     * Maps bit i of weekdayMask to a Calendar day: bit 0 is Monday and bit 6 is Sunday.
     */
    public final int[] dayOfWeekValues = {
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY,
            Calendar.SUNDAY
    };
    /**
     * Raw repeat value; nextRunTime returns null when it is 1 or 5, and toString stores its type
     * index instead.
     */
    public int repeatType = 1;
    /**
     * Dual use: monthly runs take dayOffset + 1 as the day of month, and type index 5 uses it as
     * the hour step.
     */
    public int dayOffset = 0;
    /**
     * In weekly mode a mask of 0 selects every day.
     */
    public int weekdayMask;
    public int trimPartitions;
    public boolean enabled = true;
    public boolean fixPermissions;
    public boolean cleanDalvik;
    public boolean wipeDalvik;
    public String profileSummary;
    public boolean onlyIfPlugged;
    public boolean clearWebHistory;
    public boolean clearWebSearches;
    public String profileName;
    public boolean backupContacts;
    public boolean backupCalendar;
    public boolean backupWifi;
    public boolean stopAll;
    /**
     * Defaults to true; slot 27 overrides it only when present.
     */
    public boolean keepLogs = true;
    public boolean enableWifi;
    public boolean enableApn;

    /**
     * Ties the task to the given shortcut id with the app-drawer icon; all schedule fields keep
     * their defaults.
     */
    public ScheduleTask(int taskId) {
        shortcutIcon = R.drawable.shortcut_appdrawer;
        shortcutId = taskId;
    }

    public ScheduleTask(String task) {
        if (task != null) {
            // Slot i of the record is ps[i]; see toString for the full order.
            String[] ps = StringUtils.split(task, '_');
            // Any failure, such as a missing slot or a non-number, ends parsing here: fields
            // already read stay, and the rest keep their defaults.
            try {
                if (ps.length >= 6) {
                    try {
                        // The stored type index is mapped back to a repeat value; an index outside
                        // the table leaves repeatType unchanged without aborting.
                        repeatType = ListUtil.values(6)[Integer.parseInt(ps[0])];
                    } catch (Exception ignored) {
                        // ignored
                    }
                    dayOffset = Integer.parseInt(ps[1]);
                    // Initial single-day mask from dayOffset, for example 2 gives 0b100; slot 30
                    // replaces it when present.
                    weekdayMask = 1 << dayOffset;
                    time.setHours(Integer.parseInt(ps[2]));
                    time.setMinutes(Integer.parseInt(ps[3]));
                    backupUpdate = ps[4].charAt(0) == '1';
                    active = ps[5].charAt(0) == '1';
                    boostApps = Integer.parseInt(ps[6]);
                    cleanSystem = ps[7].charAt(0) == '1';
                    boostDbs = Integer.parseInt(ps[8]);
                    clearCache = Integer.parseInt(ps[9]);
                    backupCallLog = ps[10].charAt(0) == '1';
                    backupSms = ps[11].charAt(0) == '1';
                    // Slots 12 and 13 are skipped; toString always writes 0 there.
                    clearClipboard = Integer.parseInt(ps[14]);
                    backup = ps[15].charAt(0) == '1';
                    cleanMemory = ps[16].charAt(0) == '1';
                    lastRunTime = Long.parseLong(ps[17]);
                    enabled = ps[18].charAt(0) == '1';
                    fixPermissions = ps[19].charAt(0) == '1';
                    cleanDalvik = ps[20].charAt(0) == '1';
                    trimPartitions = Integer.parseInt(ps[21]);
                    // Each nested length check gates slots added later, so shorter records stop
                    // cleanly at their last slot.
                    if (ps.length > 22) {
                        wipeDalvik = ps[22].charAt(0) == '1';
                        if (ps.length > 24) {
                            enableWifi = ps[23].charAt(0) == '1';
                            enableApn = ps[24].charAt(0) == '1';
                            if (ps.length > 26) {
                                profileId = Long.parseLong(ps[25]);
                                profileSummary = ps[26];
                                // An empty slot is stored as null; toString writes null back as an
                                // empty slot.
                                if (profileSummary != null && profileSummary.isEmpty()) profileSummary = null;
                                if (ps.length > 27) {
                                    keepLogs = ps[27].charAt(0) == '1';
                                    if (ps.length > 29) {
                                        scheduleSpec = ps[28];
                                        if (scheduleSpec != null && scheduleSpec.isEmpty()) {
                                            scheduleSpec = null;
                                        } else if (scheduleSpec != null && scheduleSpec.charAt(0) != 'A' && scheduleSpec.charAt(0) != 'S') {
                                            scheduleSpec = new String(AppUtils.decode(scheduleSpec));
                                        }
                                        rebootFlag = Integer.parseInt(ps[29]);
                                        if (ps.length > 30) {
                                            weekdayMask = Integer.parseInt(ps[30]);
                                            if (ps.length > 31) {
                                                lastRunMillis = Long.parseLong(ps[31]);
                                                if (ps.length > 34) {
                                                    onlyIfPlugged = ps[32].charAt(0) == '1';
                                                    clearWebHistory = ps[33].charAt(0) == '1';
                                                    clearWebSearches = ps[34].charAt(0) == '1';
                                                    if (ps.length > 35) {
                                                        nextRunMillis = Long.parseLong(ps[35]);
                                                        if (ps.length > 36) {
                                                            profileName = ps[36];
                                                            if (profileName != null && profileName.isEmpty()) profileName = null;
                                                            if (ps.length > 38) {
                                                                backupContacts = ps[37].charAt(0) == '1';
                                                                backupCalendar = ps[38].charAt(0) == '1';
                                                                if (ps.length > 39) {
                                                                    backupWifi = ps[39].charAt(0) == '1';
                                                                    if (ps.length > 40) {
                                                                        stopAll = ps[40].charAt(0) == '1';
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                // ignore
            }
        } else {
            // A null record gets the same repeat value as the field default.
            repeatType = 1;
        }
        // Applies to both branches, so a parsed time always has zero seconds.
        time.setSeconds(0);
    }

    /**
     * Counts selected actions: flags count when true, ints when non-zero, profileId when not -1,
     * scheduleSpec when set. enabled, active, keepLogs, onlyIfPlugged and the web clean flags are not counted.
     */
    @SuppressWarnings("UnusedReturnValue")
    public int countEnabledOptions() {
        // For example, backup true and clearCache 2, with everything else at defaults, gives 2.
        int res = 0;
        res += backup ? 1 : 0;
        res += backupUpdate ? 1 : 0;
        res += cleanMemory ? 1 : 0;
        res += cleanSystem ? 1 : 0;
        res += clearCache != 0 ? 1 : 0;
        res += stopAll ? 1 : 0;
        res += clearClipboard != 0 ? 1 : 0;
        res += boostApps != 0 ? 1 : 0;
        res += boostDbs != 0 ? 1 : 0;
        res += backupCallLog ? 1 : 0;
        res += backupContacts ? 1 : 0;
        res += backupCalendar ? 1 : 0;
        res += backupWifi ? 1 : 0;
        res += backupSms ? 1 : 0;
        res += fixPermissions ? 1 : 0;
        res += cleanDalvik ? 1 : 0;
        res += trimPartitions != 0 ? 1 : 0;
        res += wipeDalvik ? 1 : 0;
        res += enableWifi ? 1 : 0;
        res += enableApn ? 1 : 0;
        // profileId defaults to -1, so only a parsed or assigned id counts.
        res += profileId != -1 ? 1 : 0;
        res += rebootFlag != 0 ? 1 : 0;
        res += scheduleSpec != null ? 1 : 0;
        return res;
    }

    /**
     * Appends the profile, the schedule start, then each selected action in a fixed order, each
     * item followed by a separator; the final separator is trimmed at the end.
     */
    public String describe(Context context) {
        StringBuilder res = new StringBuilder();
        if (profileId != -1) {
            StringResources.appendTo(context, R.string.text_profile_summary, res, " ");
            res.append(profileSummary).append(", ");
        }
        if (scheduleSpec != null) {
            // 'A' specs are split on '+'. With exactly five parts the second and third are shown
            // as "p1/p2"; otherwise only the second part is shown.
            if (scheduleSpec.startsWith("A")) {
                String[] parts = StringUtils.split(scheduleSpec, '+');
                if (parts.length == 5) {
                    StringResources.appendTo(context, R.string.text_schedule_start, res, " ");
                    res.append(parts[1]).append("/").append(parts[2]);
                } else {
                    StringResources.appendTo(context, R.string.text_schedule_start, res, " ");
                    res.append(parts[1]);
                }
                res.append(", ");
            } else {
                // Shows the text after the last '/'. With no '/', lastIndexOf gives -1, start
                // becomes 0, and the whole spec is shown; for example "S/x/y" shows "y".
                int start = scheduleSpec.lastIndexOf('/') + 1;
                StringResources.appendTo(context, R.string.text_schedule_start, res, " ");
                res.append(scheduleSpec.substring(start)).append(", ");
            }
        }
        if (backup) {
            res.append(context.getString(R.string.text_backup));
            // The profile name is added in parentheses only for backup, backup update, clear cache
            // and stop all.
            if (profileName != null && !profileName.isEmpty()) res.append(" (").append(profileName).append(")");
            res.append(", ");
        }
        if (backupUpdate) {
            res.append(context.getString(R.string.text_backup_update));
            if (profileName != null && !profileName.isEmpty()) res.append(" (").append(profileName).append(")");
            res.append(", ");
        }
        if (backupCallLog) {
            StringResources.appendTo(context, R.string.text_backup_call_log, res, ", ");
        }
        if (backupSms) {
            StringResources.appendTo(context, R.string.text_backup_sms, res, ", ");
        }
        if (backupContacts) {
            StringResources.appendTo(context, R.string.text_backup_contact, res, ", ");
        }
        if (backupWifi) {
            StringResources.appendTo(context, R.string.text_wifi, res, ", ");
        }
        if (backupCalendar) {
            StringResources.appendTo(context, R.string.text_backup_calendar, res, ", ");
        }
        if (boostApps != 0) {
            StringResources.appendTo(context, R.string.text_boost_apps_short, res, ", ");
        }
        if (boostDbs != 0) {
            StringResources.appendTo(context, R.string.text_boost_dbs_short, res, ", ");
        }
        if (cleanMemory) {
            StringResources.appendTo(context, R.string.clean_memory, res, ", ");
        }
        if (fixPermissions) {
            StringResources.appendTo(context, R.string.fix_permissions, res, ", ");
        }
        if (cleanSystem) {
            StringResources.appendTo(context, R.string.text_schedule_clean_system, res, ", ");
        }
        if (clearCache != 0) {
            res.append(context.getString(R.string.text_clear_cache));
            if (profileName != null && !profileName.isEmpty()) res.append(" (").append(profileName).append(")");
            res.append(", ");
        }
        if (stopAll) {
            res.append(context.getString(R.string.text_stop_all));
            if (profileName != null && !profileName.isEmpty()) res.append(" (").append(profileName).append(")");
            res.append(", ");
        }
        if (clearClipboard != 0) {
            StringResources.appendTo(context, R.string.clear_clipboard, res, ", ");
        }
        if (trimPartitions != 0) {
            StringResources.appendTo(context, R.string.text_schedule_trim_partitions, res, ", ");
        }
        if (rebootFlag != 0) {
            StringResources.appendTo(context, R.string.text_reboot, res, ", ");
        }
        // Removes the last two characters, the separator left after the final item; a result of
        // two characters or fewer is left unchanged.
        if (res.length() > 2) res.setLength(res.length() - 2);
        return res.toString();
    }

    /**
     * Returns null for repeat values 1 and 5 and for any type index without a case below.
     */
    public Date nextRunTime() {
        if (repeatType != 1 && repeatType != 5) {
            // now is one second ahead, so a time equal to the current moment counts as already
            // passed.
            Date now = new Date(new Date().getTime() + 1000);
            // then is today at the task's hour and minute, with seconds and milliseconds zeroed in
            // cal.
            Date then = new Date();
            then.setHours(time.getHours());
            then.setMinutes(time.getMinutes());
            then.setSeconds(0);
            Calendar cal = Calendar.getInstance();
            cal.setTime(then);
            cal.set(Calendar.MILLISECOND, 0);
            // The switch is on the 0-based type index (see typeIndex), not on the raw repeatType
            // value.
            int mask = ListUtil.ordinal(repeatType);
            switch (mask) {
                case 2: {
                    // weekly: earliest upcoming selected weekday
                    Calendar best = null;
                    for (int i = 0; i < 7; ++i) {
                        if (((1 << i) & weekdayMask) != 0 || weekdayMask == 0) {
                            Calendar cal2 = (Calendar) cal.clone();
                            // Moves to that weekday within the Calendar's current week, which may
                            // lie in the past; the check below then pushes it one week ahead.
                            cal2.set(Calendar.DAY_OF_WEEK, dayOfWeekValues[i]);
                            if (now.after(cal2.getTime())) {
                                cal2.add(Calendar.DAY_OF_MONTH, 7);
                            }
                            if (best == null || best.getTime().after(cal2.getTime()))
                                best = cal2;
                        }
                    }
                    if (best != null) cal = best;
                    break;
                }
                case 1: {
                    // monthly
                    cal.set(Calendar.DAY_OF_MONTH, dayOffset + 1);
                    if (now.after(cal.getTime())) cal.add(Calendar.MONTH, +1);
                    break;
                }
                case 3: {
                    // daily
                    if (now.after(then)) cal.add(Calendar.DAY_OF_MONTH, +1);
                    break;
                }
                case 5: {
                    // every few hours, starting at midnight
                    int hours = 0;
                    then.setHours(hours);
                    then.setMinutes(0);
                    then.setSeconds(0);

                    // This writes the field itself: a step of 0 or less becomes 1 and stays so on
                    // the object.
                    if (dayOffset <= 0) dayOffset = 1;
                    // Steps from midnight by dayOffset hours until past now; for example, a step
                    // of 4 at 10:30 gives 0, 4, 8, 12, so 12:00 is returned. The task's minutes
                    // are ignored here.
                    while (now.after(then) && dayOffset != 0) {
                        // At 23:00 the walk restarts at midnight of the next day instead of adding
                        // the step.
                        if (then.getHours() == 23) {
                            then.setHours(0);
                            then.setDate(then.getDate() + 1);
                        } else {
                            then.setHours(then.getHours() + dayOffset);
                        }
                    }

                    cal.setTime(then);
                    cal.set(Calendar.MILLISECOND, 0);
                    break;
                }
                default:
                    return null;
            }
            return cal.getTime();
        }
        return null;
    }

    /**
     * The 0-based type of a repeat value: 0 disabled, 1 monthly, 2 weekly, 3 daily, 4 boot, 5 hourly.
     */
    public static int typeIndex(int repeatType) {
        return ListUtil.ordinal(repeatType);
    }

    /**
     * Returns null when nextRunTime has no date; otherwise formats it in the default locale.
     */
    public String formatNextRun() {
        Date dt = nextRunTime();
        if (dt != null) {
            String pattern;
            Context context = lib3c_root.getAppContext();
            // Chooses a 24-hour or an am/pm pattern from the app context's clock setting.
            if (DateFormat.is24HourFormat(context))
                pattern = "EEE MMM dd yyyy HH:mm ";
            else
                pattern = "EEE MMM dd yyyy hh:mm aa";
            SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
            return df.format(dt);
        }
        return null;
    }

    @Override
    @SuppressWarnings("CharsetObjectCanBeUsed")
    public String toString() {
        // Writes 41 slots (0 to 40) in the order the string constructor reads them. It stores the
        // type index in slot 0, writes constant 0 in slots 12 and 13, writes null strings as
        // empty, and always encodes the spec.
        return ListUtil.ordinal(repeatType) + "_" + dayOffset + "_" + time.getHours() + "_" + time.getMinutes() + "_" +
                (backupUpdate ? "1" : "0") + "_" + (active ? "1" : "0") + "_" + boostApps + "_" +
                (cleanSystem ? "1" : "0") + "_" + boostDbs + "_" + clearCache + "_" +
                (backupCallLog ? "1" : "0") + "_" + (backupSms ? "1" : "0") + "_" + 0 + "_" + 0 + "_" +
                clearClipboard + "_" + (backup ? "1" : "0") + "_" + (cleanMemory ? "1" : "0") + "_" +
                (lastRunTime) + "_" + (enabled ? "1" : "0") + "_" + (fixPermissions ? "1" : "0") + "_" +
                (cleanDalvik ? "1" : "0") + "_" + trimPartitions + "_" + (wipeDalvik ? "1" : "0") + "_" +
                (enableWifi ? "1" : "0") + "_" + (enableApn ? "1" : "0") + "_" + profileId + "_" +
                (profileSummary == null ? "" : profileSummary) + "_" + (keepLogs ? "1" : "0") + "_" +
                (scheduleSpec == null ? "" : AppUtils.encode(scheduleSpec.getBytes())) + "_" + rebootFlag + "_" +
                weekdayMask + "_" + lastRunMillis + "_" + (onlyIfPlugged ? "1" : "0") + "_" + (clearWebHistory ? "1" : "0") + "_" +
                (clearWebSearches ? "1" : "0") + "_" + nextRunMillis + "_" +
                (profileName == null ? "" : profileName) + "_" + (backupContacts ? "1" : "0") + "_" +
                (backupCalendar ? "1" : "0") + "_" + (backupWifi ? "1" : "0") + "_" + (stopAll ? "1" : "0");
    }
    /**
     * Slot 29; any non-zero value counts as an action and adds the reboot text to describe.
     */
    public int rebootFlag;
    /**
     * Slot 25; -1 means no profile, which hides the profile summary in describe and drops it from
     * the count.
     */
    public long profileId = -1;
    /**
     * Slot 28; null means no schedule start, and toString writes it as an empty slot.
     */
    public String scheduleSpec;
    /**
     * Slot 31 of the record.
     */
    public long lastRunMillis;
    /**
     * Slot 35 of the record.
     */
    public long nextRunMillis;
}
