/*
 * Row view for a detailed file listing. setUnit stores a size unit base and scale, which setSize
 * later passes to SizeFormatter.formatSize together with the size. setModified formats non-zero
 * timestamps with SizeFormatter.formatDate, and setIcon(int) applies a hue through
 * HueDrawableCache when hue icons are enabled.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import app.core.HueDrawableCache;
import app.core.Prefs;
import app.core.SizeFormatter;
import app.core.ViewUtils;

import java.util.Date;

public class lib3c_browse_detailed extends LinearLayout
{
	/**
	 * Both fields hold whatever setUnit last stored and stay 0 until it is called.
	 */
	public int unitScale;
	public int unitBase;

	public lib3c_browse_detailed(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public lib3c_browse_detailed(Context context)
	{
		super(context);
	}

	public void setFileName(String file_name)
	{
		throw null;
	}

	public void setIcon(Bitmap icon)
	{
		SparseArray cache = HueDrawableCache.drawableCache;
		throw null;
	}

	public void setIcon(int icon)
	{
		if (!Prefs.useHueIcons())
		{
			throw null;
		}
		HueDrawableCache.applyHueToView(icon, 0, this.getContext(), null);
	}

	/**
	 * The sizes -3, -2 and -1 are tested before formatting; any other value is formatted with
	 * unitBase and unitScale.
	 */
	public void setSize(long size)
	{
		if (size == -3)
			throw null;
		if (size == -2)
			throw null;
		if (size == -1)
			throw null;
		SizeFormatter.formatSize(unitBase, size, unitScale);
		throw null;
	}
	
	public void setUnit(int base, int scale)
	{
		unitBase = base;
		unitScale = scale;
	}

	public void setPermissions(String permissions)
	{
		throw null;
	}

	public void setOwner(String owner)
	{
		throw null;
	}

	/**
	 * A timestamp of 0 is tested first; any other value is read as milliseconds since the epoch,
	 * as java.util.Date expects.
	 */
	public void setModified(long timestamp)
	{
		if (timestamp == 0)
		{
			throw null;
		}
		
		SizeFormatter.formatDate(this.getContext(), new Date(timestamp));
		throw null;
	}

	public void setTextColor(int color)
	{
		throw null;
	}

	public void setDefaultTextColor()
	{
		throw null;
	}

	@Override
	public void setBackgroundColor(int color)
	{
		throw null;
	}

	public void setTextSize(float textSize)
	{
		throw null;
	}

	public void setTextItalic(boolean italic)
	{
		ViewUtils.setItalic(null, italic);
		throw null;
	}
}
