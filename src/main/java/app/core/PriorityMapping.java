/*
 * Maps Priority constants to stable integers and back: DEFAULT to 0, VERY_LOW to 1 and HIGHEST to
 * 2. The reverse SparseArray is filled from the forward map in a static block, so both tables hold
 * the same three pairs.
 */
package app.core;

import android.util.SparseArray;

import java.util.HashMap;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();
    public static final HashMap<Priority, Integer> priorityValues = new HashMap<>();

    static {
        priorityValues.put(Priority.DEFAULT, 0);
        priorityValues.put(Priority.VERY_LOW, 1);
        priorityValues.put(Priority.HIGHEST, 2);

        for (Priority priority : priorityValues.keySet()) {
            priorityByValue.append(priorityValues.get(priority), priority);
        }
    }

    public static int priorityToValue(Priority priority) {
        Integer value = priorityValues.get(priority);
        if (value != null) {
            return value;
        }
        // For a Priority with no entry, the failure helper is called; if it returns, 0 is the
        // result.
        LegacyKmsSerializer.throwIllegalState(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static Priority valueToPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        // Values other than 0, 1 and 2 go to the failure helper; if it returns, the result is
        // null.
        Errors.throwIllegalArgument(TextUtil.append(value, "Unknown Priority for value "));
        return null;
    }
}
