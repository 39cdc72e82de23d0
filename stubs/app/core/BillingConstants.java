// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name.
package app.core;

public class BillingConstants {
    public static int LOG_FLAGS;
}
