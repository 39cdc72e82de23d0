/*
 * Local Binder implementation of IPackageStatsObserver that writes package sizes, in kilobytes,
 * into an array the caller supplies. onTransact unmarshals transaction 1 into a PackageStats and a
 * success flag and passes them to onGetStatsCompleted. That method fills results[0] with code size
 * and results[1] with data, cache and media size, then sets the volatile completed flag so another
 * thread sees the update.
 */
package app.core;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class PackageStatsCallback
extends Binder
implements IPackageStatsObserver {
    public final long[] results;
    public volatile Boolean completed;

    public PackageStatsCallback(long[] lArray) {
        this.results = lArray;
        // Ties this object to the descriptor, so an in-process queryLocalInterface returns it
        // directly.
        this.attachInterface(PackageStatsCallback.this, "android.content.pm.IPackageStatsObserver");
        this.completed = Boolean.FALSE;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final void onGetStatsCompleted(PackageStats packageStats, boolean bl) {
        // On failure or null stats the array keeps its earlier contents, but completed still
        // becomes true.
        if (bl && packageStats != null) {
            // Sums bytes before the integer division; for example, 1536 + 512 + 0 bytes gives 2.
            long l = (packageStats.codeSize + packageStats.externalCodeSize + packageStats.externalObbSize) / 1024L;
            this.results[0] = l;
            l = packageStats.dataSize;
            long l2 = packageStats.cacheSize;
            long l3 = packageStats.externalCacheSize;
            long l4 = packageStats.externalDataSize;
            l = (l + l2 + l3 + l4 + packageStats.externalMediaSize) / 1024L;
            this.results[1] = l;
        }
        this.completed = Boolean.TRUE;
    }

    @Override
    public final boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
        // Codes 1..0xFFFFFF are user transactions and must carry the interface token. 1598968902
        // is IBinder.INTERFACE_TRANSACTION, which is answered with the descriptor.
        if (n >= 1 && n <= 0xFFFFFF) {
            parcel.enforceInterface("android.content.pm.IPackageStatsObserver");
        }
        if (n == 1598968902) {
            parcel2.writeString("android.content.pm.IPackageStatsObserver");
            return true;
        }
        if (n == 1) {
            PackageStats packageStats = null;
            // Parcel layout: an int presence marker, the stats if the marker is nonzero, then the
            // success flag as an int.
            if (parcel.readInt() != 0) {
                packageStats = (PackageStats)PackageStats.CREATOR.createFromParcel(parcel);
            }
            boolean bl2 = parcel.readInt() != 0;
            this.onGetStatsCompleted(packageStats, bl2);
            return true;
        }
        return super.onTransact(n, parcel, parcel2, n2);
    }
}
