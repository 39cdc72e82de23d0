// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class BillingLog {
    public static int LEVEL;
    public static void info(String p0, String p1) { }
    public static void logError(String p0, String p1, Exception p2) { }
    public static void logError(String p0, String p1, Throwable p2) { }
    public static void warn(String p0, String p1) { }
}
