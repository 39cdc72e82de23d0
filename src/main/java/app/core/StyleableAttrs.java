package app.core;

import ccc71.am.R;

/**
 * Attribute sets the widgets read from their layout; the index in each array is the index the
 * widget reads (ids ascend in declaration order, as obtainStyledAttributes needs).
 */
public final class StyleableAttrs {
    public static final int[] ENTRIES_ATTRS = {android.R.attr.entries};
    public static final int[] seekValueBar = {R.attr.sb_max_value, R.attr.sb_min_value, R.attr.sb_na_value, R.attr.sb_step, R.attr.sb_units};
    public static final int[] CHECK_BOX_ATTRS = {R.attr.cb_allow_indeterminate, R.attr.cb_checked, R.attr.cb_indeterminate};
    public static final int[] SWITCH_BUTTON = {R.attr.sw_colors, R.attr.sw_orientation, R.attr.sw_labels, R.attr.sw_text_off, R.attr.sw_text_on, R.attr.sw_text_on2};
}
