/*
 * Base class of the settings fragments. It replaces the standard preference adapter with a
 * PreferenceRecyclerAdapter that holds the PreferenceGroupAdapter for the same screen in its
 * groupAdapter field. It also supplies a default help page that subclasses may override.
 */
package lib3c.ui.settings.fragments;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceRecyclerAdapter;

public abstract class lib3c_preference_fragment extends PreferenceFragmentCompat {
    @NonNull 
    @Override
    public RecyclerView.Adapter onCreateAdapter(@NonNull PreferenceScreen preferenceScreen) {
        // Wrap the standard group adapter
        PreferenceGroupAdapter groupAdapter = new PreferenceGroupAdapter(preferenceScreen);
        PreferenceRecyclerAdapter adapter = new PreferenceRecyclerAdapter();
        adapter.groupAdapter = groupAdapter;
        return adapter;
    }

    /**
     * Used by subclasses that do not override it, such as the notification and header fragments.
     */
    public String getHelpUrl() {
        return "https://docs.example/wp/?page_id=312";
    }
}
