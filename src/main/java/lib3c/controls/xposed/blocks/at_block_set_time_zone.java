/*
 * Registers one before-hook through lib3c_xposed_helper, using the class and method strings passed
 * here, that logs a SET_TIME_ZONE block and sets a null result so the hooked method body is
 * skipped; block() returns the collected Unhook handles.
 */
package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * SET_TIME_ZONE
 */
public class at_block_set_time_zone implements ilib3c_block_interface
{

    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        HashSet<XC_MethodHook.Unhook> hooks = new HashSet<>();

        lib3c_xposed_helper.attachHookAllMethods(hooks, "", "", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param) throws Throwable
            {
                lib3c_xposed_helper.logXposedBlockedPermission("SET_TIME_ZONE", param);
                param.setResult(null);
            }
        });

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        // Callers get a new, empty list on each call.
        return new ArrayList<>();
    }
}
