/*
 * Masks Wi-Fi details. block() hooks five WifiManager methods by name, and each callback logs an
 * ACCESS_WIFI_STATE block and sets a result before the real method, which is then skipped. The
 * radio always reports enabled, while configured networks and scan results come back empty.
 * Connection and DHCP info are newly built objects with default contents. getActions() lists seven
 * WifiManager action names for this permission.
 */
package lib3c.controls.xposed.blocks;

import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_access_wifi_state implements ilib3c_block_interface {
	@Override
	public Set<XC_MethodHook.Unhook> block() {
		Set<XC_MethodHook.Unhook> hooks;

		hooks = new HashSet<>();

		// WiFi
		lib3c_xposed_helper.attachHookAllMethods(hooks, WifiManager.class, "getWifiState", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_WIFI_STATE", param);
				// Reports the enabled constant whatever the real radio state is.
				param.setResult(WifiManager.WIFI_STATE_ENABLED);
			}
		});
		lib3c_xposed_helper.attachHookAllMethods(hooks, WifiManager.class, "getConfiguredNetworks", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_WIFI_STATE", param);
				param.setResult(new ArrayList<>());
			}
		});
		lib3c_xposed_helper.attachHookAllMethods(hooks, WifiManager.class, "getConnectionInfo", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_WIFI_STATE", param);
				// WifiInfo's no-argument constructor is not public, so it is fetched as declared
				// and made accessible; a null parameter-type array means no parameters. A new
				// object is built on each call.
				Constructor<?> ctor = WifiInfo.class.getDeclaredConstructor((Class<?>[])null);
				ctor.setAccessible(true);
				WifiInfo ret = (WifiInfo) ctor.newInstance((Object[])null);
				param.setResult(ret);
			}
		});
		lib3c_xposed_helper.attachHookAllMethods(hooks, WifiManager.class, "getScanResults", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_WIFI_STATE", param);
				ArrayList<ScanResult> ret = new ArrayList<>();
				param.setResult(ret);
			}
		});
		// getDhcpInfo
		lib3c_xposed_helper.attachHookAllMethods(hooks, WifiManager.class, "getDhcpInfo", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_WIFI_STATE", param);
				// A new DhcpInfo, so its int address fields are all zero.
				DhcpInfo ret = new DhcpInfo();
				param.setResult(ret);
			}
		});

		return hooks;
	}

	@Override
	public ArrayList<String> getActions() {
		// A fresh list of seven Wi-Fi broadcast action names on each call.
		ArrayList<String> actions = new ArrayList<>();

		actions.add(WifiManager.ACTION_PICK_WIFI_NETWORK);
		actions.add(WifiManager.NETWORK_IDS_CHANGED_ACTION);
		actions.add(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		actions.add(WifiManager.RSSI_CHANGED_ACTION);
		actions.add(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		actions.add(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		actions.add(WifiManager.WIFI_STATE_CHANGED_ACTION);

		return actions;
	}
}
