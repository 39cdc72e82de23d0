package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lib3c.services.data.lib3c_graphic_history;
import lib3c.services.data.lib3c_watch_row;
import lib3c.ui.widgets.data.lib3c_check_box_state;

/**
 * Parcelable.Creator for the saved states; the type picks the class: 8 check box state,
 * 9 graphic history, 11 watch row. Each reads in the order its writeToParcel writes.
 */
public final class SavedStateCreator implements Parcelable.Creator {
    public final int type;

    public SavedStateCreator(int type) {
        this.type = type;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (type) {
            case 8: {
                lib3c_check_box_state state = new lib3c_check_box_state(in);
                state.checked = in.readInt() != 0;
                return state;
            }
            case 9: {
                // The entry count comes first, then that many pairs of ints
                lib3c_graphic_history history = new lib3c_graphic_history();
                ArrayList<int[]> points = new ArrayList<>();
                for (int count = in.readInt(); count > 0; count--) {
                    points.add(new int[]{in.readInt(), in.readInt()});
                }
                history.points = points;
                return history;
            }
            default: {
                lib3c_watch_row row = new lib3c_watch_row();
                row.timeMillis = in.readLong();
                row.status = in.readInt();
                row.flagged = in.readByte() != 0;
                row.updatedMillis = in.readLong();
                row.notify = in.readByte() != 0;
                row.silent = in.readByte() != 0;
                row.entries = in.createTypedArrayList(lib3c_graphic_history.CREATOR);
                return row;
            }
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (type) {
            case 8:
                return new lib3c_check_box_state[size];
            case 9:
                return new lib3c_graphic_history[size];
            default:
                return new lib3c_watch_row[size];
        }
    }
}
