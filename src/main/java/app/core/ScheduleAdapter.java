/*
 * Binds ScheduleTask items to rows of a list owned by a ScheduleFragment, which is held weakly
 * through fragmentRef. getView inflates a row or reuses a recycled one, then tags the row and its
 * menu icon with the task so the fragment, registered as their click listener, can tell which
 * schedule was hit. It then writes a title describing the repeat pattern and a summary with the
 * next, last and skipped run times. Rows after the first are dimmed and lose their menu unless the
 * multi-schedule feature is unlocked. items must be set before use, since getCount reads its size.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import lib3c.lib3c_root;

public final class ScheduleAdapter extends BaseAdapter {
    /**
     * Weak, so the adapter does not keep the fragment reachable; once the reference is cleared,
     * getView returns convertView unchanged.
     */
    public WeakReference fragmentRef;
    public ArrayList items;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so they change when items are reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ScheduleFragment fragment;
        ScheduleTask thisItem;
        TextView t1;
        AppCompatImageView v;
        int unlocked;
        TextView t2;
        ViewGroup sview;
        fragment = (ScheduleFragment)this.fragmentRef.get();
        thisItem = (ScheduleTask)this.items.get(position);
        if(fragment == null) {
            return convertView;
        }
        Context ctx = fragment.getActivity();
        // A recycled row already has its theme, listeners and text colors, so only its views are
        // looked up.
        if(convertView != null) {
            sview = (ViewGroup)convertView;
            v = (AppCompatImageView)sview.findViewById(R.id.menu);
            t1 = (TextView)sview.findViewById(R.id.title);
        }
        else {
            sview = (ViewGroup)fragment.getLayoutInflater().inflate(R.layout.at_device_schedule_item, parent, false);
            ViewUtils.applyTheme(ctx, sview);
            sview.setOnClickListener(fragment);
            v = (AppCompatImageView)sview.findViewById(R.id.menu);
            v.setOnClickListener(fragment);
            t1 = (TextView)sview.findViewById(R.id.title);
            int[][] array = new int[2][];
            array[0] = new int[]{0x101009E};
            array[1] = new int[0];
            // Title colors: the first state set gets the full text color, and the empty set,
            // matching any other state, gets it with the alpha byte masked by 0x80. An opaque 0xFF
            // alpha therefore becomes 0x80.
            int[] array1 = new int[]{Prefs.getTextColor(), Prefs.getTextColor() & 0x80FFFFFF};
            ColorStateList csl = new ColorStateList(array, array1);
            t1.setTextColor(csl);

        }
        // The tags carry the task itself, so the fragment's click handler can read it from either
        // the row or the menu view.
        sview.setTag(thisItem);
        v.setTag(thisItem);
        t2 = (TextView)sview.findViewById(R.id.summary);
        if(thisItem != null) {
            String description = "";
            // Time strings use the default locale and follow the device's 12- or 24-hour setting.
            Locale usLocale = Locale.getDefault();
            String timeFmt = DateFormat.is24HourFormat(ctx) ? "HH:mm" : "hh:mm aa";
            SimpleDateFormat timeFormat = new SimpleDateFormat(timeFmt, usLocale);

            // typeIndex maps the stored repeatType to the case used here; unknown indexes fall
            // back to the disabled text.
            switch (ScheduleTask.typeIndex(thisItem.repeatType)) {
                case 0: { // disabled
                    description = ctx.getString(R.string.text_disabled);
                }
                break;
                case 1: { // monthly
                    Object[] objectArray = new Object[2];
                    // Day offsets are zero-based, so a dayOffset of 0 is shown as day 1.
                    objectArray[0] = String.valueOf(thisItem.dayOffset + 1);
                    objectArray[1] = timeFormat.format(thisItem.time);
                    description =  ctx.getString(R.string.text_schedule_monthly_summary, objectArray);
                }
                break;
                case 2: { // weekly
                    description = scheduleWeeklySummary(ctx, thisItem.weekdayMask, timeFormat, thisItem.time);
                }
                break;
                case 3: { // daily
                    description = ctx.getString(R.string.text_schedule_daily_summary, timeFormat.format(thisItem.time));
                }
                break;
                case 4: { // boot
                    description = ctx.getString(R.string.text_Boot);
                }
                break;
                case 5: { // hourly
                    // For this type, dayOffset holds the hour interval: a value of 6 shows the
                    // every text, then 6, then the hours text.
                    description = ctx.getString(R.string.text_every_feminine) + " " + thisItem.dayOffset + " " + ctx.getString(R.string.text_hours) ;
                }
                break;
                default:
                    description = ctx.getString(R.string.text_disabled);
                    break;
            }

            // The only-if-plugged note is appended in lowercase after a comma, except when
            // repeatType is 1.
            if (thisItem.repeatType != 1 && thisItem.onlyIfPlugged) {
                description = StringBuilders.of(description, ", ").append(ctx.getString(R.string.text_only_if_plugged).toLowerCase()).toString();
            }
            t1.setText(description);


            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(thisItem.describe(ctx));
            // repeatType 5 gets only the describe text. Other types add a next-run line, which
            // reads disabled when repeatType is 1 or the task is disabled.
            if (thisItem.repeatType != 5) {
            if (thisItem.repeatType == 1 || !thisItem.enabled) {
                stringBuilder.append("\n\n");
                stringBuilder.append(ctx.getString(R.string.text_next_backup));
                stringBuilder.append(" ");
                stringBuilder.append(ctx.getString(R.string.text_disabled));
            }
            else {
                stringBuilder.append("\n\n");
                stringBuilder.append(ctx.getString(R.string.text_next_backup));
                stringBuilder.append(" ");
                stringBuilder.append(thisItem.formatNextRun());
            }
            // A last-run line appears only once the task has run, that is, when lastRunMillis is
            // above 0.
            if (thisItem.lastRunMillis > 0)
            {
                stringBuilder.append("\n");
                stringBuilder.append(ctx.getString(R.string.text_last_schedule));
                stringBuilder.append(" ");

                String lastRunfmt = DateFormat.is24HourFormat(lib3c_root.getAppContext()) ? "EEE MMM dd yyyy HH:mm " : "EEE MMM dd yyyy hh:mm aa";
                SimpleDateFormat lastRunFormat = new SimpleDateFormat(lastRunfmt, usLocale);

                stringBuilder.append(lastRunFormat.format(new Date(thisItem.lastRunMillis)));
            }
            // When nextRunMillis is later than lastRunMillis, that next-run time is printed under
            // the skipped-schedule label.
            if (thisItem.nextRunMillis > thisItem.lastRunMillis)
            {
                stringBuilder.append("\n");
                stringBuilder.append(ctx.getString(R.string.text_last_skipped_schedule));
                stringBuilder.append(" ");

                String lastSkipFmt = DateFormat.is24HourFormat(lib3c_root.getAppContext()) ? "EEE MMM dd yyyy HH:mm " : "EEE MMM dd yyyy hh:mm aa";
                SimpleDateFormat lastSkipFormat = new SimpleDateFormat(lastSkipFmt, usLocale);
                stringBuilder.append(lastSkipFormat.format(new Date(thisItem.nextRunMillis)));
            }
            }
            t2.setText(stringBuilder.toString());
            v.setVisibility(View.VISIBLE);
        }
        // The first row is always usable; every other row needs the multi-schedule feature to be
        // unlocked.
        if ((position == 0) || BillingManager.isUnlocked(fragment.getActivity(), BillingManager.getFeatures().getMultiSchedules())) {
            unlocked = 1;
        } else {
            unlocked = 0;
        }
        // Locked rows, repeatType 1 and disabled tasks dim both texts. A locked row also hides its
        // menu and replaces the summary with the required-feature text, then re-enables the
        // summary so that message is not dimmed.
        if ((thisItem != null) && ((thisItem.repeatType == 1) || !thisItem.enabled || (unlocked == 0))) {
            t1.setEnabled(false);
            t2.setEnabled(false);
            if (unlocked == 0) {
                v.setVisibility(View.GONE);
                t2.setEnabled(true);
                t2.setText(R.string.ia_required);
            }
        }
        else {
            // This branch also covers a null item, which leaves both texts enabled.
            t1.setEnabled(true);
            t2.setEnabled(true);
        }
        return sview;
    }

    /**
     * Builds the weekly text from a day mask. Bit i (2^i) for i from 0 to 6 selects
     * SizeFormatter.weekDays[i] as the DateUtils day number whose long name is added. For example,
     * mask 5 picks weekDays[0] and weekDays[2].
     */
    private static String scheduleWeeklySummary(Context context, int mask, java.text.DateFormat time, Object timeStamp) {
        java.text.DateFormat daysCombinedFormat = SizeFormatter.dateFormat;
        String daysCombined = mask == 0 ? lib3c_root.getAppContext().getString(R.string.text_jours) : "";
        if (mask != 0) {
            StringBuilder s = new StringBuilder();
            for (int weekindex = 0; weekindex < 7; weekindex++) {
                int daynum = SizeFormatter.weekDays[weekindex];
                if ((((int) (Math.pow(2.0, weekindex))) & mask) != 0) {
                    s.append(DateUtils.getDayOfWeekString(daynum, DateUtils.LENGTH_LONG));
                    s.append(", ");
                }
            }
            // The trailing ", " is cut from the joined names. A mask with only bits above 6 set
            // leaves the day list empty, while a zero mask uses the text_jours string.
            if (s.length() != 0) {
                // s is not empty
                daysCombined = (new StringBuilder(s.substring(0, s.length() - 2))).toString();
            }
            else {
                daysCombined = s.toString();
            }
        }

        return context.getString(R.string.text_schedule_weekly_summary, daysCombined, time.format(timeStamp));
    }


}
