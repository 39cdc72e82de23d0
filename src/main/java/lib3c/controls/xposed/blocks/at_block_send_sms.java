/*
 * Attaches one shared hook to SmsManager's three send methods, for text, multipart text and data
 * messages. Each call is logged under SEND_SMS and skipped with a null result, so the send never
 * runs. The handles from all three attach calls go into one set for later unhooking.
 */
package lib3c.controls.xposed.blocks;

import android.telephony.SmsManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_send_sms implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        // The hook holds no state, so a single instance can serve every overload of all three
        // method names.
        XC_MethodHook xcMethodHook = new XC_MethodHook() {
            @Override
            public void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("SEND_SMS", param);
                param.setResult(null);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, SmsManager.class, "sendTextMessage", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, SmsManager.class, "sendMultipartTextMessage", xcMethodHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, SmsManager.class, "sendDataMessage", xcMethodHook);

        return hooks;
    }

    /**
     * No actions are tied to this block.
     */
    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
