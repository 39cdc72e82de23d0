// Stands in for a Play Billing library internal (billing, not served): plain.
package app.core;

public class BillingLog {
    public static int LEVEL;
    public static void info(String p0, String p1) { }
    public static void logError(String p0, String p1, Exception p2) { }
    public static void logError(String p0, String p1, Throwable p2) { }
    public static void warn(String p0, String p1) { }
}
