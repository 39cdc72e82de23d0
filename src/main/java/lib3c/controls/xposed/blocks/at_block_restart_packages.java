/*
 * Blocks ActivityManager.restartPackage. Each call is logged under RESTART_PACKAGE and given a
 * null result, so the body never runs and no package is restarted through it. The returned set of
 * handles lets the caller undo the hook.
 */
package lib3c.controls.xposed.blocks;

import android.app.ActivityManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_restart_packages implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        lib3c_xposed_helper.attachHookAllMethods(hooks, ActivityManager.class, "restartPackage", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("RESTART_PACKAGE", param);
                // restartPackage returns void, so null is the only result that fits.
                param.setResult(null);
            }
        });

        return hooks;
    }

    /**
     * No actions are tied to this block, so an empty list is returned.
     */
    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
