/*
 * Describes a popup that can show, dismiss, report visibility and expose its ListView.
 */
package app.core;

import android.widget.ListView;

public interface PopupListHandle {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
