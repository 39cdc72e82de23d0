package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image-only button for layouts, such as the clear-path button of the backup settings.
 */
public class lib3c_image_button extends AppCompatImageButton {
    public lib3c_image_button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
