package lib3c.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class lib3c_image_view extends AppCompatImageView {
	public lib3c_image_view(Context context) {
		super(context);
	}

	public lib3c_image_view(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
