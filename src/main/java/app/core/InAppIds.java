package app.core;

/**
 * The app's in-app product IDs per feature; a null ID means the feature has none.
 */
public interface InAppIds {
	boolean isSubscribeModel();

	int[] subscriptionContent();

	int[] subscriptionContentExtra();

	String getProID();

	String getBoost();

	String getMultiWatches();

	String getMultiSchedules();

	String getMultiApps();

	String getSortApps();

	String getManageTabsID();

	String getTrim();

	String getCleanSystem();

	String getAppsInstall();

	String getMultiBackups();

	String[] getAllIDs();

	String getAdvancedThemeID();

	String getAdsRemovalID();

	String getSecondaryBackupID();
}
