package lib3c.controls.xposed.blocks;


import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * GET_PACKAGE_SIZE: size requests are dropped, so the observer is never called.
 */
public class at_block_get_package_size implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook skipHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("GET_PACKAGE_SIZE", param);
                param.setResult(null);
            }
        };

        // getPackageSizeInfo ends up in the hidden ApplicationPackageManager implementation.
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.app.ApplicationPackageManager", "getPackageSizeInfoAsUser", skipHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
