/*
 * Builds the support screen from R.xml.at_hcs_support, wiring each entry found by its fixed key to
 * a listener or task and removing entries that do not apply. The donate entry is removed whenever
 * present. The in-app entry goes when billing lists no product IDs, the debug entry when
 * Preconditions.instance is set, and the ads-consent entry when the ads-removal product is
 * purchased. Activity results with codes 1354 and 1355 and a returned Uri lead to a confirmation
 * dialog or to ExportTask. When the fragment arguments carry inapp=true, TaskDispatcher code 22
 * runs half a second after creation.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.BillingManager;
import app.core.ConfirmDialog;
import app.core.DispatchTask;
import app.core.EmojiMetadataHolder;
import app.core.ExportTask;
import app.core.Preconditions;
import app.core.ReloadTask;
import app.core.SupportActionListener;
import app.core.SupportClickListener;
import app.core.TaskDispatcher;

import ccc71.am.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_help_fragment extends lib3c_preference_fragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.at_hcs_support, rootKey);
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        // Without a hosting activity, all entries keep their XML state, but the inapp argument is
        // still checked below.
        if (activity != null) {
            PreferenceGroup preferenceScreen = getPreferenceScreen();
            Preference rate = preferenceScreen.findPreference("support_rate");
            if (rate != null) {
                rate.setOnPreferenceClickListener(new SupportClickListener(this, activity, 0));
            }
        
            Preference polls = preferenceScreen.findPreference("support_polls");
            if (polls != null) {
                polls.setOnPreferenceClickListener(new SupportClickListener(this, activity, 1));
            }

            Preference donate = preferenceScreen.findPreference("support_donate");
            if (donate != null) {
                preferenceScreen.removePreference(donate);
            }
            
            Preference inapp = preferenceScreen.findPreference("support_inapp");
            if (inapp != null) {
                inapp.setOnPreferenceClickListener(new ReloadTask(activity, 6));
                // The listener is attached first, but the entry is dropped from the screen when
                // BillingManager's config lists no product IDs.
                if (BillingManager.getConfig().getAllIDs().length == 0) {
                    preferenceScreen.removePreference(inapp);
                }
            }
    
            Preference version = preferenceScreen.findPreference("support_version");
            if (version != null) {
                version.setOnPreferenceClickListener(new SupportActionListener(this, 1));
            }
            
            Preference request = preferenceScreen.findPreference("support_request");
            if (request != null) {
                request.setOnPreferenceClickListener(new SupportActionListener(this, 2));
            }

            Preference debug = preferenceScreen.findPreference("support_debug");
            if (debug != null) {
                // The debug entry is removed when Preconditions.instance is non-null, after its
                // listener was already set.
                debug.setOnPreferenceClickListener(new DispatchTask(12, this, preferenceScreen, debug));
                if (Preconditions.instance != null) {
                    preferenceScreen.removePreference(debug);
                }
            }
                
            Preference privacyPolicy = preferenceScreen.findPreference("privacy_policy");
            if (privacyPolicy != null) {
                privacyPolicy.setOnPreferenceClickListener(new SupportClickListener(this, activity, 2));
            }
    
            Preference adsConsent = preferenceScreen.findPreference("ads_consent");
            if (adsConsent != null) {
                // isFinishing is checked first, so a finishing activity keeps the consent entry
                // with its ReloadTask code 7 listener and BillingManager is not queried.
                if (!activity.isFinishing() && BillingManager.isPurchased(activity, BillingManager.getConfig().getAdsRemovalID(), true)) {
                    preferenceScreen.removePreference(adsConsent);
                } else {
                    adsConsent.setOnPreferenceClickListener(new ReloadTask(activity, 7));
                }
            }
    
            Preference export = preferenceScreen.findPreference("support_export");
            if (export != null) {
                export.setOnPreferenceClickListener(new SupportActionListener(this, 3));
            }
    
            Preference importPref = preferenceScreen.findPreference("support_import");
            if (importPref != null) {
                importPref.setOnPreferenceClickListener(new SupportActionListener(this, 0));
            }
        }
        
        Bundle bundle = getArguments();
        // TaskDispatcher code 22 runs 500 ms later on the calling thread's looper, with the
        // activity read above, which is null when there was no host.
        if (bundle != null && bundle.getBoolean("inapp")) {
            Handler handler = new Handler();
            handler.postDelayed(new TaskDispatcher(22, activity), 500);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Only successful results that carry a data Uri are handled; every result still reaches
        // the super call at the end.
        if (resultCode == Activity.RESULT_OK) {
            lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
            if (resultData != null) {
                Uri returnUri = resultData.getData();
                if (returnUri != null) {
                    // Code 1354 asks for confirmation with R.string.import_settings_confirm before
                    // EmojiMetadataHolder receives the Uri. Code 1355 hands the Uri straight to
                    // ExportTask.
                    if (requestCode == 1354) {
                        FragmentActivity act = getActivity();
                        new ConfirmDialog(act, R.string.import_settings_confirm, new EmojiMetadataHolder(this, act, activity, returnUri, 16, false));
                    } else if (requestCode == 1355) {
                        new ExportTask(this, activity, activity, returnUri).executeUI();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }
    
    @Override
    public String getHelpUrl() {
        return "https://docs.example/wp/?page_id=338";
    }
}
