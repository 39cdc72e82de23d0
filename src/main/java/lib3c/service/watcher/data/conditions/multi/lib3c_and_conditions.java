/*
 * Combines child conditions with a logical AND, both when evaluating them and when building their
 * summary text.
 */
package lib3c.service.watcher.data.conditions.multi;

import android.content.Context;

import app.core.ValueConverter;

import ccc71.am.R;

import lib3c.service.watcher.data.conditions.lib3c_condition;

public class lib3c_and_conditions extends lib3c_multi_conditions {

    @Override
    public String getName(Context context) {
        return context.getString(R.string.text_and);
    }

    @Override
    public String getSummary(Context context) {
        StringBuilder result = new StringBuilder();
        String name = getName(context);

        if (conditions == null)
            return context.getString(R.string.text_n_a);

        // The summaries of non-null children are joined by the localized "and" word; for children
        // A and B this gives "A and B".
        int last = conditions.length;
        for (int i = 0; i != last; ++i) {
            lib3c_condition condition = conditions[i];
            if (condition != null) {
                result.append(condition.getSummary(context));
                if (i < last - 1) {
                    ValueConverter.appendAll(result, " ", name, " ");
                }
            }
        }
        return result.toString();
    }

    @Override
    public boolean isTrue() {
        // An empty or missing list counts as false, not as a vacuous true.
        if (conditions == null || conditions.length == 0)
            return false;

        boolean result = true;
        for (lib3c_condition condition : conditions) {
            // A null entry, such as one that failed to parse, makes the whole result false. The
            // right-hand side runs on every pass, so isTrue is called on each non-null child even
            // after a false one. For results true, false, true the result is false.
            result &= condition != null && condition.isTrue();
        }

        return result;
    }
}
