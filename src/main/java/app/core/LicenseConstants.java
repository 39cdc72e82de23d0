package app.core;

/**
 * Package names of the companion apps, also their store page ids.
 */
public final class LicenseConstants {
    public static final String logsPackage = "lib3c.app.log_reader";
    public static final String taskManagerPackage = "lib3c.app.task_manager";
    public static final String sqlitePackage = "lib3c.app.sqlite";
    public static final String usagePackage = "lib3c.app.usage_manager";
    public static final String networkPackage = "lib3c.app.network";
    /** This app's store page. */
    public static final String primaryStoreId = "ccc71.am";
    /** The logs app's store page, offered when the log viewer is missing. */
    public static final String secondaryStoreId = logsPackage;
}
