/*
 * Text view that sizes itself from the app's preferred text size and, for multi-line views set to
 * middle ellipsizing, fits its text to the laid-out width. Each constructor calls applyAttributes,
 * which keeps an android:textSize given in XML and otherwise applies Prefs.getDefaultTextSize.
 * setText sends multi-line MIDDLE-ellipsized views to setTextInternal, which measures the padded
 * width and calls setEllipsizedText. If the width is still zero, a TextLayoutListener is
 * registered so the text can be set again after layout. Other text has its "[@string/name]"
 * markers replaced by the named string resource before display.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.Prefs;
import app.core.TextLayoutListener;

public class lib3c_text_view extends AppCompatTextView  {
    public static final int DEFAULT_MODE = 0;

    public lib3c_text_view(Context context) {
        super(context);
        applyAttributes(null);
    }
    
    public lib3c_text_view(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public lib3c_text_view(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Resets the typeface to the default normal face, then applies the preference text size unless
     * the XML attributes name android:textSize. A null attrs, as from the one-argument
     * constructor, always gets the preference size, and the layout editor skips Prefs entirely.
     */
    public void applyAttributes(AttributeSet attrs) {
        setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        boolean override = false;
        if (!isInEditMode() && attrs != null) {
            String textSize = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
            if (textSize != null) {
                override = true;
            }
        }
        if (!isInEditMode() && !override) {
            super.setTextSize(Prefs.getDefaultTextSize());
        }
    }

    /**
     * Zero width or null text leaves nothing to fit against, so the text is set unchanged. For two
     * lines it first tries joining a one-line head cut at the end with a one-line tail cut at the
     * start; otherwise it middle-truncates across max_lines × target_width pixels.
     */
    public final void setEllipsizedText(CharSequence text, int max_lines, int target_width, BufferType type) {
        CharSequence ellipsized = null;

        if (target_width == 0 || text == null) {
            super.setText(text, type);
            return;
        }

        // 2-line case: keep both the start and the end of the text
        if (max_lines == 2) {
            CharSequence start = TextUtils.ellipsize(text, getPaint(), target_width, TextUtils.TruncateAt.END);
            CharSequence end = TextUtils.ellipsize(text, getPaint(), target_width, TextUtils.TruncateAt.START);
            // The joined form is used only when head and tail together are shorter than the text.
            // The head's last character, the ellipsis TextUtils appended, is dropped so only the
            // tail's leading ellipsis remains: a 100-char text with a 30-char head and a 30-char
            // tail gives 29 + 30 characters.
            if (start.length() > 0 && end.length() > 0 && start.length() + end.length() < text.length()) {
                ellipsized = TextUtils.concat(start.subSequence(0, start.length() - 1), end);
            }
        }

        // N-lines case
        if (ellipsized == null) {
            ellipsized = TextUtils.ellipsize(text, getPaint(), max_lines * target_width, TextUtils.TruncateAt.MIDDLE);
        }

        // As a fallback, just set the text, without ellipsizeation
        if (ellipsized == null || ellipsized.length() == 0 || ellipsized.length() >= text.length() - 3) {
            // Falls back to the full text when the result is empty or saves fewer than four
            // characters; a 40-char text ellipsized to 37 or more characters is shown whole.
            super.setText(text, type);
        } else {
            super.setText(ellipsized, type);
        }
    }

    @Override
    public void setText(final CharSequence charSequence, BufferType type) {
        CharSequence text = charSequence;

        // in case a null is passed
        if (text == null) {
            text = "";
        }

        // Only views limited to two or more lines, excluding the unbounded Integer.MAX_VALUE
        // default, with MIDDLE ellipsize take the fitting path, which skips the string-link
        // replacement below.
        int max_lines = getMaxLines();
        if (max_lines > 1 && max_lines != Integer.MAX_VALUE) {
            if (getEllipsize() != null && getEllipsize() == TextUtils.TruncateAt.MIDDLE) {
                setTextInternal(text, max_lines, type);
                return;
            }
        }

        // Replace "[@string/name]" links with the resource text
        StringBuilder builder = new StringBuilder(text);
        String app_id = getContext().getApplicationContext().getPackageName();

        int istart;
        // Each pass handles the first remaining marker. The name looked up is the text between
        // "[@" and the next "]", for example "string/name", resolved in the application's package.
        while ((istart = builder.indexOf("[@string/")) != -1) {
            int iend = builder.indexOf("]", istart);
            String id = builder.substring(istart + 2, iend);
            int res_id = getResources().getIdentifier(id, null, app_id);
            if (res_id == 0) {
                Log.e("3c.ui", "Failed to resolve link to @" + id);
            }
            builder.replace(istart, iend + 1, getContext().getString(res_id));
        }

        super.setText(builder, type);
    }

    public void setTextInternal(CharSequence text, int max_lines, BufferType type) {
        // Width available for text is the view width minus horizontal padding, clamped at 0 before
        // the first layout.
        int width = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
        if (width == 0 && text != null && text.length() != 0) {
            // Set the text again once the view has been laid out
            addOnLayoutChangeListener(new TextLayoutListener(this, text, max_lines, type));
        }
        setEllipsizedText(text, max_lines, width, type);
    }

    public void setTextSizeInternal(float size) {
        super.setTextSize(size);
    }
}
