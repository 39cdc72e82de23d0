package lib3c.controls.xposed.blocks;

import android.app.ActivityManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * KILL_BACKGROUND_PROCESSES: requests to kill background processes are skipped.
 */
public class at_block_kill_background implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook skipHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("KILL_BACKGROUND_PROCESSES", param);
                param.setResult(null);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, ActivityManager.class, "killBackgroundProcesses", skipHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
