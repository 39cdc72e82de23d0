package app.core;

/**
 * Package names of the apps that work with this one, also their store page ids. Only the backup
 * app is named by the tree (by its service class); the others stand for this app's own package
 * (its manifest package) where the caller only needs a store page or a package to target; no
 * installed package can match the pro package, so its check stays in force.
 */
public final class PackageNames {
    /** The companion app that holds the sensitive data backup service (ccc71.sb.services.backup_service). */
    public static final String backupPackage = "ccc71.sb";
    /** Store page of the upgrade. */
    public static final String upgradeId = LicenseConstants.primaryStoreId;
    /** The pro package whose presence unlocks the sensitive data backups; not known here, so empty. */
    public static final String proPackage = "";
}
