/*
 * A ListPreference backed by the app's Prefs store that shows its choices in a single-choice
 * AlertBuilder dialog through an EntryListAdapter. The attribute-set constructor reads the entries
 * array once and records a resource id for each entry, resolving entries written as theme
 * attribute references; these ids are handed to the adapter. Tapping a choice runs the change
 * listener, stores the matching entry value if accepted, and dismisses the dialog. The font-size
 * subclasses reuse this click callback with their own adapters.
 */
package lib3c.ui.settings.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import app.core.AlertBuilder;
import app.core.EntryListAdapter;
import app.core.Prefs;
import app.core.SettingsEditor;
import app.core.SizeFormatter;
import app.core.StyleableAttrs;

public class lib3c_list_preference extends ListPreference implements DialogInterface.OnClickListener {
    /**
     * Dialog from the most recent onClick(); the font-size subclasses also assign it.
     */
    public AlertDialog dialog;
    /**
     * One resource id per entry in entry order, 0 where none was found; it stays null with the
     * single-argument constructor or when no entries array is declared.
     */
    public int[] entryResourceIds;

    public lib3c_list_preference(Context context) {
        super(context);
    }

    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context themedContext = getContext();

        if (attrs != null) {
            TypedArray ta = themedContext.obtainStyledAttributes(attrs, StyleableAttrs.ENTRIES_ATTRS);
            // Index 0 is the first attribute in StyleableAttrs.ENTRIES_ATTRS; a result of 0 means
            // no array resource was given.
            int resId = ta.getResourceId(0, 0);
            if (resId != 0) {
                TypedArray entryArray = themedContext.getResources().obtainTypedArray(resId);

                int count = entryArray.length();
                entryResourceIds = new int[count];
                for (int i = 0; i < count; i++) {
                    entryResourceIds[i] = entryArray.getResourceId(i, 0);
                    // A 0 id means the item is plain text, so the text is checked for a theme
                    // attribute reference.
                    if (entryResourceIds[i] == 0) {
                        // check if it's not a resolved string
                        String resolved = entryArray.getString(i);
                        // For an item such as "?name", the question mark is dropped, the rest is
                        // looked up with SizeFormatter.resolveAttrId, and the theme's resolved
                        // resource id for that attribute is stored; if the lookup returns null the
                        // id stays 0.
                        if (resolved != null && resolved.startsWith("?")) {
                            Integer attrId = SizeFormatter.resolveAttrId(resolved.substring(1));
                            if (attrId != null) {
                                TypedValue newTv = new TypedValue();
                                themedContext.getTheme().resolveAttribute(attrId, newTv, true);
                                entryResourceIds[i] = newTv.resourceId;
                            }
                        }
                    }
                }

                // Both typed arrays are recycled once read, the inner one before the outer.
                entryArray.recycle();
            }
            ta.recycle();
        }
    }

    /**
     * Sets the state on the view and its descendants, skipping title and summary children and
     * their subtrees; static, unlike the same helper in the other preference classes.
     */
    public static void setViewEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                int id = group.getChildAt(i).getId();
                if (id != android.R.id.title && id != android.R.id.summary) {
                    setViewEnabledRecursive(group.getChildAt(i), enabled);
                }
            }
        }
    }

    @Override
    public final String getPersistedString(String defaultReturnValue) {
        if (Prefs.getSharedPrefs() != null) {
            return Prefs.getSharedPrefs().getStringValue(getKey(), defaultReturnValue, false);
        }
        return super.getPersistedString(defaultReturnValue);
    }

    @Override
    public final boolean persistString(String value) {
        if (value == getPersistedString(null)) return true;

        SettingsEditor editor = Prefs.getEditor();
        editor.putStringValue(getKey(), value);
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
        setViewEnabledRecursive(view, isEnabled());
        lib3c_preference.applyTextSizes(view);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item in the single-choice list, so it picks the
        // matching entry value; the value is stored only if the change listener accepts it, and
        // the dialog closes either way.
        if (callChangeListener(getEntryValues()[which].toString()))
            setValue(getEntryValues()[which].toString());
        dialog.dismiss();
    }

    @Override
    public void onClick() {
        try {
            // create dialog
            Context context = getContext();
            AlertBuilder b = new AlertBuilder(context);
            b.setTitle(getTitle());
            b.setNegativeButton(android.R.string.cancel, null);

            // The adapter receives the labels, the per-entry resource ids and the current entry
            // label; its checked field gives the row to preselect.
            EntryListAdapter adapter = new EntryListAdapter(this, getEntries(), entryResourceIds, getEntry());

            b.setSingleChoiceItems(adapter, adapter.checked, this);

            dialog = b.show(true, null);
        }
        catch (Exception e) {
            // On any failure the stock ListPreference dialog is shown instead, without logging.
            super.onClick();
        }
    }
}
