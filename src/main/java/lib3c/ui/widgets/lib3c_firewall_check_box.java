/*
 * Shows an image checkbox with an accept or close icon chosen by the checked state and the
 * CheckType, and toggles it on click. The two icons are loaded once and cached until the type or
 * enabled state changes. Every update rebuilds a tint list for the enabled and disabled states.
 * The view always measures as a 42dp square and ignores background resources.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.CheckType;
import app.core.OnCheckChangeListener;
import app.core.Prefs;

import ccc71.am.R;

public class lib3c_firewall_check_box extends AppCompatImageView implements Checkable, View.OnClickListener {
    public boolean checked = false;
    public CheckType type;
    public int greyFallback;
    public Drawable checkedDrawable = null;
    public Drawable uncheckedDrawable = null;
    public final boolean tintEnabled;

    public lib3c_firewall_check_box(Context context) {
        this(context, null);
    }

    public lib3c_firewall_check_box(Context context, AttributeSet attrs) {
        super(context, attrs);

        // check for pixel size
        float scale = context.getResources().getDisplayMetrics().density;

        // This runs before type is set and before tintEnabled is assigned, so it takes the
        // non-CHECK icons and the theme colour.
        updateDrawables(getContext(), checked);

        // The 10dp padding insets the icon within the fixed 42dp square.
        int pad_10 = (int) (10 * scale);
        this.setPadding(pad_10,pad_10,pad_10,pad_10);

        this.setOnClickListener(this);

        tintEnabled = Prefs.isTintEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Both drawables must already be loaded here; they are released and reloaded so the tint
        // list is rebuilt for the new state.
        checkedDrawable.setCallback(null);
        checkedDrawable = null;
        uncheckedDrawable.setCallback(null);
        uncheckedDrawable = null;
        updateDrawables(getContext(), this.checked);
    }

    public void setGreyFallback(int greyFallback) {
        this.greyFallback = greyFallback;
    }
    
    /**
     * @param type
     *            checkbox type
     */
    public void setType(CheckType type) {
        // Icons are reloaded only when the type actually changes.
        if (this.type != type) {
            this.type = type;
            checkedDrawable.setCallback(null);
            checkedDrawable = null;
            uncheckedDrawable.setCallback(null);
            uncheckedDrawable = null;
            updateDrawables(getContext(), this.checked);
        }
    }

    public final void updateDrawables(Context context, boolean check) {
        boolean light = (!isInEditMode() && Prefs.isLightTheme());
        // update image
        if (checkedDrawable == null) {
            // For CHECK, checked shows accept and unchecked shows close; any other type, including
            // null, swaps them, with the light variants under a light theme.
            if (type == CheckType.CHECK) {
                if (light) {
                    try {
                        checkedDrawable = context.getDrawable(R.drawable.ic_action_accept_light);
                    } catch (Exception ignored) {
                        checkedDrawable = null;
                    }
                    try {
                        uncheckedDrawable = context.getDrawable(R.drawable.ic_close_light);
                    } catch (Exception ignored) {
                        uncheckedDrawable = null;
                    }
                } else {
                    try {
                        checkedDrawable = context.getDrawable(R.drawable.ic_action_accept);
                    } catch (Exception ignored) {
                        checkedDrawable = null;
                    }
                    try {
                        uncheckedDrawable = context.getDrawable(R.drawable.ic_close);
                    } catch (Exception ignored) {
                        uncheckedDrawable = null;
                    }
                }
            } else {
                if (light) {
                    try {
                        checkedDrawable = context.getDrawable(R.drawable.ic_close_light);
                    } catch (Exception ignored) {
                        checkedDrawable = null;
                    }
                    try {
                        uncheckedDrawable = context.getDrawable(R.drawable.ic_action_accept_light);
                    } catch (Exception ignored) {
                        uncheckedDrawable = null;
                    }
                } else {
                    try {
                        checkedDrawable = context.getDrawable(R.drawable.ic_close);
                    } catch (Exception ignored) {
                        checkedDrawable = null;
                    }
                    try {
                        uncheckedDrawable = context.getDrawable(R.drawable.ic_action_accept);
                    } catch (Exception ignored) {
                        uncheckedDrawable = null;
                    }
                }
            }
        }
        // greyFallback replaces the theme colour only when tinting is enabled and the fallback is
        // nonzero.
        int color = tintEnabled && (greyFallback != 0) ? greyFallback : Prefs.getThemeColor();
        // SRC_ATOP paints the tint over the icon's shape, while MULTIPLY darkens the icon by the
        // tint.
        setImageTintMode(light ? PorterDuff.Mode.SRC_ATOP : PorterDuff.Mode.MULTIPLY);

        int enabledTint;
        if (checked) {
            enabledTint = color;
        } else {
            // Unchecked icons keep their own colours: a transparent tint under SRC_ATOP and white
            // under MULTIPLY both leave the pixels unchanged.
            enabledTint = (light) ? 0 : Color.WHITE;
        }
        // The empty state set matches everything the enabled entry does not, so it acts as the
        // disabled entry.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled},
                new int[] {}
        };
        // When disabled and checked, the alpha byte is masked to at most 0x80, so 0xFF2196F3
        // becomes 0x802196F3; when unchecked, the tint is half-transparent white.
        ColorStateList list = new ColorStateList(states, new int[] {
                enabledTint,
                (checked) ? color & 0x80ffffff : 0x80ffffff
        });

        setImageTintList(list);

        // The icon follows the check argument, while the tint follows the checked field; callers
        // here pass that same field.
        this.setImageDrawable((check) ? checkedDrawable : uncheckedDrawable);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
    }

    /**
     * @param id A resource identifier of a drawable
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundResource(int id) {
        // avoid setting a background
    }

    /**
     * Get checked status
     */
    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
    
    @Override
    public void setChecked(boolean check) {
        // The icons are refreshed only when the state actually changes.
        if (checked != check) {
            checked = check;
            updateDrawables(getContext(), check);
        }
    }
    
    @Override
    public final void onClick(View v) {
        toggle();
    }
    
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // The spec is ignored; at density 3.0 the view is 126 px square.
        int sz = (int) (42.0f * scale);
        setMeasuredDimension(sz, sz);
    }
}
