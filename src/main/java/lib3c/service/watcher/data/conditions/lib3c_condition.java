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
                // Split at the last '_' whose prefix names a condition class, because class names
                // and data may both contain '_'. For example, "lib3c_condition_app_my_pkg" gives
                // the class "lib3c_condition_app" and the data "my_pkg".
                int sep = data.lastIndexOf('_');
                while (sep != -1) {
                    Class<?> cls = findConditionClass(data.substring(0, sep));
                    if (cls != null) {
                        // Needs a public no-argument constructor. Any failure (bad data) is logged
                        // and null is returned; an unknown class gives null without a log.
                        condition = (lib3c_condition) cls.getConstructor().newInstance();
                        condition.fromData(data.substring(sep + 1));
                        break;
                    }
                    sep = data.lastIndexOf('_', sep - 1);
                }
            }
        } catch (Exception e) {
            Log.e("3c.watcher", "at_condition.fromString(" + data + ") failed", e);

        }
        return condition;

    }

    private static Class<?> findConditionClass(String classname) {
        try {
            Class<?> cls = Class.forName(classname);
            return lib3c_condition.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

}
