/*
 * Keeps the app from changing sync settings. Five ContentResolver methods (setSyncAutomatically,
 * setIsSyncable, setMasterSyncAutomatically, addPeriodicSync and removePeriodicSync) share one
 * before-hook that logs WRITE_SYNC_SETTINGS and skips the call.
 */
package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * WRITE_SYNC_SETTINGS
 */
public class at_block_write_sync_settings implements ilib3c_block_interface
{
    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        HashSet<XC_MethodHook.Unhook> hooks = new HashSet<>();

        XC_MethodHook blockTurnSyncOn = new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                lib3c_xposed_helper.logXposedBlockedPermission("WRITE_SYNC_SETTINGS", param);
                // A null result before the call means the setting is never written. These are void
                // methods in the public API, so callers see no difference in return value.
                param.setResult(null);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.content.ContentResolver", "setSyncAutomatically", blockTurnSyncOn);

        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.content.ContentResolver", "setIsSyncable", blockTurnSyncOn);
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.content.ContentResolver", "setMasterSyncAutomatically", blockTurnSyncOn);
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.content.ContentResolver", "removePeriodicSync", blockTurnSyncOn);
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.content.ContentResolver", "addPeriodicSync", blockTurnSyncOn);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        // A new empty list per call; no actions are listed for this block.
        return new ArrayList<>();
    }
}
