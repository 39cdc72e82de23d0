package lib3c.controls.xposed.blocks;

import android.telephony.TelephonyManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * READ_PHONE_STATE: device and subscriber identities come back empty, the phone is idle and no state listener is registered.
 */
public class at_block_read_phone_state implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook nullHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("READ_PHONE_STATE", param);
                param.setResult(null);
            }
        };
        final XC_MethodHook idleHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("READ_PHONE_STATE", param);
                param.setResult(TelephonyManager.CALL_STATE_IDLE);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getDeviceId", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getImei", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getMeid", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getSubscriberId", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getSimSerialNumber", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getLine1Number", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getVoiceMailNumber", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "listen", nullHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getCallState", idleHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        return actions;
    }
}
