/*
 * Base class for one Xposed hook: subclasses install hooks and return their unhook handles, say
 * whether they need rehooking, react to app creation and remove their hooks.
 */
package lib3c.controls.xposed;

import android.content.Context;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;

public abstract class ilib3c_hook_interface {
	
	public boolean isRequired(String preference, String packageName) {
		String[] other = lib3c_xposed_provider.readConfig(packageName, preference);
		// A hook counts as required whenever the package's config entry for the preference has at
		// least one value.
		boolean val = (other.length != 0);
		XposedBridge.log("Hook " +  this.getClass().getSimpleName() + " is required: " + val);
		return val;
	}
	
	public abstract Set<XC_MethodHook.Unhook> hook();
	
	public abstract boolean rehook();
	
	public abstract void appCreate(Context ctxt);
	
	public abstract void unhook();
}
