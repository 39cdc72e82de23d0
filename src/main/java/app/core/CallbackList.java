/*
 * A RemoteCallbackList tied to a Room MultiInstanceInvalidationService that drops a client's name
 * when that client's process dies.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import androidx.room.MultiInstanceInvalidationService;

import java.util.HashMap;

public final class CallbackList extends RemoteCallbackList {
    public final MultiInstanceInvalidationService service;

    public CallbackList(MultiInstanceInvalidationService service) {
        this.service = service;
    }

    @Override  // android.os.RemoteCallbackList
    public final void onCallbackDied(IInterface callback, Object cookie) {
        ((Integer)cookie).getClass();
        // The cookie must be the client's Integer id; a null cookie throws NullPointerException
        // before anything is removed.
        this.service.getClientNames$room_runtime_release().remove(((Integer)cookie));
    }
}
