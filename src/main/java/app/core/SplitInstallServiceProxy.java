/*
 * Client-side binder proxy that sends a start-install request to the split-install service
 * interface. startInstall writes the arguments into a parcel in a fixed order and sends it as a
 * one-way transaction.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public final class SplitInstallServiceProxy implements SplitInstallService, IInterface {

	public final IBinder remote;

	public SplitInstallServiceProxy(IBinder iBinder) {
		this.remote = iBinder;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final void startInstall(
			String packageName,
			ArrayList arrayList,
			Bundle bundle,
			SplitInstallCallbackStub splitInstallCallbackBinder)
			throws RemoteException {
		Parcel obtain = Parcel.obtain();
		obtain.writeInterfaceToken("com.google.android.play.core.splitinstall.protocol.ISplitInstallService");
		obtain.writeString(packageName);
		obtain.writeTypedList(arrayList);
		// The 1 marks the bundle as present before it is written, as AIDL does for non-null
		// parcelables; a null bundle would fail on writeToParcel.
		obtain.writeInt(1);
		bundle.writeToParcel(obtain, 0);
		obtain.writeStrongBinder(splitInstallCallbackBinder);
		try {
			// Flag 1 is FLAG_ONEWAY, so there is no reply parcel and the call does not wait for
			// the service.
			remote.transact(2, obtain, null, 1);
		} finally {
			// The parcel is recycled even if transact throws.
			obtain.recycle();
		}
	}
}
