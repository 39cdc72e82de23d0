/*
 * Builds a composite button from one full-size lib3c_button with a content row laid over it in a
 * shared FrameLayout. The row holds an icon, a column of bold title, separator and summary, and an
 * optional settings button. A translucent overlay is added last and shown while disabled. The
 * constructor reads android:text, android:title, android:src and android:action from the XML
 * attributes, then styles text sizes, colours, icon tint and background from Prefs and the button
 * skin. Background requests and clicks go to the inner button, and clicks come back with this
 * composite view as their source.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.HueDrawableCache;
import app.core.Prefs;
import app.core.SettingsClickListener;
import app.core.ViewUtils;

import lib3c.lib3c_root;

public class lib3c_easy_button extends LinearLayout implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    public final AppCompatImageView icon;
    public final lib3c_text_view title;
    public final lib3c_text_view summary;
    public final AppCompatImageButton settingsButton;
    public final lib3c_button button;
    public OnClickListener clickListener;
    public final ColorStateList textColors;

    public lib3c_easy_button(Context context) {
        this(context, null);
    }

    public lib3c_easy_button(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Outside the layout editor this reads the theme preference; in the editor it is always
        // false, so Prefs is never consulted there.
        boolean light = (isInEditMode() == false && Prefs.isLightTheme());

        // padding for button
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics());

        // pad_5 is 5dp and pad_10 is twice that, truncated to pixels; at density 2.0, dp is 10.0,
        // so pad_5 is 10 px and pad_10 is 20 px.
        int pad_5 = (int) dp;
        int pad_10 = (int) (2 * dp);

        FrameLayout mainFrame = new FrameLayout(context);
        // The layout params are cast only after addView, because addView is what gives the child
        // LinearLayout params to adjust; the frame gets a 3dp top margin.
        this.addView(mainFrame);
        ((LayoutParams)mainFrame.getLayoutParams()).setMargins(0, (int) (3 * dp), 0, 0);
        ((LayoutParams)mainFrame.getLayoutParams()).width  = LayoutParams.MATCH_PARENT;
        ((LayoutParams)mainFrame.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
        
        // Create button
        button = new lib3c_button(context);
        button.setId(ccc71.am.R.id.button);
        mainFrame.addView(button, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Holds the inner button's default text colours, which the title and summary use whenever
        // the skin gives no override colour.
        textColors = button.getTextColors();
        
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        mainFrame.addView(box, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        box.setPadding(pad_10, pad_10, pad_10, pad_10);
        // The very high Z keeps the row drawn above its sibling button inside the frame.
        box.setZ(9999.0f);

        // Add icon
        icon = new AppCompatImageView(context);
        icon.setId(ccc71.am.R.id.src);
        box.addView(icon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        ((LayoutParams)icon.getLayoutParams()).setMargins(0, 0, pad_10, 0);
        ((LayoutParams)icon.getLayoutParams()).gravity = Gravity.CENTER;

        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        // Together with the weight of 1 set below, this column takes all the width the icon and
        // settings button leave free.
        box.addView(group, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ((LayoutParams)group.getLayoutParams()).setMargins(pad_5, 0, pad_5, 0);
        ((LayoutParams)group.getLayoutParams()).weight = 1;

        // Title view
        title = new lib3c_text_view(context);
        title.setId(android.R.id.title);
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        group.addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Title separator
        View separator = new lib3c_separator_view(context);
        // The separator is one pixel tall, with pad_5 above and below.
        group.addView(separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

        ((LayoutParams)separator.getLayoutParams()).setMargins(0, pad_5, 0, pad_5);

        // Summary view
        summary = new lib3c_text_view(context);
        summary.setGravity(Gravity.CENTER);
        summary.setId(ccc71.am.R.id.text);
        summary.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        group.addView(summary, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));

        // for easy configuration
        settingsButton = new AppCompatImageButton(context);
        settingsButton.setId(ccc71.am.R.id.settings);
        settingsButton.setContentDescription(context.getString(ccc71.am.R.string.menu_settings));
        settingsButton.setBackgroundResource(0);
        // Tinted action-bar icons, light or dark, are used when tinted icons are on, or when skin
        // 15 or higher is combined with hidden button icons; otherwise, and always in the editor,
        // the plain settings drawable is used.
        if (!isInEditMode() && (Prefs.useTintedIcons() || (ViewUtils.getButtonSkin(context) >= 15 && Prefs.hideButtonIcons(lib3c_root.getAppContext())))) {
            if (light)
                settingsButton.setImageResource(ccc71.am.R.drawable.ic_action_settings_light);
            else
                settingsButton.setImageResource(ccc71.am.R.drawable.ic_action_settings);
        } else
            settingsButton.setImageResource(ccc71.am.R.drawable.settings);
        box.addView(settingsButton, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ((LayoutParams)settingsButton.getLayoutParams()).gravity = Gravity.CENTER;
        // This stays hidden unless the android:action attribute qualifies it further down.
        settingsButton.setVisibility(View.GONE);

        // To block user interaction when disabled
        final View disabler = new View(context);
        disabler.setId(ccc71.am.R.id.disabler);
        // Black at alpha 0x70 dims the whole frame; setEnabled finds this overlay again by its id.
        disabler.setBackgroundColor(0x70000000);
        disabler.setVisibility(View.GONE);
        mainFrame.addView(disabler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        requestLayout();

        // The skin is 0 in the editor, and a negative skin leaves the background untouched.
        int skin = isInEditMode() ? 0 : ViewUtils.getButtonSkin(context);
        int overrideColor = 0;
        if (skin > 0) {
            // An even skin counts as dark; for skin 2, (2-1) % 2 is 1, so dark is true. An
            // override colour is chosen only when darkness equals the light theme flag, so skin 2
            // under the light theme gets primary_text_dark.
            boolean dark = (skin-1) % 2 != 0;
            if (dark == light) {
                if (dark) {
                    overrideColor = context.getResources().getColor(android.R.color.primary_text_dark, null);
                } else {
                    overrideColor = context.getResources().getColor(android.R.color.primary_text_light, null);
                }
            }
        }

        if (skin == 0) {
            // This goes through the overridden setBackgroundResource, so the inner button is what
            // receives the drawable.
            setBackgroundResource(ccc71.am.R.drawable.empty);
        } else if (skin > 0) {
            // The table is indexed from skin 1, so skin 1 uses entry 0.
            this.setBackgroundResource(ViewUtils.BUTTON_BACKGROUNDS[skin-1]);
        }

        // get text and title
        String titleText = null;
        int textRes = 0;
        int imageRes = 0;
        String action = null;

        if (attrs != null) {
            // Both text and title fall back to text_n_a when the attribute is not a resource
            // reference, so a literal title string shows the fallback.
            textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text",
                    ccc71.am.R.string.text_n_a);
            titleText = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "title",
                    ccc71.am.R.string.text_n_a));
            imageRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src",
                    ccc71.am.R.drawable.icon);
            // When src is not a plain resource, it may be a theme attribute written as "?" plus a
            // numeric attribute id; this resolves it against the current theme. A number that
            // fails to parse leaves attrId at -1.
            if (imageRes == ccc71.am.R.drawable.icon) {
                String srcRes = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "src");
                if (srcRes != null && srcRes.startsWith("?")) {
                    // theme attribute reference
                    int attrId = -1;
                    try {
                        attrId = Integer.parseInt(srcRes.substring(1));
                    } catch (NumberFormatException ignored) {
                    }
                    TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {attrId});
                    imageRes = a.getResourceId(0, 0);
                    a.recycle();
                }
            }

            action = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "action");

        }

        // titleText is set only when attrs exist, so a view built in code skips all text, icon and
        // settings setup.
        if (titleText != null) {
            //noinspection ConstantConditions
            boolean disableIcon = (!isInEditMode() && Prefs.hideButtonIcons(context));

            // settings button
            if (action != null &&
                    (action.indexOf('$') != -1 || action.endsWith("_prefs") || action.endsWith("_preferences"))
                    ){
                settingsButton.setVisibility(View.VISIBLE);
                settingsButton.getLayoutParams().width = (int) (32 * getResources().getDisplayMetrics().density);
                settingsButton.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
                settingsButton.setOnClickListener(new SettingsClickListener(2, this, action));
            }

            // sizes
            float sz;
            // The summary uses 70% and the title 80% of this size; with a font size of 20, the
            // summary is 14 sp and the title 16 sp.
            if (isInEditMode())
                sz = 12.0f;
            else sz = Prefs.getFontSize();


            // set text first
            if (textRes > 0)
                this.summary.setText(textRes);
            else this.summary.setText("");
            this.summary.setTextSize(0.7f*sz);
            if (overrideColor != 0)
                this.summary.setTextColor(overrideColor);
            else this.summary.setTextColor(textColors);

            // The title doubles as the content description of both this view and the inner button.
            setContentDescription(titleText);
            button.setContentDescription(titleText);
            this.title.setText(titleText);

            this.title.setTextSize(0.8f * sz);
            if (overrideColor != 0)
                this.title.setTextColor(overrideColor);
            else this.title.setTextColor(textColors);

            // INVISIBLE instead of GONE keeps the icon's slot and margin in the row.
            if (disableIcon)
                this.icon.setVisibility(View.INVISIBLE);
            else {
                //noinspection ConstantConditions
                if (!isInEditMode() && Prefs.colorizeIcons()) {
                    // Tinted mode applies the theme colour as a filter; otherwise HueDrawableCache
                    // recolours the drawable with DEFAULT_FLAG.
                    if (Prefs.useTintedIcons()){
                        this.icon.setImageResource(imageRes);
                        this.icon.setColorFilter(Prefs.getThemeColor());
                    }
                    else HueDrawableCache.applyHueToView(imageRes, DEFAULT_FLAG, context, this.icon);
                } else
                    this.icon.setImageResource(imageRes);
                // The icon is forced to 32dp square only when it is shown.
                this.icon.getLayoutParams().width = (int) (32 * getResources().getDisplayMetrics().density);
                this.icon.getLayoutParams().height = (int) (32 * getResources().getDisplayMetrics().density);
            }
        }
        // The outer view gets a 5dp elevation in pixels, whether or not attributes were given.
        this.setZ(5.0f * getResources().getDisplayMetrics().density);
    }
    
    /**
     * @param id A resource identifier of a drawable
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundResource(int id) {
        // button is null until the constructor assigns it, so earlier calls are dropped; the outer
        // layout never takes a background through this method.
        if (button != null)
            button.setBackgroundResource(id);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        // The inner button reports to this view, which forwards the click with itself as the
        // source.
        this.button.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
        // The overlay dims the frame while disabled and is hidden again when enabled.
        findViewById(ccc71.am.R.id.disabler).setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onClick(View v) {
        // The listener receives this composite view, not the inner button that was tapped.
        if (clickListener != null)
            clickListener.onClick(this);
    }
}
