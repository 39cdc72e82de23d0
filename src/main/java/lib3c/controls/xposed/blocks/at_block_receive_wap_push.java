/*
 * Registers a single hook through attachHookAllMethods. The hook logs the call as blocked and sets
 * a null result, so the original body never runs.
 */
package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Block RECEIVE_WAP_PUSH
 */
public class at_block_receive_wap_push implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        lib3c_xposed_helper.attachHookAllMethods(hooks, "", "", new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) throws Throwable {
                // The label logged here is "WAP_PUSH", so anything that filters the log by
                // permission must use this exact string.
                lib3c_xposed_helper.logXposedBlockedPermission("WAP_PUSH", param);
                param.setResult(null);
            }
        });

        return hooks;
    }

    /**
     * No actions are tied to this block.
     */
    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
