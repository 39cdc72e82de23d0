package app.core;

import androidx.preference.Preference;

/**
 * Supplies the summary text shown for a {@link Preference}.
 */
public interface PreferenceSummaryProvider {
    CharSequence getSummary(Preference preference);
}
