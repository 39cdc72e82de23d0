package lib3c.controls.xposed.blocks;

import android.app.ActivityManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * GET_TASKS: the running and recent task lists come back empty.
 */
public class at_block_get_tasks implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook noTasksHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("GET_TASKS", param);
                param.setResult(new ArrayList<>());
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, ActivityManager.class, "getRunningTasks", noTasksHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, ActivityManager.class, "getRecentTasks", noTasksHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
