package lib3c.controls.xposed.blocks;

import android.accounts.AccountManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * MANAGE_ACCOUNTS: accounts and their passwords cannot be added, removed or changed.
 */
public class at_block_manage_accounts implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook skipHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("MANAGE_ACCOUNTS", param);
                param.setResult(null);
            }
        };
        final XC_MethodHook failHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("MANAGE_ACCOUNTS", param);
                param.setResult(false);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "clearPassword", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "setPassword", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "addAccountExplicitly", failHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "removeAccountExplicitly", failHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
