// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

import android.content.Context;

public class DynamiteLoader {
    public static Object cursorHolder;
    public static Object loaderPath;
    public static Object remoteLoaderDisabled;
    public static Object remoteLoaderEnabled;
    public static Object requestTime;
    public static void getLoader(Context p0) { }
    public static void getLocalVersion(Context p0, String p1) { }
    public static void install(ClassLoader p0) { }
    public static void isAvailable(Context p0) { }
    public static void queryVersion(Context p0, boolean p1, boolean p2) { }
}
