/*
 * Title-less activity that starts the in-app purchase named by the "in-app" intent extra and
 * closes itself when the flow ends. When the billing manager already has a Pro ID, it shows a
 * PermissionChecks dialog instead and finishes when that dialog is dismissed. Otherwise it starts
 * the purchase, and the result comes back through onActivityResult, which hands it to
 * BillingManager and finishes. Both opening and closing suppress the transition animation.
 */
package lib3c.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import app.core.BillingManager;
import app.core.EnabledCallback;
import app.core.PermissionChecks;
import app.core.ActivityHelper2;
import app.core.ViewUtils;

/**
 * Activity to attempt to buy in-app IAP
 */
@SuppressWarnings("deprecation, RedundantSuppression")
public class lib3c_activity_inapps extends Activity implements DialogInterface.OnDismissListener, EnabledCallback {

    @Override
    public final void attachBaseContext(Context newBase) {
        // The localized context must be in place before the activity uses resources, so it wraps
        // the base context first and the locale is then reapplied to this activity.
        super.attachBaseContext(ViewUtils.createLocalizedContext(newBase));
        ViewUtils.reapplyLocale(this);
        ActivityHelper2.onAttachBaseContext(this);
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /*
     * (non-Javadoc)
     * @see app.core.EnabledCallback#onEnabledChanged(boolean)
     */
    @Override
    public final void onEnabledChanged(boolean enabled) {
        // A change of enabled state in either direction closes the activity.
        finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        BillingManager.handleActivityResult(this, requestCode, data);
        // BillingManager sees the result before the base handler, and the activity finishes
        // whatever the result code was.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Window features have to be requested before any content is added, so this comes ahead of
        // super.onCreate and the rest of the setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        ViewUtils.applyEdgeToEdge(this);

        // Get purchase to check
        final String purchase = getIntent().getStringExtra("in-app");

        // Check whether a Pro ID is set
        if (BillingManager.getInstance().getProID() != null) {
            // The activity is the dialog's dismiss listener, so closing the dialog finishes it
            // through onDismiss.
            PermissionChecks licenseCheck = new PermissionChecks(this, purchase);
            licenseCheck.setOnDismissListener(this);

            // Display the dialog, finishing when dismissed
            licenseCheck.show();
        } else {
            // No dialog on this path; the activity stays open until onActivityResult or
            // onEnabledChanged finishes it.
            BillingManager.startPurchase(this, purchase);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the purchase flow.
        ViewUtils.showThankYouIfPurchased(this);
    }


}
