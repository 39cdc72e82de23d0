/*
 * Blocks Wi-Fi changes made through WifiManager: disconnect, reconnect, reassociate, adding,
 * updating, removing, enabling and disabling networks, saving, scanning and switching the radio.
 * Two stateless hooks, both logging CHANGE_WIFI_STATE, cover these by return type: false for the
 * boolean methods and -1 for the two that return an int network id. All attach calls share the
 * unhooks set that block returns, and getActions returns an empty list.
 */
package lib3c.controls.xposed.blocks;

import android.net.wifi.WifiManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_change_wifi_state implements ilib3c_block_interface {


    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        // False tells each caller the request failed. For example, setWifiEnabled(true) leaves the
        // radio as it is and returns false.
        XC_MethodHook result_false = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CHANGE_WIFI_STATE", param);
                param.setResult(false);
            }
            
        };
        
        // addNetwork and updateNetwork return a network id, and -1 is the value WifiManager uses
        // for failure. No id is handed out that a later enableNetwork could use.
        XC_MethodHook result_minus_1 = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CHANGE_WIFI_STATE", param);
                param.setResult(-1);
            }
            
        };
        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "disconnect", result_false);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "reconnect", result_false);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "reassociate", result_false);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "addNetwork", result_minus_1);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "updateNetwork", result_minus_1);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "removeNetwork", result_false);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "enableNetwork", result_false);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "disableNetwork", result_false);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "saveConfiguration", result_false);

        // No scan starts, so this call produces no fresh scan results.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "startScan", result_false);

        lib3c_xposed_helper.attachHookAllMethods(unhooks, WifiManager.class, "setWifiEnabled", result_false);
        
        return unhooks;
    }

    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        return actions;
    }
}
