/*
 * Browse row for folder trees that keeps the given FolderInfo as the view's tag.
 */
package lib3c.ui.browse.widgets;

import android.content.Context;
import android.util.AttributeSet;

import app.core.FolderInfo;

public class lib3c_browse_item_tree extends lib3c_browse_item
{
	public lib3c_browse_item_tree(Context context)
	{
		super(context);
	}

	public lib3c_browse_item_tree(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setFolderInfo(FolderInfo folderInfo)
	{
		this.setTag(folderInfo);
		throw null;
	}
}
