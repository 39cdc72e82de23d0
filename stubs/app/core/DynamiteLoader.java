// Stands in for a Google Play services internal (a host service, not served): plain.
package app.core;

import android.content.Context;

public class DynamiteLoader {
    public static ThreadLocal cursorHolder;
    public static String loaderPath;
    public static Object remoteLoaderDisabled;
    public static Boolean remoteLoaderEnabled;
    public static Object requestTime;
    public static DynamiteLoaderProxy getLoader(Context p0) { return null; }
    public static int getLocalVersion(Context p0, String p1) { return 0; }
    public static void install(ClassLoader p0) { }
    public static void isAvailable(Context p0) { }
    public static int queryVersion(Context p0, boolean p1, boolean p2) { return 0; }
}
