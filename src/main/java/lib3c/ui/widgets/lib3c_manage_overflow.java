/*
 * An image button that opens an app-management screen for a package stored in its tag. setAppData
 * stores the fragment or activity through a WeakReference, so the tag does not keep it reachable,
 * together with the package name. onClick unpacks them and passes both to
 * CodecUtils.startManageAppActivity. The view's size is fixed from a 30 dp icon size.
 */
package lib3c.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.core.CodecUtils;
import app.core.ViewUtils;

import ccc71.am.R;

import java.lang.ref.WeakReference;

public class lib3c_manage_overflow extends AppCompatImageView implements View.OnClickListener {
    public final int iconSize;

    public lib3c_manage_overflow(Context context) {
        this(context, null);
    }

    public lib3c_manage_overflow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 30 dp in pixels; at density 2 this is 60, giving 10 px padding and a 90 × 60 measured
        // size.
        iconSize = (int)(30 * context.getResources().getDisplayMetrics().density);
        setImageResource(ViewUtils.getResourceIdFromAttr(context, R.attr.prefs_apps));

        setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = iconSize/6;
        setPadding(padding, padding, padding, padding);
        setOnClickListener(this);
        setContentDescription(context.getString(R.string.manage_long));
    }

    public void setAppData(Fragment fragment, String packageName) {
        setTag(new Object[]{ new WeakReference<>(fragment), packageName});
    }

    public void setAppData(Activity activity, String packageName) {
        setTag(new Object[]{ new WeakReference<>(activity), packageName});
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Object[]) {
            Object[] data = (Object[]) tag;
            // Tags of any other shape are ignored. The weak reference's referent may already be
            // null, and it is passed on unchanged; a first entry that is not a reference is passed
            // as is.
            if (data.length == 2 && data[1] instanceof String) {
                if (data[0] instanceof WeakReference) {
                    Object obj = ((WeakReference<?>)data[0]).get();
                    CodecUtils.startManageAppActivity(obj, (String) data[1]);
                } else {
                    CodecUtils.startManageAppActivity(data[0], (String) data[1]);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measure runs first and is then overridden by a fixed 1.5 × iconSize by
        // iconSize, whatever the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int)(1.5 * iconSize), iconSize);
    }
}
