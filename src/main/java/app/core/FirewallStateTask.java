/*
 * Asks a bound firewall service whether an app's uid is blocked, then shows the answer on that
 * app's switch. doInBackground takes the service from the fragment's connector, sends a binder
 * transaction and stores the answer in blocked. onPostExecute applies that answer to the button,
 * but only if the button still belongs to the same entry. The two modes differ only in which
 * listener type is attached afterwards.
 */
package app.core;

import android.os.Parcel;
import android.util.Log;

import lib3c.ui.widgets.lib3c_switch_button;

public final class FirewallStateTask extends BackgroundTask {
    /**
     * Selects the listener cast in onPostExecute: 0 attaches a PermissionListAdapter and any other
     * value a ListenerOff. The background work is the same for both.
     */
    public final int mode;
    public final OnCheckedChangeListener listener;
    public final AppFilter fragment;
    public final StringListHolder appInfo;
    public final lib3c_switch_button button;
    public final SwitchTag switchTag;
    /**
     * Starts true and stays true when no service is bound. It becomes false when the service is
     * bound but the query fails or the reply is 0.
     */
    public boolean blocked;

    public FirewallStateTask(OnCheckedChangeListener listenerRef, AppFilter serviceHolder, StringListHolder appInfo, lib3c_switch_button buttonRef, SwitchTag tag, int i) {
        this.mode = i;
        this.blocked = true;
        this.listener = listenerRef;
        this.fragment = serviceHolder;
        this.appInfo = appInfo;
        this.button = buttonRef;
        this.switchTag = tag;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                Void[] voids = (Void[]) params;
                ServiceConnector refreshTask = this.fragment.refreshTask;
                FirewallInterface firewallBinder = (FirewallInterface) refreshTask.service;
                if (firewallBinder != null) {
                    int uid = this.appInfo.applicationInfo.uid;
                    refreshTask.getClass();
                    boolean isBlocked = false;
                    try {
                        // The service is read again inside the try, so a disconnect after the
                        // outer check leaves isBlocked false instead of failing.
                        FirewallInterface firewallBinder2 = (FirewallInterface) refreshTask.service;
                        if (firewallBinder2 != null) {
                            FirewallProxy firewallProxy = (FirewallProxy) firewallBinder2;
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                // The request carries the interface token and the uid and uses
                                // transaction code 6. readException rethrows any remote exception,
                                // which the catch below logs, and a nonzero reply int means
                                // blocked.
                                data.writeInterfaceToken("lib3c.services.firewall_interface");
                                data.writeInt(uid);
                                firewallProxy.remote.transact(6, data, reply, 0);
                                reply.readException();
                                isBlocked = reply.readInt() != 0;
                            } finally {
                                // Both parcels are recycled in the finally block, so they go back
                                // to the pool even when transact or readException throws.
                                reply.recycle();
                                data.recycle();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("3c.services", "Failed to get blocked state");
                    }
                    this.blocked = isBlocked;
                }
                return null;
            // This branch is identical to case 0; only onPostExecute tells the modes apart.
            default:
                Void[] voids2 = (Void[]) params;
                ServiceConnector refreshTask2 = this.fragment.refreshTask;
                FirewallInterface firewallBinder3 = (FirewallInterface) refreshTask2.service;
                if (firewallBinder3 != null) {
                    int uid2 = this.appInfo.applicationInfo.uid;
                    refreshTask2.getClass();
                    boolean isBlocked2 = false;
                    try {
                        FirewallInterface firewallBinder4 = (FirewallInterface) refreshTask2.service;
                        if (firewallBinder4 != null) {
                            FirewallProxy firewallProxy2 = (FirewallProxy) firewallBinder4;
                            Parcel data2 = Parcel.obtain();
                            Parcel reply2 = Parcel.obtain();
                            try {
                                data2.writeInterfaceToken("lib3c.services.firewall_interface");
                                data2.writeInt(uid2);
                                firewallProxy2.remote.transact(6, data2, reply2, 0);
                                reply2.readException();
                                isBlocked2 = reply2.readInt() != 0;
                            } finally {
                                reply2.recycle();
                                data2.recycle();
                            }
                        }
                    } catch (Exception e2) {
                        Log.e("3c.services", "Failed to get blocked state");
                    }
                    this.blocked = isBlocked2;
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object unit) {
        switch (this.mode) {
            case 0:
                Void result = (Void) unit;
                lib3c_switch_button selectorButton = this.button;
                // The tag is compared by identity with this task's tag and app entry. If the
                // button has since been reused for another entry, the stale result is dropped and
                // the button is left untouched.
                if (selectorButton.getTag() instanceof Object[]) {
                    Object[] objArr = (Object[]) selectorButton.getTag();
                    if (objArr.length > 0) {
                        SwitchTag tag = this.switchTag;
                        if (objArr[0] == tag && objArr[1] == this.appInfo) {
                            selectorButton.setEnabled(true);
                            // The listener is attached after setChecked, so the programmatic state
                            // change is not reported to this listener.
                            selectorButton.setChecked(this.blocked);
                            selectorButton.setOnCheckedChangeListener((PermissionListAdapter) this.listener);
                        }
                    }
                }
                return;
            default:
                Void result2 = (Void) unit;
                lib3c_switch_button selectorButton2 = this.button;
                if (selectorButton2.getTag() instanceof Object[]) {
                    Object[] objArr2 = (Object[]) selectorButton2.getTag();
                    if (objArr2.length > 0) {
                        SwitchTag tag2 = this.switchTag;
                        if (objArr2[0] == tag2 && objArr2[1] == this.appInfo) {
                            selectorButton2.setEnabled(true);
                            selectorButton2.setChecked(this.blocked);
                            selectorButton2.setOnCheckedChangeListener((ListenerOff) this.listener);
                        }
                    }
                }
                return;
        }
    }
}
