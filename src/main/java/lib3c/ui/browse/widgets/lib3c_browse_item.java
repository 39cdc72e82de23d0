/*
 * Horizontal browse row made of a square icon and a single-line file name, used as the base for
 * the edit and tree rows. Only the three-argument constructor builds iconView and textView; the
 * other two leave both fields null. Icons are hue-tinted through HueDrawableCache when the hue
 * preference is on, and otherwise set directly. The name's color captured at construction lets
 * setDefaultTextColor undo setTextColor.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.HueDrawableCache;
import app.core.Prefs;
import app.core.ViewUtils;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_text_view;

public class lib3c_browse_item extends LinearLayout
{
   /**
    * Public so that subclasses and callers can reach the child views and the text color recorded
    * at construction.
    */
   public AppCompatImageView iconView;
   public lib3c_text_view textView;
   public int defaultTextColor;

	public lib3c_browse_item(Context context)
	{
		super(context);
	}

	public lib3c_browse_item(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public lib3c_browse_item(int icon, Context ctx, String file_name)
	{
		super(ctx);
		
		final float scale = getResources().getDisplayMetrics().density;

		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);

		iconView = new AppCompatImageView(ctx);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (Prefs.useHueIcons())
		{
			HueDrawableCache.applyHueToView(icon, 0, ctx, iconView);
		}
		else
		{
			iconView.setImageResource(icon);
		}
		int padding = (int)(5 * scale);
		iconView.setPadding(padding, padding, padding, padding);
		// 42 dp in pixels, for example 84 px at density 2.0, with 5 dp (10 px) of padding inside
		// that square.
		int size = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics()));
		LayoutParams lparams = new LayoutParams(size, size);
        addView(iconView, lparams);
        ((LayoutParams) iconView.getLayoutParams()).gravity = Gravity.CENTER;
        
        lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView = new lib3c_text_view(ctx);
        textView.setSingleLine();
        // Middle ellipsis keeps both the start and the end of a long file name visible on the
        // single line.
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        textView.setText(file_name);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, lparams);
        
        // Read after the text view is built, so it holds the theme's color before any setTextColor
        // call.
        defaultTextColor = textView.getTextColors().getDefaultColor();
	}

    public void setFileName(String file_name)
    {
    	textView.setText(file_name);
    }
    
    public void setIcon(Bitmap icon)
    {
		SparseArray cache = HueDrawableCache.drawableCache;
		// The hue tag is cleared because the bitmap is shown as given, without going through
		// HueDrawableCache; the padding is then set back to 5 dp.
		iconView.setTag(R.id.tag_hue, null);
		iconView.setImageBitmap(icon);
		final float scale = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * scale);
        iconView.setPadding(padding, padding, padding, padding);
    }
    
    public void setIcon(int icon)
    {
		if (Prefs.useHueIcons())
		{
			HueDrawableCache.applyHueToView(icon, 0, this.getContext(), iconView);
		}
		else
		{
			iconView.setImageResource(icon);
		}
    }
    
    public void setDefaultTextColor()
    {
   		textView.setTextColor(defaultTextColor);
    }
    
    public void setTextColor(int color)
    {
   		textView.setTextColor(color);
    }
    
    public void setTextSize(float textSize)
    {
   		textView.setTextSize(textSize);
    }
    
    public void setTextItalic(boolean italic)
    {
   		ViewUtils.setItalic(textView, italic);
    }
}
