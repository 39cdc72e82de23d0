package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.SavedStateCreator;

import java.util.ArrayList;

public class lib3c_graphic_history implements Parcelable {
	public ArrayList points;
	
	public static final Parcelable.Creator<lib3c_graphic_history> CREATOR
		= new SavedStateCreator(9);
	
	@Override
    public final int describeContents() {
		return 0;
	}
	
	@Override
    public final void writeToParcel(Parcel out, int flags) {
		// The entry count comes first, then each entry as two ints, element 0 then element 1, so
		// entries must be int arrays of length two or more.
		out.writeInt(points.size());
		for (int[] point : (ArrayList<int[]>) points) {
			out.writeInt(point[0]);
			out.writeInt(point[1]);
		}
	}

}
