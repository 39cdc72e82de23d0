package lib3c.controls.xposed.blocks;

import android.app.KeyguardManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * DISABLE_KEYGUARD: the keyguard can be neither disabled nor re-enabled or exited by the app.
 */
public class at_block_keyguard implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook skipHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("DISABLE_KEYGUARD", param);
                param.setResult(null);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, KeyguardManager.KeyguardLock.class, "disableKeyguard", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, KeyguardManager.KeyguardLock.class, "reenableKeyguard", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, KeyguardManager.class, "exitKeyguardSecurely", skipHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
