/*
 * Builds one hook that logs CALL_PHONE and returns null in place of the real method. It hands that
 * hook to the helper with empty class and method name strings, then returns the set the helper was
 * given. getActions returns a new empty list each time.
 */
package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_call_phone implements ilib3c_block_interface {



    @Override
    public Set<XC_MethodHook.Unhook> block() {
        Set<XC_MethodHook.Unhook> unhooks = new HashSet<>();
        
        // Null is the result a void method needs; the hook reads no arguments and sets nothing
        // else.
        lib3c_xposed_helper.attachHookAllMethods(unhooks, "", "", new XC_MethodHook() {

            @Override
            public void beforeHookedMethod(MethodHookParam param) throws Throwable {
                lib3c_xposed_helper.logXposedBlockedPermission("CALL_PHONE", param);
                // return void
                param.setResult(null);
            }
            
        });
        
        return unhooks;
    }
    
    @Override
    public ArrayList<String> getActions() {
        ArrayList<String> actions = new ArrayList<>();
        
        return actions;
    }
}
