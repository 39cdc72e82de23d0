package app.core;

import androidx.preference.Preference;

/**
 * A preference click listener that handles the click in handleClick.
 */
public interface PreferenceClickHandler extends Preference.OnPreferenceClickListener {
    boolean handleClick(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        return handleClick(preference);
    }
}
