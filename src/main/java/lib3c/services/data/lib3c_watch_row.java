/*
 * Flattens a watch row into a Parcel: two timestamps, a status int and three booleans written as
 * single bytes (1 for true, 0 for false), then the entries through writeTypedList. Whatever reads
 * it back through CREATOR must consume the fields in this same order.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.SavedStateCreator;

import java.util.ArrayList;

public class lib3c_watch_row implements Parcelable {
	public long timeMillis;
	public int status;
	public boolean flagged;
	public long updatedMillis;
	public boolean notify;
	public boolean silent;
	public ArrayList entries;
	
	public static final Parcelable.Creator<lib3c_watch_row> CREATOR
		= new SavedStateCreator(11);
	
	@Override
    public final int describeContents() {
		return 0;
	}
	
	@Override
    public final void writeToParcel(Parcel out, int flags) {
		out.writeLong(timeMillis);
		out.writeInt(status);
		out.writeByte((byte) (flagged ? 1 : 0));
		out.writeLong(updatedMillis);
		out.writeByte((byte) (notify ? 1 : 0));
		out.writeByte((byte) (silent ? 1 : 0));
		out.writeTypedList(entries);
	}
}
