/*
 * Callbacks through which a file browser reports a chosen or cancelled file and asks for each
 * entry's icon.
 */
package lib3c.ui.browse;

import app.core.FileEntry;

public interface ilib3c_ui_browse_listener
{
    void         onSelected(FileEntry file);
    void         onCancelled();
    int          getIcon(FileEntry file);
}
