/*
 * Turns the usage event stream for a time range into per-package usage figures. Events of the five
 * tracked types are first grouped by package in stream order, optionally for one package only.
 * Each package's list is then replayed: activity events open and close one package-wide interval,
 * and foreground service events open and close one interval per class name. Intervals still open
 * at the last event are closed at endTime. The end times and accumulated totals are then folded
 * into one AppUsageStats per package name.
 */
package lib3c.controls.xposed.data;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class usage_collector {

    public static Map<String, AppUsageStats> queryUsageStats(Context context, String pkgName, long startTime, long endTime) {
        final UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        final Map<String, AppUsageStats> appUsageStatsMap = new HashMap<>();

        final UsageEvents queryEvents = usageStatsManager.queryEvents(startTime, endTime);
        final Map<String, List<UsageEvents.Event>> appUsageEvents = new HashMap<>();
        while (queryEvents.hasNextEvent()) {
            // A fresh Event is needed on every pass because getNextEvent fills the object passed
            // in and the list keeps a reference to it; reusing one object would leave every list
            // entry pointing at the last event read.
            final UsageEvents.Event event = new UsageEvents.Event();
            // A null pkgName keeps events of every package.
            if (queryEvents.getNextEvent(event) && (pkgName==null || pkgName.equals(event.getPackageName()))) {
                switch (event.getEventType()) {
                    case UsageEvents.Event.ACTIVITY_RESUMED:
                    case UsageEvents.Event.ACTIVITY_PAUSED:
                    case UsageEvents.Event.FOREGROUND_SERVICE_START:
                    case UsageEvents.Event.FOREGROUND_SERVICE_STOP:
                    case UsageEvents.Event.ACTIVITY_STOPPED:
                        List<UsageEvents.Event> appUsageEventList = appUsageEvents.get(event.getPackageName());
                        if (appUsageEventList == null) {
                            // singletonList is immutable, so it is copied into an ArrayList to
                            // allow the later adds.
                            appUsageEventList = new ArrayList<>(Collections.singletonList(event));
                        } else {
                            appUsageEventList.add(event);
                        }
                        appUsageEvents.put(event.getPackageName(), appUsageEventList);
                        break;
                }
            }
        }

        for (Map.Entry<String, List<UsageEvents.Event>> packageEvents : appUsageEvents.entrySet()) {
            AppUsageStatsBucket total = new AppUsageStatsBucket();
            Map<String, AppUsageStatsBucket> classUsageStats = new HashMap<>();

            for (int i = 0; i < packageEvents.getValue().size(); i++) {
                final UsageEvents.Event event = packageEvents.getValue().get(i);
                // Every event, activity ones included, gets a bucket under its class name, so
                // activity classes appear here with zero totals and a zero end.
                AppUsageStatsBucket classTotal = classUsageStats.get(event.getClassName());
                if (classTotal==null) {
                    classTotal = new AppUsageStatsBucket();
                    classUsageStats.put(event.getClassName(), classTotal);
                }

                // activity events feed the package total, foreground service events feed the per-class total
                switch (event.getEventType()) {
                    case UsageEvents.Event.ACTIVITY_RESUMED:
                        total.setStartMillis(event.getTimeStamp());
                        break;
                    case UsageEvents.Event.FOREGROUND_SERVICE_START:
                        classTotal.setStartMillis(event.getTimeStamp());
                        break;
                    case UsageEvents.Event.ACTIVITY_PAUSED:
                    case UsageEvents.Event.ACTIVITY_STOPPED:
                        // only close an interval that is still open
                        if (total.getStartMillis() >= total.getEndMillis()) {
                            // A close with no start seen yet means the app was already in the
                            // foreground when the range began, so the interval is counted from
                            // startTime; e.g. startTime 1000 and PAUSED at 1500 add 500, then
                            // RESUMED at 2000 and STOPPED at 2600 bring the total to 1100. A
                            // PAUSED followed by a STOPPED closes only once, because after the
                            // first close end is past start.
                            if (total.getStartMillis()==0) total.setStartMillis(startTime);
                            total.setEndMillis(event.getTimeStamp());
                            total.addTotalTime();
                        }
                        break;
                    case UsageEvents.Event.FOREGROUND_SERVICE_STOP:
                        if (classTotal.getStartMillis() >= classTotal.getEndMillis()) {
                            if (classTotal.getStartMillis()==0) classTotal.setStartMillis(startTime);
                            classTotal.setEndMillis(event.getTimeStamp());
                            classTotal.addTotalTime();
                        }
                        break;
                }

                // on the last event, close any interval still open at the end of the queried range
                if (i == packageEvents.getValue().size() - 1) {
                    // Strictly greater: a bucket that was never opened has start equal to end and
                    // is left alone.
                    if (total.getStartMillis() > total.getEndMillis()) {
                        total.setEndMillis(endTime);
                        total.addTotalTime();
                    }
                    for (AppUsageStatsBucket openClass : classUsageStats.values()) {
                        if (openClass.getStartMillis() > openClass.getEndMillis()) {
                            openClass.setEndMillis(endTime);
                            openClass.addTotalTime();
                        }
                    }
                }
            }

            // A package that only had foreground service events keeps a zero end and a zero total
            // here.
            long latestEventEpoch = total.getEndMillis();
            long latestEventTotal = total.getTotalTime();

            // latest end time over all classes, and the sum of their totals
            long latestClassEpoch = 0;
            long latestClassTotal = 0;
            for (AppUsageStatsBucket classSummary : classUsageStats.values()) {
                long end = classSummary.getEndMillis();
                if (latestClassEpoch < end) latestClassEpoch = end;
                latestClassTotal += classSummary.getTotalTime();
            }

            // The overall latest time is the later of the activity and class end times; e.g. an
            // activity end of 5000 and a class end of 7000 give 7000.
            AppUsageStats usage = new AppUsageStats(Math.max(latestEventEpoch, latestClassEpoch), latestEventTotal, latestClassEpoch, latestClassTotal);
            appUsageStatsMap.put(packageEvents.getKey(), usage);
        }

        return appUsageStatsMap;
    }

}
