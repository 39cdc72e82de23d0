package lib3c.networks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.core.WifiStateListener;

import java.lang.ref.WeakReference;

public class lib3c_wifi_receiver extends BroadcastReceiver {
    public WeakReference listenerRef;
    public Context appContext;
    
    public lib3c_wifi_receiver() {
    }
    
    public lib3c_wifi_receiver(Context context, WifiStateListener listener) {
        listenerRef = new WeakReference(listener);
        
        // Register to receive wifi state changes
        appContext = context.getApplicationContext();
        appContext.registerReceiver(this, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiStateListener listener = (WifiStateListener) listenerRef.get();
        if (listener == null) {
            // Listener is gone, stop receiving
            try {
                appContext.unregisterReceiver(this);
            }
            catch(Throwable e) {
                Log.e("3c.networks", "Could not unregister at_wifi ", e);
            }
        } else {
            listener.onWifiStateChanged();
        }
    }
}
