/*
 * ServiceConnection shared by several clients. kind selects how the connect and disconnect
 * callbacks behave, and service holds either the obtained interface or the owning object. Kinds 0
 * and 1 store a local or proxy interface and notify waiters, which bindBackupService relies on to
 * block until a kind 1 connection arrives. Kinds 2, 3 and the default pass the event as a task to
 * their owner's handler or executor. Kind 4 updates a TestingBillingClient's override service and
 * state directly.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

public class ServiceConnectionImpl implements ServiceConnection {
    /**
     * Fixed at construction and selects the branch in both callbacks. Values 0 to 4 have their own
     * cases, and any other value takes the ServiceConnectionHelper path.
     */
    public final int kind;
	/**
	 * For kinds 0 and 1 this is the connected interface, null before connection and after
	 * disconnect. For the other kinds it is the owner given to the two-argument constructor, and
	 * it must match the type that each callback casts it to.
	 */
	public Object service;

	/**
	 * Leaves service null, which suits kinds 0 and 1 because their callbacks fill it in.
	 */
	public ServiceConnectionImpl(int kind) {
		this.kind = kind;
    }

	public ServiceConnectionImpl(int kind, Object service) {
        this.kind = kind;
	    this.service = service;
    }

	/**
	 * Binds to the backup package's service and blocks the calling thread for up to 5 seconds
	 * until onServiceConnected notifies this object. If no interface has arrived by then, a local
	 * DummyBackupService attached under the same descriptor is used instead. Returns null only
	 * when the bind call itself fails.
	 */
	public static ServiceConnectionImpl bindBackupService(Context context) {
		Intent intent = new Intent("recorder");
        intent.setClassName(PackageNames.backupPackage, "ccc71.sb.services.backup_service");
        // Replaces the action given to the constructor, so the intent goes out with action
        // connect.
        intent.setAction("connect");
        ServiceConnectionImpl rservice = new ServiceConnectionImpl(1);
        if (ContextBinder.bindService(context, intent, rservice)) {
			try {
				// service is checked after the wait rather than relying on the notify alone. This
				// also covers a connection that arrived before the wait began, which then simply
				// runs out the timeout.
				synchronized(rservice) {
					rservice.wait(5000); // max 5 seconds
					if (rservice.service == null) {
						Log.w("3c.services", "Failed to connect to backup remote service - use dummy service");
						DummyBackupService dummy = new DummyBackupService();
						dummy.attachInterface(dummy, "lib3c.services.sensitive_backup_interface");
						rservice.service = dummy;
					}
				}
			} catch (InterruptedException e) {
				// On interruption the connection is still returned, and its service may still be
				// null without the dummy in place.
				Log.e("3c.services", "Failed to receive remote service " + rservice.service);
			}
			return rservice;
		}
		Log.w("3c.services", "Failed to bind to remote service");
		return null;
	}

	@Override
    public final void onServiceConnected(ComponentName name, IBinder ibinder) {
        switch (kind) {
            case 0: {
                Object stub = null;
                // A null binder leaves service null, but waiters are still woken.
                if (ibinder != null) {
                    // queryLocalInterface yields the implementation itself when the service runs
                    // in this process. Otherwise a proxy is created that forwards calls to the
                    // binder.
                    IInterface local = ibinder.queryLocalInterface("lib3c.services.battery_interface");
                    if (local != null && local instanceof BatteryInterface) {
                        stub = (BatteryInterface) local;
                    } else {
                        BatteryProxy proxy = new BatteryProxy();
                        stub = proxy;
                        proxy.remote = ibinder;
                    }
                }
                service = stub;
                synchronized(this) {
                    notify();
                }
                return;
            }
            case 1: {
                Object rss = null;
                if (ibinder != null) {
                    IInterface local = ibinder.queryLocalInterface("lib3c.services.sensitive_backup_interface");
                    if (local != null && local instanceof RemoteSplitService) {
                        rss = (RemoteSplitService) local;
                    } else {
                        SensitiveBackupProxy proxy = new SensitiveBackupProxy();
                        rss = proxy;
                        proxy.remote = ibinder;
                    }
                }
                service = rss;
                synchronized(this) {
                    notify();
                }
                return;
            }
            case 2: {
                // For kind 2, service is the owning ServiceHolder, and the connection is handled
                // as a task posted to its handler rather than on this callback.
                final ServiceHolder sh = (ServiceHolder) service;

                sh.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                sh.handler().post(new BindingConnectedTask(this, ibinder));
                return;
            }
            case 3:
                // Level 4 is Log.INFO, so the message is only built when that level is enabled for
                // the tag.
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceConnected: ".concat(String.valueOf(name)));
                }
                ((ConnectionManager) service).execute(new ConnectionEventTask(19, this, ibinder));
                return;
            case 4: {
                BillingLog.info("BillingClientTesting", "Billing Override Service connected.");
                TestingBillingClient client = ((TestingBillingClient) service);
                int stubMarker = OverrideServiceStub.marker;
                OverrideService overrideService = null;
                if (ibinder != null) {
                    IInterface local = ibinder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    // Uses the in-process implementation when there is one. Otherwise it wraps the
                    // binder in a RemoteProxy with the same descriptor.
                    overrideService = (!(local instanceof OverrideService)) ? new RemoteProxy(ibinder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 4) : ((OverrideService) local);
                }
                // Sets the service and state 2 before onStateChanged(26), so that code run by that
                // call sees both.
                client.overrideService = overrideService;
                client.overrideState = 2;
                client.onStateChanged(26);
                return;
            }
            // Any other kind treats service as a ServiceConnectionHelper and posts a ConnectedTask
            // on its handler.
            default: {
                final ServiceConnectionHelper helper = (ServiceConnectionHelper) service;
                helper.logger.debug("ServiceConnectionImpl.onServiceConnected(%s)", name);
                helper.handler().post(new ConnectedTask(this, ibinder));
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (kind) {
            case 0:
                Log.w("3c.services", "Disconnected from remote battery service " + name);
                // Clearing and notifying lets a thread waiting on this object see the loss instead
                // of a stale interface.
                service = null;
                synchronized(this) {
                    notify();
                }
                return;
            case 1:
                 Log.w("3c.services", "Disconnecting from remote sensitive backup service");
                 service = null;
                 synchronized(this) {
                     notify();
                 }
                return;
            case 2: {
                final ServiceHolder sh = (ServiceHolder) service;

                sh.logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                // The disconnect is also deferred to the owner's handler, keeping it ordered after
                // any connect task posted earlier.
                sh.handler().post(new BindingTask(0, this));
                return;
            }
            case 3:
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "onServiceDisconnected: ".concat(String.valueOf(name)));
                }
                ((ConnectionManager) service).execute(new DisconnectionEventTask(1, this));
                return;
            case 4: {
                BillingLog.warn("BillingClientTesting", "Billing Override Service disconnected.");
                TestingBillingClient client = ((TestingBillingClient) service);
                client.overrideService = null;
                // Unlike connect, this path does not call onStateChanged. It only drops the
                // service and resets the state to 0.
                client.overrideState = 0;
                return;
            }
            default:
                ((ServiceConnectionHelper) service).logger.debug("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
                ((ServiceConnectionHelper) service).handler().post(new DisconnectedTask(1, this));
        }
    }

}
