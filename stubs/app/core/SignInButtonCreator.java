// Stands in for play-services-base's proxy of ISignInButtonCreator, loaded from the Play services package (sign-in host: plain).
package app.core;

import android.os.IBinder;

public class SignInButtonCreator extends RemoteProxy {
    public SignInButtonCreator(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
