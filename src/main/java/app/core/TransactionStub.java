/*
 * Base Binder stub whose single onTransact routes incoming transactions by the kind value fixed at
 * construction. For most kinds, a call code up to 16777215, the highest user transaction code,
 * must carry this Binder's interface token, while higher codes go first to Binder's own handling.
 * Kinds 0, 1, 4 and 6 then pass the call to an overridable hook that returns false unless a
 * subclass handles it. Kinds 2, 3, 7 and 8 decode the parcel here and cast this to a concrete
 * callback subclass, so the kind given must match the subclass.
 */
package app.core;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

public abstract class TransactionStub extends Binder implements IInterface {
    /**
     * Selects the onTransact branch; set once by either constructor and also read by asBinder.
     */
    public final int kind;

    /**
     * Hook for kind 0, called after the interface check; returning false tells the Binder
     * framework the code was not handled.
     */
    public boolean dispatch(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    /**
     * Hook for kind 6; it gets no reply parcel, so an override can only read the request.
     */
    public boolean handleEvent(int i, Parcel parcel) {
        return false;
    }

    /**
     * Hook for kind 1, given the code, the request and the reply parcel.
     */
    public boolean handleRequest(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    /**
     * Hook for kind 4, with the same arguments as handleRequest.
     */
    public boolean handleOther(int i, Parcel parcel, Parcel parcel2) {
        return false;
    }

    /**
     * Every branch attaches str, so for any kind queryLocalInterface with that descriptor returns
     * this object within the same process.
     */
    public TransactionStub(String str, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                attachInterface(this, str);
                return;
            case 4:
                attachInterface(this, str);
                return;
            case 6:
                attachInterface(this, str);
                return;
            default:
                attachInterface(this, str);
                return;
        }
    }

    /**
     * Records kind without attaching any interface, so this class supplies no descriptor for the
     * getInterfaceDescriptor calls in onTransact.
     */
    public TransactionStub(int i) {
        this.kind = i;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        // Every kind returns this object itself as its binder.
        switch (this.kind) {
            default:
                return this;
        }
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Result for kind 8, cleared only when the code matches no known callback.
        boolean z = true;
        switch (this.kind) {
            case 0:
                // Codes up to 16777215 are application calls, and enforceInterface throws
                // SecurityException if the caller's token differs from this descriptor. Larger
                // codes, such as interface-descriptor or dump requests, go to Binder first; only
                // if it declines does the code reach the hook. Each branch below repeats this
                // check.
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                return dispatch(i, parcel, parcel2);
            case 1:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                return handleRequest(i, parcel, parcel2);
            case 2:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                // Kind 2 understands only code 1 and leaves the reply parcel untouched.
                if (i != 1) {
                    return false;
                }
                // The argument is read before the leftover check, so dataAvail counts only bytes
                // beyond it.
                final int readInt = parcel.readInt();
                int dataAvail = parcel.dataAvail();
                // If, say, 4 bytes remain unread, BadParcelableException reports that count and
                // the callback is never reached.
                if (dataAvail > 0) {
                    throw new BadParcelableException(StringUtils.concat(dataAvail,
                            "Parcel data not fully consumed, unread size: "));
                }
                ((BillingOverrideStub) this).callback.onResult(readInt);
                return true;
            case 3:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                // Kind 3 accepts only code 2, carrying a Status and then a Bundle, each read
                // through ParcelUtil.readTyped.
                if (i != 2) {
                    return false;
                }
                Status status = (Status) ParcelUtil.readTyped(parcel, Status.CREATOR);
                Bundle bundle = (Bundle) ParcelUtil.readTyped(parcel, Bundle.CREATOR);
                int dataAvail2 = parcel.dataAvail();
                if (dataAvail2 > 0) {
                    throw new BadParcelableException(StringUtils.concat(dataAvail2,
                            "Parcel data not fully consumed, unread size: "));
                }
                TokenCallbackStub tokenCallbackStub = (TokenCallbackStub) this;
                // Completes the callback task from the status and bundle; false means the task had
                // already finished, which is only logged, and the call still returns true.
                if (!TaskUtil.trySetResultOrApiException(status, bundle, tokenCallbackStub.callback)) {
                    ApiHolder.LOGGER.warn("The task is already complete.");
                }
                return true;
            case 4:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                return handleOther(i, parcel, parcel2);
            case 6:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                return handleEvent(i, parcel);
            case 7:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                // Kind 7 also accepts only code 2.
                if (i != 2) {
                    return false;
                }
                // A leading int flags whether a Bundle follows: 0 yields null, and any other value
                // reads one from the parcel.
                Bundle bundle2 = parcel.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(parcel);
                int dataAvail3 = parcel.dataAvail();
                if (dataAvail3 > 0) {
                    throw new BadParcelableException(StringUtils.concat(dataAvail3,
                            "Parcel data not fully consumed, unread size: "));
                }
                ((com.google.android.play.core.review.c_2) this).j(bundle2);
                return true;
            case 8:
                if (i <= 16777215) {
                    parcel.enforceInterface(getInterfaceDescriptor());
                } else if (super.onTransact(i, parcel, parcel2, i2)) {
                    return true;
                }
                // Kind 8 casts once and then switches on the call code. Every known code, 2 to 13,
                // reads its arguments, checks that no data is left, and removes the callback from
                // the owner's connection before logging.
                SplitInstallCallbackStub splitInstallCallbackStub = (SplitInstallCallbackStub) this;
                switch (i) {
                    case 2:
                        // Code 2 completes the callback task with the int it received; code 6 is
                        // the only other code that completes it.
                        final int readInt3 = parcel.readInt();
                        Bundle bundle3 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        ServiceHolder serviceHolder = splitInstallCallbackStub.owner.connection;
                        final TaskCompletionHelper taskCompletionHelper = splitInstallCallbackStub.callback;
                        serviceHolder.removeCallback(taskCompletionHelper);
                        InstallLoggerHolder.logger.info("onStartInstall(%d)", Integer.valueOf(readInt3));
                        taskCompletionHelper.setResult(readInt3);
                        break;
                    case 3:
                        // Codes 3 to 5 read an int and a Bundle but only log the int; the Bundle
                        // is still read so the leftover check passes.
                        int readInt4 = parcel.readInt();
                        Bundle bundle4 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onCompleteInstall(%d)", Integer.valueOf(readInt4));
                        break;
                    case 4:
                        final int readInt5 = parcel.readInt();
                        Bundle bundle5 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onCancelInstall(%d)", Integer.valueOf(readInt5));
                        break;
                    case 5:
                        final int readInt6 = parcel.readInt();
                        Bundle bundle6 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onGetSession(%d)", Integer.valueOf(readInt6));
                        break;
                    case 6:
                        Bundle bundle7 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        ServiceHolder serviceHolder2 = splitInstallCallbackStub.owner.connection;
                        final TaskCompletionHelper taskCompletionHelper2 = splitInstallCallbackStub.callback;
                        serviceHolder2.removeCallback(taskCompletionHelper2);
                        // Code 6 takes the code from the Bundle's "error_code" entry and fails the
                        // task with an ErrorResult holding it; getInt yields 0 when the key is
                        // absent.
                        int i4 = bundle7.getInt("error_code");
                        InstallLoggerHolder.logger.error("onError(%d)", Integer.valueOf(i4));
                        taskCompletionHelper2.setException(new ErrorResult(i4));
                        break;
                    case 7:
                        // The typed list of Bundles is read and discarded, only to consume the
                        // parcel.
                        parcel.createTypedArrayList(Bundle.CREATOR);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onGetSessionStates", new Object[0]);
                        break;
                    case 8:
                        // Codes 8 to 13 each read one Bundle, release the callback and only log.
                        Bundle bundle8 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onDeferredUninstall", new Object[0]);
                        break;
                    case 9:
                        Bundle bundle9 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onDeferredInstall", new Object[0]);
                        break;
                    case 10:
                        Bundle bundle10 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onGetSplitsForAppUpdate", new Object[0]);
                        break;
                    case 11:
                        Bundle bundle11 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onCompleteInstallForAppUpdate", new Object[0]);
                        break;
                    case 12:
                        Bundle bundle12 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onDeferredLanguageInstall", new Object[0]);
                        break;
                    case 13:
                        Bundle bundle13 = (Bundle) SplitParcels.readBundle(parcel);
                        SplitParcels.enforceNoDataAvail(parcel);
                        splitInstallCallbackStub.owner.connection.removeCallback(splitInstallCallbackStub.callback);
                        InstallLoggerHolder.logger.info("onDeferredLanguageUninstall", new Object[0]);
                        break;
                    default:
                        // Unknown codes, including framework codes that Binder declined, report
                        // false.
                        z = false;
                        break;
                }
                return z;
            default:
                // Kinds without a branch, such as 5, skip the interface check and leave everything
                // to Binder.
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
