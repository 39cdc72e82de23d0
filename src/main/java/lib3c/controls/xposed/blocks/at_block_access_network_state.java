/*
 * Hides network connectivity details. block() builds three reusable callbacks that set null, true
 * or zero, plus one empty-array callback, and attaches them to ConnectivityManager methods by
 * name. Each logs an ACCESS_NETWORK_STATE block and sets the result before the real method runs,
 * so the framework is not queried. Apps thus see no active or listed networks, yet are told that
 * mobile data is on, networks are supported and the active network is metered. getActions()
 * reports the connectivity-change action.
 */
package lib3c.controls.xposed.blocks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_access_network_state implements ilib3c_block_interface {
	@Override
	public Set<XC_MethodHook.Unhook> block() {
		Set<XC_MethodHook.Unhook> hooks;

		hooks = new HashSet<>();

		// ConnectivityManager
		final XC_MethodHook networkInfoNullHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_NETWORK_STATE", param);
				param.setResult(null);
			}
		};
		final XC_MethodHook booleanTrueHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_NETWORK_STATE", param);
				param.setResult(true);
			}
		};
		// A boxed 0 fits getNetworkPreference's int return type.
		final XC_MethodHook intZeroHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_NETWORK_STATE", param);
				param.setResult(0);
			}
		};

		// For connectivityManager.getNetworkInfo(): return null
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getNetworkInfo", networkInfoNullHook);

		// For connectivityManager.getNetworkPreference(): return 0
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getNetworkPreference", intZeroHook);

		// For connectivityManager.getActiveNetworkInfo(): return null
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getActiveNetworkInfo", networkInfoNullHook);

		// For connectivityManager.getAllNetworkInfo(): return empty
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getAllNetworkInfo", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_NETWORK_STATE", param);
				// A zero-length array rather than null, so callers that loop over the result
				// simply see no entries.
				param.setResult(new NetworkInfo[0]);
			}
		});

		// For connectivityManager.isNetworkSupported: return true
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "isNetworkSupported", booleanTrueHook);

		// For connectivityManager.getLinkProperties: return null
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getLinkProperties", networkInfoNullHook);

		// For connectivityManager.getMobileDataEnabled: return on
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getMobileDataEnabled", booleanTrueHook);

		// For connectivityManager.isActiveNetworkMetered: return metered true
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "isActiveNetworkMetered", booleanTrueHook);

		// For connectivityManager.getActiveNetworkQuotaInfo: return null
		lib3c_xposed_helper.attachHookAllMethods(hooks, ConnectivityManager.class, "getActiveNetworkQuotaInfo", networkInfoNullHook);

		return hooks;
	}

	@Override
	public ArrayList<String> getActions() {
		// Holds a single entry, the connectivity-change broadcast action name.
		ArrayList<String> actions = new ArrayList<>();

		actions.add(ConnectivityManager.CONNECTIVITY_ACTION);

		return actions;
	}
}
