/*
 * Holds an array of child conditions and stores it as one string for lib3c_condition.toString and
 * fromString. toData encodes each child's own "<class>_<data>" form with AppUtils.encode and joins
 * the parts with '^'. fromData splits at '^', decodes each part and rebuilds the child through
 * lib3c_condition.fromString. onBattery and onApp are true when any non-null child reports true.
 */
package lib3c.service.watcher.data.conditions.multi;

import androidx.annotation.NonNull;

import app.core.AndroidUtils;
import app.core.AppUtils;

import lib3c.service.watcher.data.conditions.lib3c_condition;

public abstract class lib3c_multi_conditions extends lib3c_condition {
    public lib3c_condition[] conditions;

    @NonNull
    @Override
    public String toData() {
        StringBuilder result = new StringBuilder();
        if (conditions != null) {
            int last = conditions.length;
            for (int i = 0; i != last; ++i) {
                lib3c_condition condition = conditions[i];
                if (condition != null) {
                    // Children are stored by their full toString form, so a nested multi-condition
                    // keeps its own children when it is rebuilt.
                    result.append(AppUtils.encode(condition.toString().getBytes()));
                    if (i < last - 1) {
                        result.append("^");
                    }
                }
            }
        }
        return result.toString();
    }

    @Override
    public void fromData(String data) {
        // Null or empty data leaves the current array unchanged instead of clearing it.
        if (data != null && data.length() != 0) {
            String[] entries = AndroidUtils.splitString(data, '^');
            conditions = new lib3c_condition[entries.length];
            for (int i = 0; i != conditions.length; ++i) {
                // An entry that fails to parse becomes a null slot; the other methods skip null
                // slots.
                conditions[i] = lib3c_condition.fromString(new String(AppUtils.decode(entries[i])));
            }
        }
    }

    @Override
    public boolean onBattery() {
        if (conditions != null) {
            for (lib3c_condition condition : conditions) {
                if (condition != null && condition.onBattery()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onApp() {
        if (conditions != null) {
            for (lib3c_condition condition : conditions) {
                if (condition != null && condition.onApp()) {
                    return true;
                }
            }
        }
        return false;
    }
}
