/*
 * Binder interface with three remote calls, each taking an int and able to throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteSplitService extends IInterface {
    void cancelSession(int i) throws RemoteException;

    int getErrorCode(int i) throws RemoteException;

    int getSessionStatus(int i) throws RemoteException;
}
