/*
 * Stops apps from reading battery statistics. block() registers one shared callback on two
 * internal classes named by string. The callback logs a BATTERY_STATS block and returns null
 * before the real getStatistics runs. getActions() adds no action names.
 */
package lib3c.controls.xposed.blocks;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_battery_stats implements ilib3c_block_interface {
	@Override
	public Set<XC_MethodHook.Unhook> block() {
		Set<XC_MethodHook.Unhook> hooks = new HashSet<>();

		final XC_MethodHook statisticsNullHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("BATTERY_STATS", param);
				param.setResult(null);
			}
		};
		// The interface and its Stub.Proxy class are named by string because they are internal and
		// cannot be written as class literals against the public SDK.
		lib3c_xposed_helper.attachHookAllMethods(hooks,"com.android.internal.app.IBatteryStats", "getStatistics", statisticsNullHook);
		lib3c_xposed_helper.attachHookAllMethods(hooks,"com.android.internal.app.IBatteryStats.Stub.Proxy", "getStatistics", statisticsNullHook);

		return hooks;
	}
	
	@Override
	public ArrayList<String> getActions() {
		return new ArrayList<>();
	}
}
