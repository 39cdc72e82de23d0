/*
 * Lets the user pick any set of weekdays from a drop-down list and shows the chosen names,
 * comma-separated, as the button text. The choice is held in two forms that setSelectedDays keeps
 * in step: the bitmask selectedDays, where bit i stands for dayNames[i], and the boolean array
 * selected, which is shared with the DayAdapter while the list exists. A click on the button
 * builds the list popup. A click on its OK button reads the adapter's flags, dismisses the popup,
 * rebuilds the mask and reports it to okListener.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.DayAdapter;
import app.core.DismissListener;
import app.core.OkListener;
import app.core.Prefs;
import app.core.SizeFormatter;
import app.core.ThemeUtils;
import app.core.TouchInterceptor;

import ccc71.am.R;

import java.text.DateFormat;

public class lib3c_drop_days extends AppCompatButton implements View.OnClickListener
{
    public static final int NONE = 0;
    
    /**
     * Bit i set means day i is chosen, so 5 selects days 0 and 2. Bits from 7 upward have no day
     * and are ignored.
     */
    public int selectedDays;
    /**
     * Always as long as dayNames. setSelectedDays replaces it, and on OK it is taken over from the
     * adapter.
     */
    public boolean[] selected;
    public final String[] dayNames;
    public PopupWindow popup;
    public DayAdapter adapter;
    public OkListener okListener;
    
    public lib3c_drop_days(Context context)
    {
        this(context, null);
    }
    
    public lib3c_drop_days(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        final String[] short_days = new String[7];
        for (int i = 0; i < 7; i++) {
            // Entry i passes SizeFormatter.weekDays[i] to DateUtils as a Calendar day constant, so
            // that array fixes both the order of the names and the order of the bits.
            short_days[i] = DateUtils.getDayOfWeekString(SizeFormatter.weekDays[i], DateUtils.LENGTH_LONG);
        }
        DateFormat dateFormat = SizeFormatter.dateFormat;
        dayNames = short_days;
        
        selected = new boolean[dayNames.length];
        
        final float scale = getResources().getDisplayMetrics().density;
        int pad_x = (int) (10 * scale);

        if (!isInEditMode()) {
            int icon = Prefs.isLightTheme() ? R.drawable.av_down_light : R.drawable.av_down;
            setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
            setCompoundDrawableTintList(ColorStateList.valueOf(Prefs.getAccentColor()));
        }
        else {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av_down, 0);
        }
        setMaxLines(1);
        setCompoundDrawablePadding(pad_x);
        setPadding(pad_x, NONE, pad_x, NONE);
        setMinHeight(NONE);
        if (!isInEditMode()) setTextSize(Prefs.getTextSize() * 0.7f);

        final String namespace = "http://schemas.android.com/apk/res/android";

        setOnClickListener(this);

        // optional drawable given by android:src
        if (attrs != null) {
            String aValue = attrs.getAttributeValue(namespace, "src");
            if (aValue != null && aValue.startsWith("@")) {
                try {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, Integer.parseInt(aValue.substring(1)), 0);
                }
                catch (Exception ex) {
                    // ignore invalid resource id
                }
            }
        }

        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        if (!isInEditMode()) {
            ThemeUtils.styleButton(this, context);
        }
    }
    
    @Override
    public final void onClick(View view) {
        if (view == this) {
            Context context = getContext();
            // The popup content is built in code on each click: a vertical layout holding the day
            // list and then a row with the OK button.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // The 1px padding lets the outer layout's own colour show as a thin frame around the
            // list and the button.
            layout.setPadding(1, 1, 1, 1);
            
            ListView mChooseMonthListView = new ListView(context);
            adapter = new DayAdapter(this, dayNames);
            // Called after the adapter exists, so the adapter's flags are loaded from the current
            // mask.
            setSelectedDays(selectedDays);
            mChooseMonthListView.setAdapter(adapter);
            LinearLayout.LayoutParams linp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linp.weight = 1;
            layout.addView(mChooseMonthListView, linp);

            lib3c_button button_ok = new lib3c_button(context);
            button_ok.setText(android.R.string.ok);
            button_ok.setOnClickListener(this);
            LinearLayout horizontalLayout = new LinearLayout(context);
            horizontalLayout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(horizontalLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linp.gravity = Gravity.CENTER;
            horizontalLayout.addView(button_ok, linp);

            int width = getWidth();
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            Paint paint = new Paint();
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, Prefs.getTextSize(), dm));
            int count = dayNames != null ? dayNames.length : 1;
            // one extra row for the OK button
            int rows = count + 1;
            // Estimated height in dp: 20 plus the text size for each row, plus one divider per
            // day, with the divider height added before the dp conversion. With text size 14, 7
            // days and a divider of 1, this is 34*8 + 7 = 279dp, or about 558px at density 2.
            float max_height = (20.0f + Prefs.getTextSize()) * rows + mChooseMonthListView.getDividerHeight()*count;
            max_height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, max_height, dm);
            // The popup is as wide as the button.
            popup = new PopupWindow(layout, width, (int) max_height, true);
            // Shrunk to the space available from the button when the estimate does not fit.
            int height = popup.getMaxAvailableHeight(this);
            if (height < max_height) {
                popup.setHeight(height);
            }
            popup.setTouchInterceptor(new TouchInterceptor(1, this));
            popup.setTouchable(true);
            popup.setFocusable(true);
            popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

            // set background depending on theme
            if (Prefs.isLightTheme()) {
                popup.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.background_light));
                layout.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
                horizontalLayout.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
                int color = context.getResources().getColor(android.R.color.background_light);
                if (color != 0) {
                    mChooseMonthListView.setBackgroundColor(color);
                }
                else {
                    mChooseMonthListView.setBackgroundColor(Color.WHITE);
                }
            }
            else {
                popup.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.background_dark));
                layout.setBackgroundColor(context.getResources().getColor(android.R.color.background_light));
                horizontalLayout.setBackgroundColor(context.getResources().getColor(android.R.color.background_dark));
                int color = context.getResources().getColor(android.R.color.background_dark);
                if (color != 0) {
                    mChooseMonthListView.setBackgroundColor(color);
                }
                else {
                    mChooseMonthListView.setBackgroundColor(Color.BLACK);
                }
            }
            popup.setClippingEnabled(false);
            popup.setOutsideTouchable(false);

            // show popup below the button
            popup.showAsDropDown(lib3c_drop_days.this);
            popup.setOnDismissListener(new DismissListener(this, 0));
        }
        else {
            // Any other clicked view, such as the OK button, lands here. The adapter's array is
            // taken over by reference, so its toggles become selected.
            if (adapter != null) {
                selected = adapter.selected;
            }
            
            // handle close
            if (popup != null) {
                popup.dismiss();
            }
            
            // Without an OK listener only selected changes; selectedDays and the label keep their
            // old values.
            if (okListener != null) {
                selectedDays = 0;
                int i = 0;
                // For example, flags true, false, true and the rest false give 1|4 = 5.
                for(boolean b : selected) {
                    if (b) {
                        selectedDays |= 1<<i;
                    }
                    i++;
                }
                // Rebuilds the label and a fresh selected array from the new mask.
                setSelectedDays(selectedDays);
                // tell the owner of the confirmed days
                okListener.onOK(this, selectedDays);
            }
        }
    }

    public void setOnOKListener(OkListener ok) {
        okListener = ok;
    }
    
    public void setSelectedDays(int days) {
        selectedDays = days;
        
        int l = dayNames.length;
        StringBuilder builder = new StringBuilder();
        selected = new boolean[l];
        // Each set bit below dayNames.length sets its flag and appends its long day name. Higher
        // bits are dropped.
        for (int i = 0; i < l; i++) {
            if ((days&(1<<i)) != 0) {
                builder.append(DateUtils.getDayOfWeekString(SizeFormatter.weekDays[i], DateUtils.LENGTH_LONG));
                builder.append(", ");
                selected[i] = true;
            }
            else {
                selected[i] = false;
            }
        }
        if (builder.length() != 0) {
            // Removes the trailing separator. When no day is chosen the builder stays empty and
            // the text is blank.
            builder = new StringBuilder(builder.substring(0, builder.length() - 2));
        }

        // When an adapter exists it gets the new array and redraws. Before the first click the
        // adapter is null.
        if (adapter != null) {
            adapter.selected = selected;
            adapter.notifyDataSetChanged();
        }
        
        setText(builder.toString());
    }
}
