/*
 * Makes ContentResolver sync-status queries report no activity: isSyncActive and isSyncPending
 * answer false, getCurrentSync answers null, and getCurrentSyncs answers an empty list. Each hook
 * logs READ_SYNC_STATS and sets its result before the real method can run. Only the getCurrentSync
 * lookup is wrapped in a catch. A missing method there skips just that hook, while a missing
 * signature anywhere else propagates out of block().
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
 * Block READ_SYNC_STATS
 */
public class at_block_read_sync_stats implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();

        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "isSyncActive", Account.class, String.class, new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_STATS", param);
                        // This reports that no sync is running for the given account and
                        // authority.
                        param.setResult(false);
                    }
                }));

        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "isSyncPending", Account.class, String.class, new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_STATS", param);
                        param.setResult(false);
                    }
                }));

        // If this lookup fails, the hooks already in the set are kept and getCurrentSyncs is still
        // attempted.
        try {
            hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                    lib3c_apps.classLoader, "getCurrentSync", new XC_MethodHook() {
                        @Override
                        public void beforeHookedMethod(MethodHookParam param) {
                            lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_STATS", param);
                            // null is the method's own answer for "no sync in progress".
                            param.setResult(null);
                        }
                    }));
        }
        catch (Throwable ignored) {
        }

        hooks.add(XposedHelpers.findAndHookMethod("android.content.ContentResolver",
                lib3c_apps.classLoader, "getCurrentSyncs", new XC_MethodHook() {
                    @Override
                    public void beforeHookedMethod(MethodHookParam param) {
                        lib3c_xposed_helper.logXposedBlockedPermission("READ_SYNC_STATS", param);
                        // An empty list means no current syncs, and callers can iterate it without
                        // a null check.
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
