/*
 * Silences vibration for the app. vibrate and cancel on android.os.SystemVibrator are replaced
 * outright, and notifications passed to NotificationManager.notify have the DEFAULT_VIBRATE flag
 * cleared before they are posted. The Unhook handles from all three attachments are returned
 * together.
 */
package lib3c.controls.xposed.blocks;

import android.app.Notification;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodReplacement;
import de.robv.android.xposed.XposedBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * VIBRATE
 */
public class at_block_vibrate implements ilib3c_block_interface
{

    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        HashSet<XC_MethodHook.Unhook> hooks = new HashSet<>();

        // As an XC_MethodReplacement, it means the original method never runs; null serves as the
        // return value.
        XC_MethodReplacement silenceCall = new XC_MethodReplacement()
        {
            @Override
            public Object replaceHookedMethod(MethodHookParam param)
            {
                lib3c_xposed_helper.logXposedBlockedPermission("VIBRATE", param);
                return null;
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.os.SystemVibrator", "vibrate", silenceCall);
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.os.SystemVibrator", "cancel", silenceCall);

        // strip the vibrate default from posted notifications
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.app.NotificationManager", "notify", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                // Only overloads whose third argument is a Notification are edited, such as
                // notify(tag, id, notification); a shorter argument list passes through untouched.
                if (param.args.length >= 3 && param.args[2] instanceof Notification)
                {
                    Notification n = (Notification) param.args[2];
                    if ((n.defaults & Notification.DEFAULT_VIBRATE) == Notification.DEFAULT_VIBRATE)
                    {
                        XposedBridge.log("Blocked VIBRATE permission");
                    }
                    // The flag is cleared whether or not it was set. With defaults 3
                    // (DEFAULT_SOUND 1 plus DEFAULT_VIBRATE 2) the result is 1, so sound stays.
                    n.defaults &= ~Notification.DEFAULT_VIBRATE;
                }
            }
        });

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        return new ArrayList<>();
    }
}
