/*
 * Answers Bluetooth queries with fixed values and makes socket setup fail, so a hooked app sees a
 * powered, enabled adapter that has no real identity, no paired devices and no usable data
 * channel. block builds one anonymous XC_MethodHook per target method. Each hook logs the
 * BLUETOOTH permission through the helper, then sets a result or a throwable in
 * beforeHookedMethod, which in Xposed skips the original method body. Every attach call receives
 * the same unhooks set, and block returns that set. getActions separately supplies the Bluetooth
 * adapter broadcast action strings.
 */
package lib3c.controls.xposed.blocks;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.ParcelUuid;

import de.robv.android.xposed.XC_MethodHook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_bluetooth implements ilib3c_block_interface {

    /**
     * Each call creates a new set and runs every attach call again, so calling it twice returns
     * two independent sets.
     */
    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        // Every caller gets this same address whatever the real adapter holds, so apps that key
        // data on it see one value across devices.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "getAddress", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                // Logging comes before the result is set, so each blocked call is recorded even
                // though the original never runs.
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // fake bluetooth mac address
                param.setResult("00:11:22:AA:BB:CC");
            }
            
        });
        
        // The local adapter name is also fixed, so a name set through setName never shows up here.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "getName", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // fake bluetooth name
                param.setResult("BLUETOOTH");
            }
            
        });
        
        // A new empty HashSet is built per call, so a caller that adds to or clears the returned
        // set cannot change what later calls see.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "getBondedDevices", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return empty set of devices
                param.setResult(new HashSet<BluetoothDevice>());
            }
            
        });
        
        // The hook never reads param.args, so every profile passed in is reported as connected.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "getProfileConnectionState", new XC_MethodHook() {

            @SuppressLint("InlinedApi")
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return connected
                param.setResult(BluetoothProfile.STATE_CONNECTED);
            }
            
        });
        
        // SCAN_MODE_NONE means neither connectable nor discoverable. Together with the getState
        // and isEnabled hooks below, the adapter reads as on and enabled but unreachable.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "getScanMode", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // scan mode none
                param.setResult(BluetoothAdapter.SCAN_MODE_NONE);
            }
            
        });
        
        // STATE_ON is returned no matter whether the radio is really powered.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "getState", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // state on
                param.setResult(BluetoothAdapter.STATE_ON);
            }
            
        });
        
        // Discovery is reported as running, yet no bonded or discovered devices come back through
        // these hooks.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "isDiscovering", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // discovering
                param.setResult(true);
            }
            
        });
        
        // isEnabled agrees with the STATE_ON answer above, so checks on either one pass.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "isEnabled", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // enabled
                param.setResult(true);
            }
            
        });
        
        // setThrowable in a before hook makes the call throw to the app without running the real
        // method. IOException is the checked exception these listen methods declare, so the
        // callers' existing catch blocks handle it.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "listenUsingInsecureRfcommWithServiceRecord", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // throw exception
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        // The secure listen variant fails the same way as the insecure one, so no server socket
        // comes from either.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "listenUsingRfcommWithServiceRecord", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // throw exception
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        // accept throws at once instead of waiting for an incoming connection.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothServerSocket", "accept", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // throw exception
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        // Returning null fits this void method; the real close never runs, so nothing is released
        // through this call.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothServerSocket", "close", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // do nothing
                param.setResult(null);
            }
            
        });
        
        // The same void treatment is applied to client sockets.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothSocket", "close", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // do nothing
                param.setResult(null);
            }
            
        });
        
        // connect returns normally as if it had succeeded. getInputStream and getOutputStream
        // below throw, so the failure surfaces only when the app tries to exchange data.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothSocket", "connect", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // do nothing
                param.setResult(null);
            }
            
        });
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothSocket", "getInputStream", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                // The throwable set last decides the outcome, so this call throws IOException
                // rather than returning null.
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return null input stream
                param.setResult(null);
                // fail it anyway
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothSocket", "getOutputStream", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                // As with the input stream, the caller receives the IOException.
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return null output stream
                param.setResult(null);
                // fail it anyway
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        // Returns null for the remote device even though isConnected below reports true.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothSocket", "getRemoteDevice", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return no device
                param.setResult(null);
            }
            
        });
        
        // Both create...ServiceRecord methods throw the IOException they declare, so neither
        // produces a socket.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "createRfcommSocketToServiceRecord", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // throw exception
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "getBluetoothClass", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return no class, as the method does on error
                param.setResult(null);
            }
            
        });
        
        // Every device reports BOND_BONDED, although getBondedDevices above returns an empty set.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "getBondState", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return paired state
                param.setResult(BluetoothDevice.BOND_BONDED);
            }
            
        });
        
        
        // Every BluetoothDevice reports this same fixed name.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "getName", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return bluetooth device name
                param.setResult("BLUETOOTH_DEVICE");
            }
            
        });
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "createInsecureRfcommSocketToServiceRecord", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // throw exception
                param.setThrowable(new IOException("Not Available"));
            }
            
        });
        
        // Reports connected for every socket, matching the connect hook that returns without
        // error.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothSocket", "isConnected", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // return connected state
                param.setResult(true);
            }
            
        });
        
        // Returns true without starting any fetch; getUuids below then reports no services.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "fetchUuidsWithSdp", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // pretend he discovered
                param.setResult(true);
            }
            
        });
        
        // Returns a new zero-length array, not null, so callers that loop over it without a null
        // check simply see no services.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.bluetooth.BluetoothDevice", "getUuids", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH", param);
                // no uuids
                param.setResult(new ParcelUuid[]{});
            }
            
        });
        
        return unhooks;
    }


    /**
     * Builds a new list on each call holding the seven adapter broadcast actions in a fixed order.
     * The values are string literals, so they do not depend on the BluetoothAdapter constants
     * being present at runtime.
     */
    @Override
    @SuppressLint("InlinedApi")
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        // ACTION_CONNECTION_STATE_CHANGED: Constant Value: "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"
        actions.add("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");

        // ACTION_DISCOVERY_FINISHED: Constant Value: "android.bluetooth.adapter.action.DISCOVERY_FINISHED"
        actions.add("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        
        // ACTION_DISCOVERY_STARTED: Constant Value: "android.bluetooth.adapter.action.DISCOVERY_STARTED"
        actions.add("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        
        // ACTION_LOCAL_NAME_CHANGED: Constant Value: "android.bluetooth.adapter.action.LOCAL_NAME_CHANGED"
        actions.add("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED");
        
        // ACTION_REQUEST_DISCOVERABLE: Constant Value: "android.bluetooth.adapter.action.REQUEST_DISCOVERABLE"
        actions.add("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
        
        // ACTION_SCAN_MODE_CHANGED: Constant Value: "android.bluetooth.adapter.action.SCAN_MODE_CHANGED"
        actions.add("android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
        
        // ACTION_STATE_CHANGED: Constant Value: "android.bluetooth.adapter.action.STATE_CHANGED"
        actions.add("android.bluetooth.adapter.action.STATE_CHANGED");
        
        return actions;
    }
}
