/*
 * Makes an EditText that can send the Back key to an Activity or Dialog before the soft keyboard
 * handles it. It also recolours every background drawable it is given to the theme colour.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import app.core.Prefs;

public class lib3c_edit_text extends AppCompatEditText {
    public Activity activity = null;
    public Dialog dialog = null;

    public ColorMatrixColorFilter colorFilter = null;

    public lib3c_edit_text(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public lib3c_edit_text(Context context) {
        super(context);
    }

    public void setActivityBackButton(Activity act) { activity = act; }

    public void setDialogDismissButton(Dialog dlg) {
        dialog = dlg;
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // An activity takes precedence over a dialog; both key down and key up are consumed, but
        // the action runs only on key up, so one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (activity != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) activity.onBackPressed();
                return true;
            }
            if (dialog != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) dialog.dismiss();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Any exception here, such as one from a null background, is ignored and the background is
        // still passed to the superclass.
        try {
            if (!isInEditMode()) {
                // Set color filter
                if (colorFilter == null) {
                    int col = Prefs.getThemeColor();
                    // Each output RGB channel ignores the source and becomes the constant taken
                    // from the theme colour, while alpha passes through; for 0xFF3366 that gives
                    // red 255, green 51, blue 102.
                    float colorMatrix[] = {
                            0, 0, 0, 0, ((col & 0xFF0000) >> 16),
                            0, 0, 0, 0, ((col & 0x00FF00) >> 8),
                            0, 0, 0, 0, ((col & 0x0000FF)),
                            0, 0, 0, 1, 0
                    };
                    colorFilter = new ColorMatrixColorFilter(colorMatrix);
                }
                background.setColorFilter(colorFilter);
            }
        } catch (Exception ignored) {
        }

        super.setBackgroundDrawable(background);
    }
}
