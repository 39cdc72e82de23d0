package lib3c.controls.xposed;

import de.robv.android.xposed.XC_MethodHook;

import java.util.Set;

/**
 * A named hook: its interface and, while installed, the Unhook handles of its Xposed hooks.
 */
public class lib3c_hook {
    public final ilib3c_hook_interface hookInterface;
    public final String hookName;
    public Set<XC_MethodHook.Unhook> hooks;

    public lib3c_hook(ilib3c_hook_interface hookInterface, String hookName) {
        this.hookInterface = hookInterface;
        this.hookName = hookName;
    }
}
