package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;

/**
 * WRITE_APN_SETTINGS
 */
public class at_block_write_apn_settings implements ilib3c_block_interface
{
    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        Set<XC_MethodHook.Unhook> hooks = new HashSet<>();

        // The APN table URI serves as both the authority list and the prefix match. Reads and
        // writes are blocked under one permission name.
        at_block_write_provider write = new at_block_write_provider("content://telephony/carriers", "WRITE_APN_SETTINGS");
        at_block_read_provider read = new at_block_read_provider("content://telephony/carriers", "WRITE_APN_SETTINGS");

        // Both hook sets are merged so that all of them can be unhooked together.
        hooks.addAll(write.block());
        hooks.addAll(read.block());

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        return new ArrayList<>();
    }
}
