/*
 * A plain Preference that reads from the app's Prefs store when it is available. When bound, it
 * applies the enabled state to the row and sets the text sizes from Prefs. Its static
 * applyTextSizes is also called by the other preference classes in this package.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.core.Prefs;

public class lib3c_preference extends Preference {
    public lib3c_preference(Context context) {
        super(context, null);
    }

    public lib3c_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only on a ViewGroup row: the title gets Prefs.getTextSize() and the summary 80% of it,
     * so 15 gives 12; both views must exist in the row, since the results are cast and used
     * directly.
     */
    public static void applyTextSizes(View view) {
        if (view instanceof ViewGroup) {
            ((TextView) view.findViewById(android.R.id.title)).setTextSize(Prefs.getTextSize());
            ((TextView) view.findViewById(android.R.id.summary)).setTextSize(0.8F*Prefs.getTextSize());
        }
    }

    public final void setViewEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int n = group.getChildCount();
            for (int i=0; i<n; i++) {
                int id = group.getChildAt(i).getId();
                if (id != android.R.id.title && id != android.R.id.summary) {
                    setViewEnabledRecursive(group.getChildAt(i), enabled);
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        setViewEnabledRecursive(view, isEnabled());
        applyTextSizes(view);
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        if (Prefs.getSharedPrefs() != null) {
            return Prefs.getSharedPrefs();
        }
        return super.getSharedPreferences();
    }

    @Override
    public void setSummary(CharSequence summary) {
        // Clearing first makes the next call see a change, so the row is refreshed even when the
        // new summary text equals the old one, such as the same text with a new color span.
        super.setSummary(null);
        super.setSummary(summary);
    }

    @Override
    public void setTitle(CharSequence name) {
        // Same reset-then-set step as for the summary, so an equal title still triggers a refresh.
        super.setTitle(null);
        super.setTitle(name);
    }
}
