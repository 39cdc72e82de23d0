/*
 * Saved view state that carries a single checked flag on top of the base view state, with the flag
 * written to the parcel after the superclass data.
 */
package lib3c.ui.widgets.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.core.SavedStateCreator;

public class lib3c_check_box_state extends View.BaseSavedState {
    public boolean checked = false;

    public static final Parcelable.Creator<lib3c_check_box_state> CREATOR =
            new SavedStateCreator(8);

    @Override
    public final String toString() {
        return "IndetermSavedState.SavedState{" + Integer.toHexString(System.identityHashCode(this)) +
                " indeterminate=" + checked + "}";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The flag is stored as an int, 1 for true and 0 for false, and comes after the base state
        // so that it follows the superclass fields in the parcel.
        out.writeInt(checked ? 1 : 0);
    }

    public lib3c_check_box_state(Parcel in) {
        super(in);
    }

    public lib3c_check_box_state(Parcelable superState) {
        super(superState);
    }
}
