/*
 * Single-method callback that receives a changed Preference and its new value and returns a
 * boolean.
 */
package app.core;

import androidx.preference.Preference;

public interface PreferenceChangeListener {
    boolean onPreferenceChange(Preference preference, Object obj);
}
