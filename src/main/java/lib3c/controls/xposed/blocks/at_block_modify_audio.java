package lib3c.controls.xposed.blocks;

import android.media.AudioManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * MODIFY_AUDIO_SETTINGS: the global audio settings calls are skipped.
 */
public class at_block_modify_audio implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook skipHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("MODIFY_AUDIO_SETTINGS", param);
                param.setResult(null);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioManager.class, "setMode", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioManager.class, "setSpeakerphoneOn", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioManager.class, "setMicrophoneMute", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioManager.class, "setBluetoothScoOn", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioManager.class, "startBluetoothSco", skipHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, AudioManager.class, "stopBluetoothSco", skipHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        return new ArrayList<>();
    }
}
