/*
 * Makes network-changing calls on ConnectivityManager and TelephonyManager do nothing. Each target
 * is answered before its real method runs by one of three stateless hooks. All three log
 * CHANGE_NETWORK_STATE and differ only in the value returned: null for void, 0 for int and false
 * for boolean. Each hook is matched to its target's return type, since a value of the wrong type,
 * or null for a primitive, would fail when handed back to the caller. getActions returns an empty
 * list.
 */
package lib3c.controls.xposed.blocks;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_change_network_state implements ilib3c_block_interface {



    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        XC_MethodHook result_void = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CHANGE_NETWORK_STATE", param);
                param.setResult(null);
            }
            
        };
        
        // Both network-feature calls return int, and each receives 0; the feature is neither
        // started nor stopped.
        XC_MethodHook result_zero = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CHANGE_NETWORK_STATE", param);
                param.setResult(0);
            }
            
        };
        
        // requestRouteToHost returns false, so the caller is told no route was added, and none is.
        XC_MethodHook result_false = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CHANGE_NETWORK_STATE", param);
                param.setResult(false);
            }
            
        };
        lib3c_xposed_helper.attachHookAllMethods(unhooks, ConnectivityManager.class, "setNetworkPreference", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, ConnectivityManager.class, "startUsingNetworkFeature", result_zero);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, ConnectivityManager.class, "stopUsingNetworkFeature", result_zero);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, ConnectivityManager.class, "requestRouteToHost", result_false);
        
        // Mobile data is neither turned on nor off by these calls; the same void hook is reused
        // for both attach calls.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, TelephonyManager.class, "setDataEnabled", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, TelephonyManager.class, "setDataEnabled", result_void);
        
        return unhooks;
    }

    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        return actions;
    }
}
