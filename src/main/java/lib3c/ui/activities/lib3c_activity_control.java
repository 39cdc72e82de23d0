/*
 * Keeps lists of activities so they can be recreated together. recreateActivities records each
 * unfinished, non-finishing activity in a weakly keyed set and calls recreate() on each running
 * activity that is not finishing. trackUnfinished moves an activity from the running list to the
 * unfinished list. Both methods read the lists through the static instance and do nothing while it
 * is null.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.util.Log;

import app.core.BaseActivity2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Helper class to help with activity management
 */
public class lib3c_activity_control
{
    /**
     * Holder of the two lists; while it is null, both static methods return without doing
     * anything.
     */
    public static lib3c_activity_control instance = null;

    /**
     * Backed by a WeakHashMap, so being in this set does not keep an activity in memory once
     * nothing else refers to it.
     */
    public static final Set<Activity> unfinishedSet = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public final ArrayList<Activity> runningActivities = new ArrayList<>();
    public final ArrayList<Activity> unfinishedActivities = new ArrayList<>();

    /**
     * Re-create all known non finished activities
     */
    public static void recreateActivities()
    {
        if (instance != null) {
            Log.w("3c.ui", "Recreating " + instance.unfinishedActivities.size() + " unfinished activities and " + instance.runningActivities.size() + " running activity(ies)");

            // Activities that are already finishing are skipped in both loops.
            for (int i=0, n=instance.unfinishedActivities.size(); i<n; i++) {
                Activity activity = instance.unfinishedActivities.get(i);
                if ((activity != null) && !activity.isFinishing()) {
                    // Remember unfinished activities
                    unfinishedSet.add(activity);
                }
            }
            // Only running activities get recreate(); unfinished ones are just remembered in
            // unfinishedSet.
            for (int i=0, n=instance.runningActivities.size(); i<n; i++) {
                Activity activity = instance.runningActivities.get(i);
                if ((activity != null) && !activity.isFinishing()) {
                    // Recreate running activites
                    activity.recreate();
                }
            }
        }
    }

    /**
     * The contains check keeps unfinishedActivities free of duplicates, and the removal does
     * nothing when the activity was not in the running list.
     */
    public static void trackUnfinished(BaseActivity2 activity2) {
        if (instance == null)
            return;

        // Make sure the activity is added only once
        if (!instance.unfinishedActivities.contains(activity2)) {
            instance.unfinishedActivities.add(activity2);
        }
        // Remove from active
        instance.runningActivities.remove(activity2);
    }
}
