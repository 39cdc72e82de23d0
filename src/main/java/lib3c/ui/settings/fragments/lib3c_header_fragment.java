/*
 * Builds the top-level settings screen from the header XML supplied by the app settings provider
 * and adds the shared standard headers to it. The translate and inapp entries get
 * PreferenceClickListener codes 0 and 1.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import androidx.preference.Preference;

import app.core.PreferenceClickListener;
import app.core.ViewUtils;

import ccc71.am.R;

public class lib3c_header_fragment extends lib3c_preference_fragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(ViewUtils.getAppSettingsProvider().getHeaderId(), rootKey);
        if (getPreferenceManager() == null) {
            // Fails fast without a preference manager, which the next step needs. That step
            // inflates R.xml.lib3c_standard_headers with the current screen passed as root, so the
            // standard headers are merged into the app's own headers instead of replacing them.
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        
        // Add standard headers
        setPreferenceScreen(getPreferenceManager().inflateFromResource(requireContext(), R.xml.lib3c_standard_headers, getPreferenceScreen()));
        
        // Translation
        Preference translate = null;
        // The entries are looked up by the fixed keys translate and inapp. Either may be absent,
        // and then it gets no listener.
        if (getPreferenceManager() != null && getPreferenceScreen() != null) {
            translate = getPreferenceScreen().findPreference("translate");
        }
        if (translate != null) {
            translate.setOnPreferenceClickListener(new PreferenceClickListener(this, 0));
        }

        Preference inapp = null;
        if (getPreferenceManager() != null && getPreferenceScreen() != null) {
            inapp = getPreferenceScreen().findPreference("inapp");
        }
        if (inapp != null) {
            inapp.setOnPreferenceClickListener(new PreferenceClickListener(this, 1));
        }
    }
}
