/*
 * Stores a condition's setting as one string and keeps null and empty text equivalent across a
 * save and load.
 */
package lib3c.service.watcher.data.conditions;

import androidx.annotation.NonNull;

public abstract class lib3c_condition_string extends lib3c_condition {
    public String data;

    @NonNull
    @Override
    public String toData() {
        // A null value is written as "", and fromData turns "" back into null, so null survives
        // the round trip.
        if (data != null)
            return data;
        return "";
    }

    @Override
    public void fromData(String data) {
        if (data != null && data.length() == 0)
            this.data = null;
        else
            this.data = data;
    }

}
