/*
 * Frames any content view in a dialog-style layout inflated from at_dialog_activity, with up to
 * three buttons (ok, cancel, middle). Subclasses register buttons through setPositiveButton,
 * setNegativeButton and setNeutralButton first, then call setContentView or setMessage. That call
 * wraps the view, shows only buttons with a nonzero label id and installs the frame. onClick
 * passes each button press to its stored listener and then finishes the activity.
 * prepareAdjustDialog centers and wrap-sizes the window and runs again on every configuration
 * change.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_text_view;

public abstract class ButtonDialogActivity
extends BaseActivity2
implements View.OnClickListener {
    /**
     * Per-button listener paired with the label resource id below it; a zero id hides that button
     * and a null listener makes its press do nothing.
     */
    private View.OnClickListener negativeOnClick;
    private int negative_id;
    private View.OnClickListener neutralOnClick;
    private int neutral_id;
    private View.OnClickListener positiveOnClick;
    private int positive_id;
    /**
     * Root of the inflated dialog frame; null until setContentView runs, and prepareAdjustDialog
     * does nothing while it is null.
     */
    private ViewGroup vg;

    /**
     * Gives other code the private frame; it returns null before the first setContentView.
     */
    public static ViewGroup getDialogContainer(ButtonDialogActivity buttonDialogActivity) {
        return buttonDialogActivity.vg;
    }

    @Override
    public void attachBaseContext(Context context) {
        // The localized context must wrap the base before anything else reads resources; the
        // locale is then reapplied to the activity and the helper is notified.
        super.attachBaseContext(ThemeUtils.createLocalizedContext(context));
        ThemeUtils.reapplyLocale(this);
        ActivityHelper2.onAttach(this);
    }

    @Override
    public void onClick(View view) {
        // A listener equal to this activity is skipped, because calling it would re-enter this
        // method endlessly; the activity still finishes. With a null listener the press is ignored
        // and the dialog stays open.
        int n = view.getId();
        if (n == R.id.button_cancel) {
            View.OnClickListener listener = this.negativeOnClick;
            if (listener != null) {
                if (listener != this) {
                    listener.onClick(view);
                }
                this.finish();
                return;
            }
        } else if (n == R.id.button_ok) {
            View.OnClickListener listener = this.positiveOnClick;
            if (listener != null) {
                if (listener != this) {
                    listener.onClick(view);
                }
                this.finish();
                return;
            }
        } else if (n == R.id.button_middle) {
            View.OnClickListener listener = this.neutralOnClick;
            if (listener != null) {
                if (listener != this) {
                    listener.onClick(view);
                }
                this.finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Re-centers and re-sizes the window before the superclass handles the new configuration.
        this.prepareAdjustDialog();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate. BaseActivity subclasses pick the light or
        // dark no-title dialog style from Prefs; others use the shared dialog theme.
        this.setTheme(this instanceof BaseActivity ? (Prefs.isLightTheme() ? R.style.AT_Theme_Dialog_Light_NoTitle : R.style.AT_Theme_Dialog_Dark_NoTitle) : ThemeUtils.getDialogTheme());
        super.onCreate(bundle);
    }

    public void prepareAdjustDialog() {
        ViewGroup viewGroup = this.vg;
        if (viewGroup != null) {
            Window window = this.getWindow();
            // Gravity 17 is Gravity.CENTER, and -2 is WRAP_CONTENT for both width and height.
            window.setGravity(17);
            window.setLayout(-2, -2);
            // Registers a layout callback, built with selector 5 and this activity, on the decor
            // view's tree observer.
            window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(5, this));
        }
    }

    @Override
    public void setContentView(int n) {
        // Inflates without a parent and passes the view to the three-argument overload, which
        // wraps it in the frame.
        this.setContentView(LayoutInflater.from((Context)this).inflate(n, null, false), null);
    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Each call inflates a fresh frame, so button setters take effect only if called before
        // this.
        this.vg = (ViewGroup)LayoutInflater.from((Context)this).inflate(R.layout.at_dialog_activity, null, false);
        ((ViewGroup)this.vg.findViewById(R.id.custom)).addView(view);
        // BaseActivity subclasses hide the title area; setTitleView can make it visible again.
        if (this instanceof BaseActivity) {
            this.vg.findViewById(R.id.gv_title).setVisibility(View.GONE);
        }
        // A button is shown only when its label id is nonzero; its clicks go to this activity's
        // onClick, which routes them.
        Button button = (Button)this.vg.findViewById(R.id.button_ok);
        int n = this.positive_id;
        if (n != 0) {
            button.setText(n);
            button.setOnClickListener((View.OnClickListener)this);
        } else {
            button.setVisibility(View.GONE);
        }
        button = (Button)this.vg.findViewById(R.id.button_cancel);
        n = this.negative_id;
        if (n != 0) {
            button.setText(n);
            button.setOnClickListener((View.OnClickListener)this);
        } else {
            button.setVisibility(View.GONE);
        }
        button = (Button)this.vg.findViewById(R.id.button_middle);
        n = this.neutral_id;
        if (n != 0) {
            button.setText(n);
            button.setOnClickListener((View.OnClickListener)this);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        ViewGroup viewGroup = this.vg;
        if (layoutParams != null) {
            super.setContentView((View)viewGroup, layoutParams);
        } else {
            super.setContentView((View)viewGroup);
        }
        ThemeUtils.applyTextScale(this, this.vg);
        try {
            // Looks up the platform titleDivider by name at run time and hides it by making it
            // transparent and zero height. A missing id leaves divider null, and any exception is
            // only logged.
            n = this.getResources().getIdentifier("titleDivider", "", "android");
            View divider = this.getWindow().getDecorView().findViewById(n);
            if (divider != null) {
                divider.setBackgroundColor(0);
                divider.getLayoutParams().height = 0;
            }
        }
        catch (Exception exception) {
            Log.w((String)"", (String)"Failed to set title divider", (Throwable)exception);
        }
        // Sizing has to run after vg is set, because prepareAdjustDialog does nothing while vg is
        // null.
        this.prepareAdjustDialog();
    }

    public void setMessage(int n) {
        // Wraps a string resource in a text view built on the application context and uses it as
        // the whole dialog content.
        TextView textView = new lib3c_text_view(this.getApplicationContext());
        textView.setText(n);
        this.setContentView((View)textView, null);
    }

    public void setNegativeButton(int n, View.OnClickListener onClickListener) {
        // The setters only store their values; they take effect at the next setContentView.
        this.negative_id = n;
        this.negativeOnClick = onClickListener;
    }

    public void setNeutralButton(int n, View.OnClickListener onClickListener) {
        this.neutral_id = n;
        this.neutralOnClick = onClickListener;
    }

    public void setPositiveButton(int n, View.OnClickListener onClickListener) {
        this.positive_id = n;
        this.positiveOnClick = onClickListener;
    }

    @Override
    public void setTitle(int n) {
        // Resolves the resource to a String and hands it to the String overload.
        this.setTitle(this.getString(n));
    }

    public void setTitleView(int n) {
        // If the current layout has no custom_title container, the inflated view is dropped.
        // Otherwise the title area and the container are shown and the view is appended. Calling
        // this before setContentView fails, because vg is dereferenced.
        View view = LayoutInflater.from((Context)this).inflate(n, null, false);
        ViewGroup viewGroup = (ViewGroup)this.findViewById(R.id.custom_title);
        if (viewGroup != null) {
            n = R.id.gv_title;
            this.vg.findViewById(n).setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(view);
        }
    }
}
