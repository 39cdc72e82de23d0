/*
 * Makes a text view that shows a translucent grey background while focused.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

public class lib3c_focusable_text_view extends lib3c_text_view {
	public lib3c_focusable_text_view(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public lib3c_focusable_text_view(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public lib3c_focusable_text_view(Context context) {
		super(context);
	}
	
	@Override
	public final void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// On focus loss the background becomes fully transparent, which replaces any background
		// set earlier.
		if (gainFocus)
            // Translucent grey highlight
            this.setBackgroundColor(0x20202020);
		else setBackgroundColor(0);
	}
}
