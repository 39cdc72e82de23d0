// Stands in for play-services-basement's per-thread holder of a dynamite version cursor (Play services host).
package app.core;

import android.database.Cursor;

public class CursorHolder {
    public Cursor cursor;
}
