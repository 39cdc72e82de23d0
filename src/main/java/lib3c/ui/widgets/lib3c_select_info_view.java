/*
 * A collapsible info header: a preference keyed by the view's resource name decides whether it
 * builds its inflated content or hides itself. Clicking the image or the container stores that
 * preference as false and animates the view shut. After that, every newly built instance with the
 * same id stays hidden. The hidden state is held in the field visible and re-applied on attach,
 * layout and visibility changes.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.core.AnimationEndListener;
import app.core.CollapseAnimation;
import app.core.DrawableFactory;
import app.core.PreferenceStore;
import app.core.Prefs;
import app.core.SettingsEditor;
import app.core.StringUtils2;

import ccc71.am.R;

public class lib3c_select_info_view extends LinearLayout implements View.OnClickListener {
    public boolean visible = true;

    public lib3c_select_info_view(Context context) {
        super(context);
        setupView(context);
    }

    public lib3c_select_info_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    /**
     * Walks the whole subtree, setting each view GONE and, when it has layout params, their height
     * to 0.
     */
    public static void hideView(View view) {
        view.setVisibility(GONE);
        ViewGroup.LayoutParams layout = view.getLayoutParams();
        if (layout != null)
            layout.height = 0;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int cnt = viewGroup.getChildCount();
            for (int ii = 0; ii < cnt; ii++) {
                hideView(viewGroup.getChildAt(ii));
            }
        }
    }

    public final void setupView(final Context context) {
        // Check to see if we should show the view or not
        String key = context.getResources().getResourceName(getId());
        if (!isInEditMode()) {
            // Views never dismissed have no stored key, so the default true shows them.
            visible = Prefs.getPreferences().getBoolean(StringUtils2.concat("info_view_show_", key), true);
        }

        if (!visible) {
            // Hide all views and set height to 0
            hideView(this);
            // A hidden view skips inflation entirely, so it has no image to click.
            return;
        }

        setOrientation(VERTICAL);
        // inflate items we want
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with a null parent, so explicit layout params are given when the layout is
        // added at index 0, which keeps it first among the children.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.lib3c_select_info, null, false);
        lib3c_image_view imageView = (lib3c_image_view) layout.findViewById(R.id.img);
        imageView.setOnClickListener(this);
        setOnClickListener(this);
        setBackground(DrawableFactory.createBackground(Prefs.getThemeColor() & 0xa0ffffff));

        addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Hide all views and set height to 0
        if (!visible) {
            // Layout params can still be null during construction; hiding again once attached sets
            // their height to 0.
            hideView(this);
        }
    }

    @Override
    public final void onClick(final View v) {
        // remember this setting
        final String key = StringUtils2.concat("info_view_show_", getResources().getResourceName(getId()));
        PreferenceStore preferences = Prefs.getPreferences();
        SettingsEditor editor = new SettingsEditor(preferences);
        editor.putBoolean(key, false);
        Prefs.apply(editor);
        // Use animation to shrink the view
        final int num = getMeasuredHeight();
        // Collapses from the currently measured height over 250 ms.
        Animation anim = new CollapseAnimation(this, num, 2);
        anim.setAnimationListener(new AnimationEndListener(this, 0));
        anim.setDuration(250);
        startAnimation(anim);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        isInEditMode();
        super.onLayout(changed, l, t, r, b);
        // Even when hidden, a parent may lay the view out with a nonzero height, so the params are
        // forced back to 0.
        if (!visible && getHeight() != 0) {
            ViewGroup.LayoutParams layout = getLayoutParams();
            if (layout != null)
                layout.height = 0;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Only GONE is accepted once the view was created hidden.
        if (visible || visibility == GONE)
            super.setVisibility(visibility);
    }
}
