/*
 * Keeps hooked apps from taking or dropping a Wi-Fi multicast lock. acquire and release on
 * WifiManager.MulticastLock log CHANGE_WIFI_MULTICAST_STATE and are answered with null before they
 * run. The nested class is named as a string in binary form, with $ between outer and inner name,
 * which is the form class lookup by name expects. getActions returns an empty list.
 */
package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_change_wifi_multicast_state implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        // Null fits both void lock methods, and one stateless instance serves both.
        XC_MethodHook result_void = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("CHANGE_WIFI_MULTICAST_STATE", param);
                param.setResult(null);
            }
            
        };
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.net.wifi.WifiManager$MulticastLock", "acquire", result_void);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "android.net.wifi.WifiManager$MulticastLock", "release", result_void);
        
        return unhooks;
    }

    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        return actions;
    }
}
