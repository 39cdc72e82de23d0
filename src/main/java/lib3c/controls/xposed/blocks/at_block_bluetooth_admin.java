/*
 * Intercepts five BluetoothAdapter control calls: cancelDiscovery, disable, enable, setName and
 * startDiscovery. One shared hook logs BLUETOOTH_ADMIN and answers true without running the real
 * method, so the adapter's power, name and discovery state stay unchanged while each caller is
 * told its request went through. getActions returns an empty list.
 */
package lib3c.controls.xposed.blocks;

import android.bluetooth.BluetoothAdapter;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_bluetooth_admin implements ilib3c_block_interface {



    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        // The hook sets true, the boolean these adapter methods return on success. It keeps no
        // state, so one instance serves all five methods.
        XC_MethodHook result_false = new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("BLUETOOTH_ADMIN", param);
                param.setResult(true);
            }
            
        };
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "cancelDiscovery", result_false);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "disable", result_false);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "enable", result_false);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "setName", result_false);
        
        lib3c_xposed_helper.attachHookAllMethods(unhooks, BluetoothAdapter.class, "startDiscovery", result_false);
        
        return unhooks;
    }


    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        return actions;
    }
}
