package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import ccc71.am.R;

import lib3c.ui.activities.lib3c_activity_inapps;

/**
 * The in-app purchase dialog (the list of purchasable items, selectedPackage highlighted) and the
 * check in front of every paid feature: isAllowed is true only when the feature is purchased;
 * otherwise it opens the purchase screen for it.
 */
public class PermissionChecks extends BaseDialog implements AdapterView.OnItemClickListener {
    public final String selectedPackage;
    public final boolean highlightSelected;

    public PermissionChecks(Activity activity, String purchase) {
        super(activity);
        this.selectedPackage = purchase;
        this.highlightSelected = purchase != null && !purchase.isEmpty();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib3c_inapps);
        new Thread(new InAppQueryTask(this)).start();
    }

    /**
     * A tapped item is bought; an entry holding a URL (the list's header) is opened instead. The
     * row's tag (set by InAppListAdapter) is null for an item already purchased: nothing to buy.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) view.getTag();
        if (item == null) {
            return;
        }
        if (item.contains("//")) {
            ViewUtils.openUrl(getContext(), item);
        } else {
            BillingManager.startPurchase(activity, item);
        }
    }

    public static boolean isAllowed(Context context, String featureId) {
        if (featureId == null || BillingManager.isPurchased(context, featureId, true)) {
            return true;
        }
        Intent intent = new Intent(context, lib3c_activity_inapps.class);
        intent.putExtra("in-app", featureId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
