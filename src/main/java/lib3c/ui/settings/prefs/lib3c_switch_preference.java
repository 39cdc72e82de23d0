/*
 * A CheckBoxPreference drawn with a custom switch widget and stored through the app's Prefs store.
 * On bind it keeps the row and the switch, sets the switch from the stored value, routes row
 * clicks to the preference's onClick, and lets the title and summary wrap to more lines.
 * setChecked keeps the switch and the preference state in step, detaching the switch listener
 * while it updates the switch so that the update does not reach onCheckedChanged. A user toggle of
 * the switch runs the listener kept in changeListener and reverts the state if the listener
 * refuses.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.core.Prefs;
import app.core.SettingsEditor;
import app.core.TaskDispatcher;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_switch;
import lib3c.ui.widgets.lib3c_switch_button;

public class lib3c_switch_preference extends CheckBoxPreference implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public lib3c_switch switchView;
    public View itemView;
    public Preference.OnPreferenceChangeListener changeListener;
    /**
     * Value of android:defaultValue from the XML, false when absent; used when nothing is stored.
     */
    public boolean defaultChecked;

    public lib3c_switch_preference(Context context) {
        this(context, null);
    }

    public lib3c_switch_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.simple_switch_prefs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.defaultValue });
            defaultChecked = ta.getBoolean(0, false);
            ta.recycle();
        }
    }

    /**
     * Unlike the other preference helpers, the root itself is left unchanged; a
     * lib3c_switch_button child is set but its children are not visited, title and summary are
     * skipped, and a null view does nothing.
     */
    public static void setChildrenEnabled(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int n = group.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = group.getChildAt(i);
                int id = child.getId();
                if (id != android.R.id.title && id != android.R.id.summary) {
                    child.setEnabled(enabled);
                    if (!(child instanceof lib3c_switch_button)) {
                        setChildrenEnabled(child, enabled);
                    }
                }
            }
        }
    }

    @Override
    public final boolean getPersistedBoolean(boolean defaultReturnValue) {
        // Reads Prefs directly, with no fallback to the framework store.
        return Prefs.getSharedPrefs().getBoolean(getKey(), defaultReturnValue);
    }

    @Override
    public final boolean persistBoolean(boolean value) {
        // Reading with the opposite default makes a missing key count as different: for value true
        // and nothing stored, the read gives false, so true is written.
        if (value == getPersistedBoolean(!value)) return true;

        SettingsEditor editor = Prefs.getEditor();
        editor.putBoolean(getKey(), value);
        editor.apply();
        return true;
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        if (Prefs.getSharedPrefs() != null) {
            return Prefs.getSharedPrefs();
        }
        return super.getSharedPreferences();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        itemView = view;

        switchView = view.findViewById(R.id.switch_pref);
        if (switchView != null) {
            // Posts a TaskDispatcher with id 25 and this preference to run on the switch after the
            // current bind.
            switchView.post(new TaskDispatcher(25, this));
            // Goes through setChecked so the switch shows the stored state, or defaultChecked when
            // nothing is stored, and gets this class as its listener.
            setChecked(getPersistedBoolean(defaultChecked));
        }

        view.setOnClickListener(this);

        TextView title = view.findViewById(android.R.id.title);
        if (title != null) {
            title.setMaxLines(2);
            title.setSingleLine(false);
        }
        TextView summary = view.findViewById(android.R.id.summary);
        if (summary != null) {
            summary.setMaxLines(4);
        }

        setChildrenEnabled(view, isEnabled());
        lib3c_preference.applyTextSizes(view);
    }

    @Override
    public final void onCheckedChanged(CompoundButton widget, boolean isChecked) {
        boolean wasChecked = isChecked();
        // A change to the state already held is ignored; otherwise the state is set first and
        // reverted if the listener returns false.
        if (wasChecked != isChecked) {
            setChecked(isChecked);
            // and notify
            if (changeListener != null &&!changeListener.onPreferenceChange(this, isChecked)) {
                setChecked(wasChecked);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        Log.e("app.ui", "Switch onClick received " + view);
        // Runs the preference's own click handling, as a tap on a stock checkbox row would.
        onClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Any exception from the base setter is swallowed so the switch below is still updated.
        try {
            super.setChecked(checked);
        }
        catch (Exception ignored) {
            // ignore
        }
        if (switchView != null) {
            // The listener is removed while the switch is set, so this update does not call
            // onCheckedChanged, and then attached again.
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(checked);
            switchView.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (switchView != null) switchView.setEnabled(enabled);
        // Before the first bind itemView is null; the row, title and summary are then skipped, and
        // setChildrenEnabled does nothing with null.
        if (itemView != null) {
            itemView.setEnabled(enabled);
            View summary = itemView.findViewById(android.R.id.summary);
            if (summary != null) summary.setEnabled(enabled);
            View title = itemView.findViewById(android.R.id.title);
            if (title != null) title.setEnabled(enabled);
        }
        setChildrenEnabled(itemView, enabled);
    }

    @Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
        // Kept here because onCheckedChanged calls this listener directly rather than through
        // callChangeListener.
        changeListener = onPreferenceChangeListener;
    }
}
