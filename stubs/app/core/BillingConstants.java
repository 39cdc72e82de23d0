// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class BillingConstants {
    public static Object LOG_FLAGS;
}
