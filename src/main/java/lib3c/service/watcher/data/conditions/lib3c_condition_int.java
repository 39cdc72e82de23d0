/*
 * Stores a condition's setting as one int that is written and read as decimal text.
 */
package lib3c.service.watcher.data.conditions;

import androidx.annotation.NonNull;

public abstract class lib3c_condition_int extends lib3c_condition {
    public int data;

    @NonNull
    @Override
    public String toData() {
        return String.valueOf(data);
    }

    @Override
    public void fromData(String data) {
        // A non-numeric or empty value throws NumberFormatException, which
        // lib3c_condition.fromString catches, logs and turns into a null condition.
        this.data = Integer.parseInt(data);
    }

    @Override
    public boolean onApp() {
        return false;
    }
}
