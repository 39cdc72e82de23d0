/*
 * Horizontal usage bar built entirely in code: an optional title, then a frame that overlays a
 * two-segment bar, a row of left and right labels, and a centred percent text. The constructor
 * picks text and bar colours from the theme and accent preferences and lets android:title and
 * android:color attributes override them. It adds the title first, and setBusy relies on that
 * child order. The split between segments is done through layout weights: both setPercent forms
 * weight the filled left segment by the percent, and setUsedFree weights it by the used share.
 * setColor, setTextSize and setTitle update the already-built children.
 */
package lib3c.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.core.DrawableFactory;
import app.core.Prefs;
import app.core.SizeFormatter;

public class lib3c_usage_bar extends LinearLayoutCompat {
    public final LinearLayoutCompat barContainer;
    public final lib3c_text_view leftSegment;
    public final lib3c_text_view rightSegment;
    public final lib3c_text_view leftLabel;
    public final lib3c_text_view rightLabel;
    public final lib3c_text_view percentView;
    public final lib3c_text_view titleView;
    /**
     * Fixed after construction. percentView switches between this and inverseTextColor at 50%, and
     * leftLabel uses this while rightLabel uses inverseTextColor.
     */
    public final int textColor;
    public int inverseTextColor;
    public float barTextSize;
    public int barColor;
    public String titleText;

    public lib3c_usage_bar(Context context) {
        this(context, null);
    }

    @SuppressLint("RtlHardcoded")
    public lib3c_usage_bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            barTextSize = 10;
            textColor = Color.BLACK;
            inverseTextColor = Color.WHITE;
            barColor = 0xFF33B5E5;
        }
        else {
            // Set some defaults
            boolean dark = Prefs.isDarkTheme();
            if (dark) {
                textColor = Color.WHITE;
                inverseTextColor = Color.BLACK;
            } else {
                textColor = Color.BLACK;
                inverseTextColor = Color.WHITE;
            }

            // Bar text is 6 units smaller than the preference size, kept within 8 to 14: a
            // preference of 18 gives 12, 24 gives 14, and 12 gives 8.
            float size = Prefs.getDefaultTextSize() - 6;
            if (size > 14) size = 14; // Limit size on large displays
            else if (size < 8) size = 8; // Sanity check
            barTextSize = size;

            barColor = Prefs.getAccentColor();

            if (dark) {
                // On dark themes, an accent whose red, green and blue channels sum below 384
                // switches inverseTextColor back to white. For example 0x33B5E5 sums to 51 + 181 +
                // 229 = 461 and keeps black.
                int value = Color.red(barColor) + Color.green(barColor) + Color.blue(barColor);
                if (value < 128*3) inverseTextColor = Color.WHITE;
            }
        }

        // Retrieve attributes
        if (attrs != null) {
            titleText = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","title");
            // Raw attribute values show a resource reference as "@" followed by its numeric id.
            // That id is parsed and looked up, and any failure leaves an empty title, which hides
            // the title view below.
            if (titleText != null && titleText.startsWith("@")) {
                try {
                    int id = Integer.parseInt(titleText.substring(1));
                    titleText = context.getResources().getString(id);
                } catch (Exception e) {
                    titleText = "";
                }
            }
            String color = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","color");
            if (color != null) {
                // An unparseable colour string is ignored, keeping the accent or editor colour.
                try {
                    barColor = Color.parseColor(color);
                } catch (Exception ignored) {
                }
            }
        }

        // Title label (empty by default)
        titleView = new lib3c_text_view(context);
        titleView.setTextSizeInternal(barTextSize);
        titleView.setTextColor(barColor);
        titleView.setGravity(Gravity.CENTER);
        if (titleText == null || titleText.length() == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
        // As the first child, the title sits at index 0; setBusy inserts its spinner in front of
        // it only while child 0 has no id.
        addView(titleView, new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ((LayoutParams)titleView.getLayoutParams()).setMargins(5, 0, 5, 0);
        ((LayoutParams)titleView.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        // Container with border
        FrameLayout border = new FrameLayout(context);
        // The frame stacks the bar, the label row and percentView on top of one another, so the
        // text is drawn over the segments.
        border.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        border.setPadding(2, 2, 2, 2);
        addView(border);
        ((LayoutParams)border.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

        // Horizontal linear layout
        barContainer = new LinearLayoutCompat(context);
        barContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        barContainer.setPadding(2, 2, 2, 2);

        // Left segment background
        leftSegment = new lib3c_text_view(context);
        leftSegment.setGravity(Gravity.CENTER);
        leftSegment.setTextSizeInternal(barTextSize);
        if (!isInEditMode()) {
            // Only the left segment gets a fill; the right segment has no background of its own
            // and shows barContainer's background.
            leftSegment.setBackgroundDrawable(DrawableFactory.createBarDrawable(barColor));
        } else {
            leftSegment.setBackgroundColor(barColor);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        barContainer.addView(leftSegment, params);

        // Right segment background
        rightSegment = new lib3c_text_view(context);
        rightSegment.setGravity(Gravity.CENTER);
        rightSegment.setTextSizeInternal(barTextSize);
        if (!isInEditMode()) {
            barContainer.setBackground(DrawableFactory.createBackgroundDrawable(barColor));
        } else {
            // In the editor the unfilled part is the bar colour at half brightness: 0x33B5E5
            // becomes 0x195A72.
            barContainer.setBackgroundColor(Color.argb(255, Color.red(barColor)/2, Color.green(barColor)/2, Color.blue(barColor)/2));
        }
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        barContainer.addView(rightSegment, params);

        border.addView(barContainer);

        // Text in the box
        percentView = new lib3c_text_view(context);
        percentView.setTextSizeInternal(barTextSize);
        percentView.setGravity(Gravity.CENTER);
        // The percent text is forced to a single line, cut at the end if too wide.
        percentView.setLines(1);
        percentView.setMaxLines(1);
        percentView.setEllipsize(TextUtils.TruncateAt.END);

        // inside labels
        LinearLayoutCompat hl = new LinearLayoutCompat(context);
        hl.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        hl.setPadding(2, 2, 2, 2);
        leftLabel = new lib3c_text_view(context);
        leftLabel.setTextSizeInternal(barTextSize);
        leftLabel.setLines(1);
        leftLabel.setEllipsize(TextUtils.TruncateAt.END);
        leftLabel.setTextColor(textColor);
        leftLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        leftLabel.setPadding(5, 0, 0, 0);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        hl.addView(leftLabel, params);

        rightLabel = new lib3c_text_view(context);
        rightLabel.setEllipsize(TextUtils.TruncateAt.END);
        rightLabel.setLines(1);
        rightLabel.setTextSizeInternal(barTextSize);
        rightLabel.setTextColor(inverseTextColor);
        rightLabel.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        rightLabel.setPadding(0, 0, 5, 0);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        hl.addView(rightLabel, params);
        border.addView(hl);

        // percentView is added to the frame last and fills it, so it is drawn above the bar and
        // the labels.
        border.addView(percentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (isInEditMode()) {
            // Preview values: free 65248 of a 93906 total gives 69% free, so the right segment
            // gets weight 69 and the left 31.
            setUsedFree(28658L, 65248L);
        }
    }

    /**
     * Busy adds an indeterminate spinner at index 0 whose id is this bar's hashCode, so it can be
     * recognised later. A first child that already has an id, such as an earlier spinner, prevents
     * a second one. Clearing busy removes child 0 only if it carries that id.
     */
    public void setBusy(boolean busy) {
        if (busy) {
            if (getChildCount() != 0 && getChildAt(0).getId() == View.NO_ID) {
                ProgressBar pb = new ProgressBar(getContext());
                pb.setIndeterminate(true);
                pb.setId(hashCode());
                float size = Prefs.getDefaultTextSize() - 6;
                if (size > 14) size = 14; // Limit size on large displays
                else if (size < 8) size = 8; // Sanity check
                // Same 8 to 14 clamp as the bar text, converted to pixels by display density: 12
                // at density 2.0 gives a 24-pixel square.
                int size_px = (int) (size * getContext().getResources().getDisplayMetrics().density);
                LayoutParams params = new LayoutParams(size_px, size_px);
                params.gravity = Gravity.CENTER;
                params.setMargins(2, 2, 2, 2);
                addView(pb, 0, params);
            }
        } else {
            if (getChildCount() != 0) {
                View v = getChildAt(0);
                if (v.getId() == hashCode()) {
                    removeView(v);
                }
            }
        }
    }

    /**
     * Unlike the constructor, this always uses the DrawableFactory drawables, even in the layout
     * editor.
     */
    public void setColor(int color) {
        barColor = color;
        titleView.setTextColor(barColor);
        leftSegment.setBackgroundDrawable(DrawableFactory.createBarDrawable(barColor));
        barContainer.setBackground(DrawableFactory.createBackgroundDrawable(barColor));
    }

    /**
     * The left (filled) segment gets weight percent and the right segment 100 - percent, so 30
     * gives a 30:70 split. The percent text uses textColor from 50 upward and inverseTextColor
     * below, and both inner labels are cleared.
     */
    @SuppressLint("SetTextI18n")
    public void setPercent(int percent) {
        String text = percent + "%";
        percentView.setText(text);
        if (percent >= 50) percentView.setTextColor(textColor);
        else percentView.setTextColor(inverseTextColor);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100-percent);
        rightSegment.setLayoutParams(params);
        rightLabel.setText("");

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent);
        leftSegment.setLayoutParams(params);
        leftLabel.setText("");
    }

    /**
     * Shows a caller-supplied string in place of the percentage. A percent of -1 hides the left
     * segment, so the right segment, weighted 101, spans the bar. Any other value sets the weights
     * as in the one-argument form and makes the left segment visible again.
     */
    public void setPercent(int percent, String left) {
        percentView.setText(left);
        if (percent >= 50) percentView.setTextColor(textColor);
        else percentView.setTextColor(inverseTextColor);

        if (percent == -1) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100-percent);
            rightSegment.setLayoutParams(params);
            rightLabel.setText("");

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent);
            leftSegment.setLayoutParams(params);
            leftSegment.setVisibility(View.GONE);
            leftLabel.setText("");
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100 - percent);
            rightSegment.setLayoutParams(params);
            rightLabel.setText("");

            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent);
            leftSegment.setLayoutParams(params);
            leftSegment.setVisibility(View.VISIBLE);
            leftLabel.setText("");
        }
    }


    /**
     * Applies one size to all six text children, the title included, and remembers it in
     * barTextSize.
     */
    public void setTextSize(float size) {
        barTextSize = size;
        leftSegment.setTextSizeInternal(barTextSize);
        rightSegment.setTextSizeInternal(barTextSize);
        titleView.setTextSizeInternal(barTextSize);
        percentView.setTextSizeInternal(barTextSize);
        leftLabel.setTextSizeInternal(barTextSize);
        rightLabel.setTextSizeInternal(barTextSize);
    }

    /**
     * A null or empty title hides the title view and clears its text; otherwise the title view is
     * shown with that text.
     */
    public void setTitle(String title) {
        titleText = title;
        if (titleText == null || titleText.length() == 0) {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }

    /**
     * The percent is the truncated free share: used 300 and free 100 give 25, so the right (free)
     * segment gets weight 25 and the left (used) segment 75. With both zero, free becomes 1,
     * giving 100% free with both labels empty.
     */
    public void setUsedFree(long used, long free) {
        // Avoid dividing by zero when both values are 0
        if (used + free == 0) free = 1;

        // Percentage of free space
        int percent = (int) ((free * 100) / (used + free));

        // Clear the overlaid percentage label
        percentView.setText("");

        // Show the free space on right label
        if (free <= 1) rightLabel.setText("");
        else rightLabel.setText(SizeFormatter.formatSize(free));

        // Show the used space on left label
        String total = (used == 0) ? "" : SizeFormatter.formatSize(used);
        leftLabel.setText(total);

        // right side is free capacity
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, percent);
        rightSegment.setLayoutParams(params);

        // left side is used capacity
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 100 - percent);
        leftSegment.setLayoutParams(params);
    }
}
