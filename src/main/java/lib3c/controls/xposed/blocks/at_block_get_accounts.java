package lib3c.controls.xposed.blocks;

import android.accounts.Account;
import android.accounts.AccountManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * GET_ACCOUNTS: the account lists come back empty.
 */
public class at_block_get_accounts implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook noAccountsHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("GET_ACCOUNTS", param);
                param.setResult(new Account[0]);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "getAccounts", noAccountsHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "getAccountsByType", noAccountsHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AccountManager.class, "getAccountsByTypeForPackage", noAccountsHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION);
        return actions;
    }
}
