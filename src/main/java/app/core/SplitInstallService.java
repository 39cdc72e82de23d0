/*
 * Binder interface whose single call asks a remote service to install named modules for a package.
 */
package app.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface SplitInstallService extends IInterface {
    void startInstall(String packageName, ArrayList moduleNames, Bundle params, SplitInstallCallbackStub callback) throws RemoteException;

}
