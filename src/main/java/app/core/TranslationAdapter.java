/*
 * A list adapter for a translation screen: each row shows a default string next to an editable
 * translation, and tapping a row opens a dialog to edit it. Row position i is mapped through
 * resourceIds to an index shared by resourceNames, defaults and translations. translations holds
 * what the user typed, with an empty string meaning nothing has been typed yet. getView refills
 * recycled rows after saving their typed text, and onClick hands the dialog result to
 * ApplyClickListener.
 */
package app.core;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import ccc71.am.R;

import java.lang.ref.WeakReference;

import lib3c.ui.settings.activities.lib3c_translate;

public final class TranslationAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Held weakly so the list does not keep the activity alive; getView and onClick both give up
     * when the activity is gone.
     */
    public WeakReference activityRef;
    public String[] resourceNames;
    public String[] translations;
    public String[] defaults;
    public int[] resourceIds;
    /**
     * Set only once, from the first inflated row.
     */
    public ColorStateList defaultTextColors;

    @Override
    public final int getCount() {
        return resourceNames.length;
    }

    @Override
    public final Object getItem(int i) {
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        String[] resourceNames = this.resourceNames;
        String[] translations = this.translations;
        int[] resourceIds = this.resourceIds;
        lib3c_translate activity = (lib3c_translate) this.activityRef.get();
        if (activity == null) {
            // Without the activity, a blank view or the recycled one is returned so the list still
            // has a row.
            if (view == null && viewGroup != null) {
                return new View(viewGroup.getContext());
            }
            return view;
        }
        EditText editText;
        TextView orig;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.at_translate_item, viewGroup, false);
            editText = (EditText) view.findViewById(R.id.translation);
            // The field cannot take focus, so a tap reaches the click listener and opens the edit
            // dialog instead.
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            view.setTag(editText);

            if (this.defaultTextColors == null)
                this.defaultTextColors = editText.getTextColors();

            orig = (TextView) view.findViewById(R.id.original);
            orig.setTextColor(Prefs.getTextColor());
        } else {
            editText = (EditText) view.getTag();
            orig = (TextView) view.findViewById(R.id.original);

            // Keep the text typed into the recycled row
            int j = (int) (Integer) editText.getTag();
            if (j >= 0 && j < resourceNames.length)
                translations[j] = editText.getText().toString();
        }

        editText.setTag(resourceIds[i]);
        // Looks up the app's string resource by name. A result of 0 means no such resource, and
        // the row keeps its current contents.
        int stringId = activity.getResources().getIdentifier(resourceNames[resourceIds[i]], "string", activity.getPackageName());
        if (stringId != 0) {
            String text = defaults[resourceIds[i]];
            String translation = "";
            try {
                translation = activity.getString(stringId);
            } catch (Exception ignored) {
            }
            orig.setText(text);
            // When nothing was typed, the field is grey. If the current string equals the default
            // ("Save" and "Save"), the field is left empty; otherwise it shows the current string,
            // which is empty if getString failed.
            if (translations[resourceIds[i]].length() == 0) {
                editText.setTextColor(Color.GRAY);
                if (translation.equals(text)) {
                    editText.setText("");
                    editText.setContentDescription(text);
                } else {
                    editText.setText(translation);
                    editText.setContentDescription(translation);
                }
            } else {
                editText.setText(translations[resourceIds[i]]);
                editText.setContentDescription(translations[resourceIds[i]]);
                // A typed value equal to the current string is shown grey; a changed one is black
                // on a light theme and white on a dark one.
                if (translation.equals(translations[resourceIds[i]]))
                    editText.setTextColor(Color.GRAY);
                else if (Prefs.isLightTheme())
                    editText.setTextColor(Color.BLACK);
                else
                    editText.setTextColor(Color.WHITE);
            }
        }
        view.setOnClickListener(this);
        editText.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = (lib3c_translate) this.activityRef.get();
        if (activity == null)
            return;

        View two = activity.getLayoutInflater().inflate(R.layout.at_translate_item_edit, null, false);
        // A tap on the field itself is moved to its parent, so both cases read the row's views.
        if (v instanceof EditText)
            v = (View) v.getParent();

        EditText editText = (EditText) v.findViewById(R.id.translation);
        TextView label = (TextView) v.findViewById(R.id.original);

        label.setTextColor(Prefs.getTextColor());

        EditText etxt2 = (EditText) two.findViewById(R.id.translation);
        etxt2.setFocusable(true);
        TextView label2 = (TextView) two.findViewById(R.id.original);

        CharSequence data = editText.getText().toString();
        // The dialog starts from the typed text, or from the original label when nothing was
        // typed.
        if (data.length() == 0)
            etxt2.setText(label.getText());
        else
            etxt2.setText(data);
        label2.setText(label.getText());
        label2.setTextColor(Prefs.getTextColor());

        AlertBuilder adb = new AlertBuilder(activity);
        adb.setView(two);
        // OK passes the row's field and the dialog's field to ApplyClickListener; Cancel just
        // closes the dialog.
        adb.setPositiveButton(android.R.string.ok, new ApplyClickListener(this, editText, etxt2, 1));
        adb.setNegativeButton(android.R.string.cancel, null);
        adb.show(true, null);
    }
}
