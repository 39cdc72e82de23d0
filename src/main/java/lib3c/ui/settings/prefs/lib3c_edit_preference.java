/*
 * An EditTextPreference that stores its text through the app's Prefs store rather than the default
 * SharedPreferences, and edits it in a dialog built with AlertBuilder. Clicking the row inflates
 * an edit field, shows it, and focuses it with the keyboard. The positive button then runs the
 * change listener and, if the change is accepted, setText persists the value through
 * persistString, which skips writing an unchanged value. On bind, the row is enabled or disabled
 * except for title and summary, and text sizes come from Prefs.
 */
package lib3c.ui.settings.prefs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import app.core.AlertBuilder;
import app.core.Prefs;
import app.core.SettingsEditor;
import app.core.ViewUtils;

import ccc71.am.R;

public class lib3c_edit_preference extends EditTextPreference implements DialogInterface.OnClickListener {
    /**
     * Edit field of the open dialog; it is set in onClick() before the dialog is shown and read by
     * the button callback.
     */
    public EditText mEditText;

    public lib3c_edit_preference(Context context) {
        super(context);
    }

    public lib3c_edit_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the enabled state to the view and its descendants, but skips any child whose id is
     * title or summary along with that child's subtree; the root itself is always set.
     */
    public final void setViewEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i=0; i<group.getChildCount(); i++) {
                int id = group.getChildAt(i).getId();
                if (id != android.R.id.title && id != android.R.id.summary) {
                    setViewEnabledRecursive(group.getChildAt(i), enabled);
                }
            }
        }
    }

    @Override
    public final String getPersistedString(String defaultValue) {
        return Prefs.getSharedPrefs().getStringValue(getKey(), defaultValue, false);
    }

    @Override
    public final boolean persistString(String value) {
        // Writes nothing when the new value equals the stored one, and always reports success;
        // value must be non-null since equals is called on it.
        if (value.equals(getPersistedString(null))) return true;

        SettingsEditor editor = Prefs.getEditor();
        editor.putStringValue(getKey(), value);
        editor.apply();
        return true;
    }

    @Override
    public final SharedPreferences getSharedPreferences() {
        // Falls back to the framework store only when the Prefs store is unavailable.
        if (Prefs.getSharedPrefs() != null) {
            return Prefs.getSharedPrefs();
        }
        return super.getSharedPreferences();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        setViewEnabledRecursive(view, isEnabled());
        lib3c_preference.applyTextSizes(view);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the OK button commits; Cancel also reaches this callback but changes nothing, and
        // the value is saved only if the change listener accepts it.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String value = mEditText.getText().toString();
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }

    @Override
    public final void onClick() {
        Context context = getContext();
        try {
            // create dialog
            AlertBuilder b = new AlertBuilder(context);
            b.setTitle(getTitle());
            b.setPositiveButton(android.R.string.ok, this);
            b.setNegativeButton(android.R.string.cancel, this);

            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lib3c_edit_text, null, false);
            mEditText = layout.findViewById(R.id.et_text);
            // Giving the field the framework edit id lets it be found again in the shown dialog
            // below.
            mEditText.setId(android.R.id.edit);
            mEditText.setText(getText());
            b.setView(layout);

            // The field is looked up again in the dialog returned by show, and only an EditText
            // found there is focused and labelled.
            View focused = b.show(true, null).findViewById(android.R.id.edit);

            // focus and show keyboard
            if (focused instanceof EditText) {
                ViewUtils.focusAndShowKeyboard(context, (EditText) focused);
                focused.setContentDescription(context.getString(R.string.menu_edit));
            }
        }
        catch (Exception e) {
            // Any failure while building or showing the custom dialog is logged with the key, then
            // the stock preference click runs instead.
            Log.w("app.ui", "Failed opening dialog for key " + getKey(), e);
            super.onClick();
        }
    }
}
