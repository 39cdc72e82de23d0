/*
 * Contract for a blocker that installs Xposed hooks, returning their unhook handles, and gives a
 * list of action strings.
 */
package lib3c.controls.xposed;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.Set;

public interface ilib3c_block_interface {
	Set<XC_MethodHook.Unhook> block();
	ArrayList<String> getActions();
}
