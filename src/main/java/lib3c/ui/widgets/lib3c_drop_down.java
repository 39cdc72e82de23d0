/*
 * A button that shows the chosen label and, when tapped, opens a popup list of its entries below
 * itself; tapping a row stores that index, sets the button text, tells the listener and closes the
 * popup. The selection is one index into arrays kept in step by position: entries holds the
 * labels, values optional codes, and colors and entryIcons go to the adapter. setText, setEntries
 * and the setSelected variants keep the index and the shown text matched, so a selection can start
 * from either side. setSelected changes nothing while entries is null, so entries must be set
 * first.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AndroidUtils;
import app.core.DismissListener;
import app.core.DropDownAdapter;
import app.core.DropDownListener;
import app.core.ItemDeleteListener;
import app.core.Prefs;
import app.core.TouchInterceptor;
import app.core.ViewUtils;

import ccc71.am.R;

import java.lang.ref.WeakReference;

public class lib3c_drop_down extends AppCompatButton implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final int DEFAULT_VALUE = 0;
    public WeakReference activityRef;
    public String[] entries;
    public int[] entryIcons;
    public DropDownListener itemSelectedListener;
    public int[] colors;
    public PopupWindow popupWindow;
    /**
     * -1 means nothing is selected, and both selected-entry getters then return null.
     */
    public int selected = -1;
    /**
     * Matched to entries by index only; its length is checked on its own, so it may be shorter
     * than entries.
     */
    public String[] values;

    public lib3c_drop_down(Context context) {
        super(context);

        initView(context, null);
    }

    public lib3c_drop_down(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        // 48 dp converted to pixels, e.g. density 2.0 gives a minimum height of 96 px.
        setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));

        if (isInEditMode()) {
            setTextSize(11.2f);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
        } else {
            // The button text is 70% of the preferred size, e.g. 16 gives 11.2, the same size used
            // in edit mode.
            setTextSize(Prefs.getTextSize() * 0.7f);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, Prefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down, 0);
        }
        setMaxLines(1);

        setOnClickListener(this);

        if (attrs != null) {
            // An android:src value of the form "@<number>" is parsed as a drawable id; if parsing
            // fails the arrow set above stays.
            String drawableName = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
            if (drawableName != null && drawableName.startsWith("@")) {
                try {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, Integer.parseInt(drawableName.substring(1)), 0);
                } catch (Exception ex) {
                }
            }

            // 0 means no entries attribute, so nothing is loaded.
            int entriesResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
            if (entriesResId != 0) {
                setEntries(entriesResId);
            }
        }

        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        if (!isInEditMode()) ViewUtils.styleButton(this, context);
    }

    public Activity getActivity() {
        if (activityRef != null) {
            // Null once the activity has been collected, as well as before setActivity is called.
            return (Activity) activityRef.get();
        }
        return null;
    }

    public String[] getEntries() {
        return entries;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Get the selected entry
     * @return the label of the selected entry
     */
    public String getSelectedEntry() {
        // Guards both -1 and an index beyond the current entries array.
        if (entries != null && selected >= 0 && selected < entries.length) {
            return entries[selected];
        }

        return null;
    }

    /**
     * Get the selected entry value
     * @return the value of the selected entry
     */
    public String getSelectedValue() {
        // Checked against values, not entries, because the two arrays may differ in length.
        if (values != null && selected >= 0 && selected < values.length) {
            return values[selected];
        }

        return null;
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public final void onClick(View v) {
        Context p_context = getContext();

        // The popup content is rebuilt on each click from the current entries, colors and icons,
        // so later changes show on the next open.
        LinearLayout layout = new android.widget.LinearLayout(p_context);
        layout.setPadding(1, 1, 1, 1);
        ListView listView = new ListView(p_context);
        DropDownAdapter la = new DropDownAdapter(this, entries, colors, entryIcons);
        // The adapter is given the current index so it can mark that row.
        la.selectedPosition = selected;
        listView.setAdapter(la);
        layout.addView(listView, new ViewGroup.LayoutParams(-1, -1));
        listView.setOnItemClickListener(this);

        DisplayMetrics display = getContext().getResources().getDisplayMetrics();

        Paint measurer = new Paint();
        measurer.setTextSize(Prefs.getTextSize());

        Rect rect = new Rect();
        if (entries != null) {
            for (String tmp : entries) {
                measurer.getTextBounds(tmp, 0, tmp.length(), rect);
                rect.height();
            }
        }

        int size;
        float newHeight;
        if (entries != null) {
            size = entries.length;
        } else {
            // A null entries array is sized as one row.
            size = 1;
        }

        // Each row is estimated at 28 plus the text size, plus one divider between each pair of
        // rows, all converted from dp; e.g. 5 entries, text size 16 and divider 1 give 44*5 + 4 =
        // 224.
        float height = (28 + Prefs.getTextSize()) * size;
        height += (size - 1) * listView.getDividerHeight();

        newHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, display);

        popupWindow = new PopupWindow(layout, getWidth(), (int) newHeight, true);
        // If the estimate is taller than the space next to the button, the popup is cut to that
        // space and the list scrolls.
        int avail = popupWindow.getMaxAvailableHeight(this);
        if (avail < newHeight) {
            popupWindow.setHeight(avail);
        }

        popupWindow.setTouchInterceptor(new TouchInterceptor(2, this));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

        // The background follows the theme; if loading the drawable throws, the popup gets no
        // background.
        if (Prefs.isLightTheme()) {
            try {
                popupWindow.setBackgroundDrawable(p_context.getDrawable(R.drawable.context_menu_light));
            } catch (Exception e) {
                popupWindow.setBackgroundDrawable(null);
            }
        } else {
            try {
                popupWindow.setBackgroundDrawable(p_context.getDrawable(R.drawable.context_menu_dark));
            } catch (Exception e) {
                popupWindow.setBackgroundDrawable(null);
            }
        }

        popupWindow.setClippingEnabled(false);

        popupWindow.setOutsideTouchable(false);

        popupWindow.showAsDropDown(this);

        popupWindow.setOnDismissListener(new DismissListener(this, 1));

        // Jumps only when the selected row lies outside the visible range; the last visible row,
        // which can be cut off, also counts as outside.
        if (selected != -1 && selected >= 0 && (selected < listView.getCount())) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            if ((selected < first) || (selected >= last)) {
                listView.setSelection(selected);
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The index and text are updated before the listener runs, so the listener sees the new
        // selection through the getters.
        setSelected(position);

        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(this, position);
        }

        if (popupWindow != null) {
            // A failed dismiss is ignored so a selection still completes.
            try {
                popupWindow.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    public void setActivity(Activity activity) {
        // A weak reference, so this view does not keep the activity alive.
        activityRef = new WeakReference<>(activity);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setTextColor(AndroidUtils.getColorCompat(getContext(), Prefs.isLightTheme() ? android.R.color.primary_text_light : android.R.color.primary_text_dark));
        } else {
            // Disabled text is half-transparent grey.
            setTextColor(0x80808080);
        }
    }

    public void setEntries(int entries) {
        // Only array resources are loaded; a resource id of any other type is silently ignored.
        if (getContext().getResources().getResourceTypeName(entries).equals("array")) {
            setEntries(getContext().getResources().getStringArray(entries));
        }
    }

    public void setEntries(String[] entries) {
        this.entries = entries;
        // Tries to keep the current selection by matching the shown text to a label in the new
        // array; with duplicates the last match wins, and with no match the old index stays until
        // it is checked below.
        String currentValue = getText().toString();
        if (currentValue != null && entries != null) {
            int new_entrySize = entries.length;
            for (int new_currentPosition = 0; new_currentPosition < new_entrySize; ++new_currentPosition) {
                if (this.entries[new_currentPosition].equals(currentValue)) {
                    this.selected = new_currentPosition;
                }
            }
        }

        // The minimum width comes from the widest label at the preferred text size plus 15,
        // treated as dp; e.g. a widest label of 100 gives 115 dp.
        Paint measurer = new Paint();
        if (!isInEditMode()) measurer.setTextSize(Prefs.getTextSize());
        float width = 0;
        if (entries != null) for (String tmp : entries) {
            float b = measurer.measureText(tmp);
            if (b > width) width = b;
        }
        if (width != 0) {
            float w = width + 15;
            setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, getContext().getResources().getDisplayMetrics()));
        }

        // An open popup is closed and rebuilt at once so it lists the new entries.
        if (popupWindow != null) {
            popupWindow.dismiss();
            onClick(this);
        }

        // Applies the kept index again: the text is reset to the matching entry, or cleared with
        // selected set to -1 if the index falls outside the new array.
        int selection = getSelected();
        setSelected(selection);
    }

    public void setEntryIcons(int p_icons) {
        // Reads each item as a resource id, using 0 where one is missing, and recycles the typed
        // array afterwards.
        TypedArray array = getResources().obtainTypedArray(p_icons);
        int[] icons = new int[array.length()];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        setEntryIcons(icons);
    }

    public void setEntryIcons(int[] icons) {
        this.entryIcons = icons;
    }

    public void setEntryValues(int entries) {
        // Unlike setEntries, this does not check that the resource is an array.
        setEntryValues(getContext().getResources().getStringArray(entries));
    }

    public void setEntryValues(String[] entries) {
        this.values = entries;
    }

    @SuppressWarnings("UnusedParameters")
    public void setOnItemDeletedListener(ItemDeleteListener listener) {
        // not used for now
    }

    public void setOnItemSelectedListener(DropDownListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * @param position The index of the selected entry
     */
    public void setSelected(int position) {
        // With entries null, neither the index nor the text changes.
        if (entries != null) {
            if (position >= 0 && position < entries.length) {
                selected = position;
                setText(entries[position]);
                requestLayout();
            } else {
                selected = -1;
                setText("");
                requestLayout();
            }
        }
    }

    /**
     * @param value The label of the entry to select
     */
    public void setSelected(String value) {
        // A null label clears the selection; a label that is not found leaves the selection as it
        // was, and the first match wins.
        if (value == null) {
            setSelected(-1);
        } else if (entries != null) {
            int new_entrySize = entries.length;
            for (int new_currentPosition = 0; new_currentPosition < new_entrySize; ++new_currentPosition) {
                if (entries[new_currentPosition].equals(value)) {
                    setSelected(new_currentPosition);
                    return;
                }
            }
        }
    }

    public void setSelectedValue(String value) {
        // A null or unknown value leaves the selection unchanged, unlike setSelected(String),
        // where null clears it.
        if (values != null && value != null) {
            int new_entrySize = values.length;
            for (int new_currentPosition = 0; new_currentPosition < new_entrySize; ++new_currentPosition) {
                if (values[new_currentPosition].equals(value)) {
                    setSelected(new_currentPosition);
                    return;
                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Text set from outside also moves the selection. The null check also covers calls made
        // before entries is assigned.
        super.setText(text, type);

        String currentValue = text != null ? text.toString() : null;
        // The last matching label wins; text that matches nothing leaves selected as it was.
        if (currentValue != null && entries != null) {
            int new_entrySize = entries.length;
            for (int new_currentPosition = 0; new_currentPosition < new_entrySize; ++new_currentPosition) {
                if (entries[new_currentPosition].equals(currentValue)) {
                    selected = new_currentPosition;
                }
            }
        }
    }

}
