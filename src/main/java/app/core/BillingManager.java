package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lib3c.ui.lib3c_inapps;

/**
 * The in-app purchase manager: which features are bought, as the store's billing client reports
 * them. A feature counts as bought only when the store reported its SKU, or an all-features
 * subscription, as purchased; nothing else unlocks it.
 */
public final class BillingManager {
    public static final String tag = "3c.inapps";
    public static final String TAG = tag;
    public static final String label = tag;

    // SKUs whose "enable all" subscription unlocks every feature
    public static final Set<String> trustedPackages = Collections.unmodifiableSet(new HashSet<>(java.util.Arrays.asList(
            "enable_all", "enable_all_monthly", "enable_all_weekly", "enable_all_yearly")));

    public static boolean initialized;
    public static boolean loaded;
    public static boolean ready;
    public static boolean billingReady;
    public static boolean hasPurchases;
    public static boolean itemAlreadyOwned;
    // Cleared (to null) on "recreate" so the next check reads the store state again
    private static Boolean keyChecked;

    // SKUs the store reported as owned, and as purchased through the purchase listener
    public static final Set<String> ownedSkus = Collections.synchronizedSet(new HashSet<>());
    public static final Set<String> pendingSkus = Collections.synchronizedSet(new HashSet<>());
    // The SKUs this app sells
    public static final Set<String> skus = new HashSet<>();
    // The owned SKUs
    public static final Set<String> names = ownedSkus;

    private static lib3c_inapps instance;

    private BillingManager() {
    }

    public static synchronized lib3c_inapps getInstance() {
        if (instance == null) {
            instance = new lib3c_inapps();
            Collections.addAll(skus, instance.getAllIDs());
        }
        return instance;
    }

    public static lib3c_inapps getFeatures() {
        return getInstance();
    }

    public static lib3c_inapps getPrefs() {
        return getInstance();
    }

    public static lib3c_inapps getConfig() {
        return getInstance();
    }

    public static lib3c_inapps b() {
        return getInstance();
    }

    private static boolean owns(String sku) {
        return ownedSkus.contains(sku) || pendingSkus.contains(sku);
    }

    /**
     * True when the store reported sku as purchased; with subscriptions, an owned all-features
     * subscription also counts. A null sku is never purchased.
     */
    public static boolean isPurchased(Context context, String sku, boolean subscriptions) {
        if (sku == null) {
            return false;
        }
        if (owns(sku)) {
            return true;
        }
        if (subscriptions) {
            for (String s : trustedPackages) {
                if (owns(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAvailable(Context context, String sku) {
        return isPurchased(context, sku, true);
    }

    public static boolean isEnabled(Context context, String sku) {
        return isPurchased(context, sku, true);
    }

    public static boolean isUnlocked(Context context, String sku) {
        return isPurchased(context, sku, true);
    }

    public static boolean e(Context context, String sku) {
        return isPurchased(context, sku, true);
    }

    public static boolean isMultiScheduleAllowed(Context context, String sku) {
        return isPurchased(context, sku, true);
    }

    public static boolean isLocationAccessible(Activity activity, String sku, boolean subscriptions) {
        return isPurchased(activity, sku, subscriptions);
    }

    public static boolean isLocked(Context context, String sku) {
        return !isPurchased(context, sku, true);
    }

    public static boolean isRestricted(Context context, String sku) {
        return !isPurchased(context, sku, true);
    }

    public static boolean isPro(Context context) {
        return isPurchased(context, getInstance().getProID(), true);
    }

    public static boolean hasLicense(Context context) {
        return isPro(context);
    }

    // Title and price of a SKU as the store listed it, null when the store gave none
    public static String[] getSkuInfo(String sku) {
        Object info = BillingManager2.cache.get(sku);
        return info instanceof String[] ? (String[]) info : null;
    }

    // Connects to the store; the callback hears whether billing is available
    public static void load(Context context, Callback callback) {
        initialized = true;
        keyChecked = null;
        getInstance();
        BillingManager2.connect(context.getApplicationContext(), callback);
    }

    public static void init(Context context, Callback callback) {
        load(context, callback);
    }

    // Reconnects when the store connection was lost
    public static void restart(Activity activity) {
        if (initialized && !ready) {
            load(activity, new Callback(1, activity));
        }
    }

    // Purchases report through the store's purchase listener, not through activity results
    public static void handleActivityResult(Activity activity, int requestCode, Intent data) {
    }

    // Opens the store's purchase flow for sku once the store's product query cached its details
    public static void startPurchase(Activity activity, String sku) {
        Object product = BillingManager2.cache.get(sku + "#product");
        if (product instanceof StoreProduct) {
            BillingManager2.launchBillingFlow(activity, (StoreProduct) product);
        }
    }
}
