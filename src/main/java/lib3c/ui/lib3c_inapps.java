/*
 * Gives the shared in-app purchase code this app's product IDs. It reports a subscription model,
 * returns fixed ID strings for the features it sells and null for the rest, and lists the sellable
 * IDs in getAllIDs.
 */
package lib3c.ui;

import app.core.InAppIds;

public class lib3c_inapps implements InAppIds {
    public static final String IA_APPS_INSTALL    = "apps_install";
    /**
     * The private IDs can be reached only through their getters or through getAllIDs.
     */
    private static final String IA_MANAGE_NAV     = "navigation";
    public static final String IA_TRIM_PARTITION  = "trim_partitions";
    public static final String IA_CLEAN_SYSTEM    = "clean_system";
    public static final String IA_MULTI_SCHEDULE  = "multi_schedule";
    public static final String IA_SORT_APP        = "sort_apps";
    public static final String IA_MULTI_SELECT_APP= "multi_select_apps";
    private static final String IA_MULTI_BACKUPS    = "multi_backups";
    private static final String IA_SECONDARY_BACKUP = "secondary_backup";
    private static final String IA_REMOVE_ADS       = "remove_ads_id";
    private static final String IA_ADV_THEMING      = "advanced_theming";

    @Override
    public boolean isSubscribeModel() {
    	return true;
    }

    @Override
    public int[] subscriptionContent() {
        // These values are returned as they are. subscriptionContentExtra returns an empty array,
        // so it adds nothing further.
        return new int[] {0, 1, 2, 4, 5, 7, 8, 10};
    }
    
    @Override
    public int[] subscriptionContentExtra() {
        return new int[] {};
    }

	@Override
	public String getProID() {
		return "ccc71.at";
	}

	@Override
	public String getBoost() {
		return null;
	}

	@Override
	public String getMultiWatches() {
		return null;
	}

	@Override
	public String getMultiSchedules() {
		return IA_MULTI_SCHEDULE;
	}

	@Override
	public String getMultiApps() {
		return IA_MULTI_SELECT_APP;
	}
	
	/**
	 * A getter that returns null, like this one, gives no product ID for its feature.
	 */
	public String getAutoMarkers() {
		return null;
	}
	
	public String getRateID() {
		return null;
	}
	
	public String getPercentMV() {
		return null;
	}
	
	public String getAutoKillID() {
		return null;
	}

	@Override
	public String getSortApps() {
		return IA_SORT_APP;
	}
	
	public String getMultiLimits() {
		return null;
	}
	
	public String getMultiSDLinksID() {
		return null;
	}

	public String getMultiOverlays() {
		return null;
	}

	public String getWidgetsID() {
		return null;
	}

	@Override
	public String getManageTabsID() {
		return IA_MANAGE_NAV;
	}

	@Override
	public String getTrim() {
		return IA_TRIM_PARTITION;
	}

	public String getMultiBatteries() {
		return null;
	}

	public String getMultiNotifs() {
		return null;
	}

	public String getFullRecordingID() {
		return null;
	}

	@Override
	public String getCleanSystem() {
		return IA_CLEAN_SYSTEM;
	}

	public String getFileMultiSelectID() {
		return null;
	}

	public String getMultiProfiles() {
		return null;
	}

	public String getChargerConfig() {
		return null;
	}

	@Override
	public String getAppsInstall() {
		return IA_APPS_INSTALL;
	}

	@Override
	public String getMultiBackups() {
		return IA_MULTI_BACKUPS;
	}

	@Override
	public String[] getAllIDs() {
		// Ten IDs are listed, among them the ads-removal and theming IDs, which also have their
		// own getters. IA_SECONDARY_BACKUP is not in this list and is returned only by
		// getSecondaryBackupID.
		return new String[] {
				IA_REMOVE_ADS,
				IA_MANAGE_NAV,
				IA_MULTI_BACKUPS,
				IA_MULTI_SELECT_APP,
				IA_MULTI_SCHEDULE,
				IA_SORT_APP,
				IA_ADV_THEMING,
				IA_CLEAN_SYSTEM,
				IA_TRIM_PARTITION,
				IA_APPS_INSTALL
		};
	}

	@Override
	public String getAdvancedThemeID() {
		return IA_ADV_THEMING;
	}

	@Override
	public String getAdsRemovalID() {
		return IA_REMOVE_ADS;
	}

	public String getBuildPresetsID() {
		return null;
	}

	@Override
	public String getSecondaryBackupID() {
		return IA_SECONDARY_BACKUP;
	}
}
