/*
 * Gives any client that binds a new UiBinder for each bind; the service does no other work.
 */
package lib3c.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.UiBinder;

public class ui_service extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return new UiBinder();
    }
}
