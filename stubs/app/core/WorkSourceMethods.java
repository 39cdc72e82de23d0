// Stands in for play-services-basement's WorkSourceUtil: the hidden WorkSource methods, looked up once.
package app.core;

import android.os.WorkSource;

import java.lang.reflect.Method;

public final class WorkSourceMethods {
    public static final Method addUid = find("add", int.class);
    public static final Method addUidAndPackage = find("add", int.class, String.class);

    private static Method find(String name, Class<?>... types) {
        try {
            return WorkSource.class.getMethod(name, types);
        } catch (Exception e) {
            return null;
        }
    }
}
