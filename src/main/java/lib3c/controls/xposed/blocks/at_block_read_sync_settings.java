/*
 * Replaces four ContentResolver sync-settings getters with fixed answers: master sync and
 * per-account auto-sync read as off, syncable state reads as 0, and periodic syncs come back as an
 * empty list. Each hook logs READ_SYNC_SETTINGS and sets its result before the real method runs,
 * so the framework is never asked. Methods are found by exact parameter types through
 * lib3c_apps.classLoader. findAndHookMethod throws if a signature is absent, which ends block()
 * before the later hooks are added.
 */
package lib3c.controls.xposed.blocks;

import android.accounts.Account;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_apps;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * Block READ_SYNC_SETTINGS
 */
public class at_block_read_sync_settings implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "getMasterSyncAutomatically", new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_SETTINGS", param);
                        // A false result means the caller sees global auto-sync as switched off.
                        param.setResult(false);
                    }
                }));

        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "getIsSyncable", Account.class, String.class, new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_SETTINGS", param);
                        // 0 is the value getIsSyncable uses for "not syncable", as opposed to
                        // positive (syncable) or negative (unknown).
                        param.setResult(0);
                    }
                }));

        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "getSyncAutomatically", Account.class, String.class, new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_SETTINGS", param);
                        // The named account and authority both report auto-sync as off.
                        param.setResult(false);
                    }
                }));

        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "getPeriodicSyncs", Account.class, String.class, new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_SETTINGS", param);
                        // An empty list is returned instead of null, so callers that iterate the
                        // result keep working.
                        param.setResult(new ArrayList<>());
                    }
                }));

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
