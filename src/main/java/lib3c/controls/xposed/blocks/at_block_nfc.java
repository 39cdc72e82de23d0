package lib3c.controls.xposed.blocks;

import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * NFC: the device reports no NFC adapter, and NFC intents are not delivered.
 */
public class at_block_nfc implements ilib3c_block_interface {

    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();
        final XC_MethodHook noAdapterHook = new XC_MethodHook() {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) {
                lib3c_xposed_helper.logXposedBlockedPermission("NFC", param);
                param.setResult(null);
            }
        };

        lib3c_xposed_helper.attachHookAllMethods(hooks, NfcAdapter.class, "getDefaultAdapter", noAdapterHook);
        lib3c_xposed_helper.attachHookAllMethods(hooks, NfcManager.class, "getDefaultAdapter", noAdapterHook);

        return hooks;
    }

    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(NfcAdapter.ACTION_NDEF_DISCOVERED);
        actions.add(NfcAdapter.ACTION_TECH_DISCOVERED);
        actions.add(NfcAdapter.ACTION_TAG_DISCOVERED);
        actions.add(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        return actions;
    }
}
