package lib3c.service.watcher.data.conditions;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Base of a watcher condition. It is stored as text so that fromString can rebuild it from its
 * class name.
 */
public abstract class lib3c_condition {

    @NonNull
    public abstract String toData();

    public abstract void fromData(String data);

    @Override
    @NonNull
    public String toString() {
        return this.getClass().getName() + "_" + toData();
    }

    public abstract boolean onBattery();

    public abstract String getName(Context ctx);

    public abstract String getSummary(Context ctx);

    public abstract boolean isTrue();

    public abstract boolean onApp();

    // Parses "<class name>_<data>" as written by toString()
    public static lib3c_condition fromString(String data) {
        lib3c_condition condition = null;

        try {
            if (data != null) {
                // Split at the last '_' because class names here contain '_' too. For example,
                // "lib3c_condition_app_pkg" gives the class "lib3c_condition_app" and the data
                // "pkg".
                int sep = data.lastIndexOf('_');
                if (sep != -1) {
                    String classname = data.substring(0, sep);
                    // Needs a public no-argument constructor. Any failure (unknown class, bad
                    // data) is logged and null is returned.
                    condition = (lib3c_condition) Class.forName(classname).getConstructor().newInstance();
                    condition.fromData(data.substring(sep + 1));
                }
            }
        } catch (Exception e) {
            Log.e("3c.watcher", "at_condition.fromString(" + data + ") failed", e);

        }
        return condition;

    }

}
