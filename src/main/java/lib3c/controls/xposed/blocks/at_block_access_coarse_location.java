/*
 * Hides cell-based location from the hooked app. Each callback that block() installs runs before a
 * TelephonyManager or LocationManager method and logs the blocked ACCESS_COARSE_LOCATION use
 * through the helper. It then either trims the call's arguments or sets a replacement result so
 * the real method is skipped. All callbacks go through the one hooks set, which block() passes to
 * every attach call and then returns. getActions() contributes no action names.
 */
package lib3c.controls.xposed.blocks;

import android.annotation.SuppressLint;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import de.robv.android.xposed.XC_MethodHook;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_access_coarse_location implements ilib3c_block_interface {
	@Override
	public Set<XC_MethodHook.Unhook> block() {
		Set<XC_MethodHook.Unhook> hooks = new HashSet<>();

		// Block listening to cell changes (bit 0x00000010)
		lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "listen", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				// args[1] holds the events mask
				int mask = (int) param.args[1];
				// Only the cell-location bit is cleared and logged; other requested events pass
				// through. For example, a mask of 0x11 (0x01 plus the cell bit 0x10) becomes 0x01.
				if ((mask & PhoneStateListener.LISTEN_CELL_LOCATION) != 0) {
					lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_COARSE_LOCATION", param);
					mask &= ~PhoneStateListener.LISTEN_CELL_LOCATION;
				}
				// Written back even when unchanged; since no result is set, the real listen()
				// still runs with this mask.
				param.args[1] = mask;
			}
		});

		// getNeighboringCellInfo: empty list
		lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getNeighboringCellInfo", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_COARSE_LOCATION", param);
				// Setting a result in the before callback skips the real call, so the app gets an
				// empty mutable list instead of cell data.
				param.setResult(new ArrayList<>());
			}
		});

		// getAllCellInfo: empty list
		lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getAllCellInfo", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_COARSE_LOCATION", param);
				param.setResult(new ArrayList<>());
			}
		});

		// getCellLocation: get empty cell location
		lib3c_xposed_helper.attachHookAllMethods(hooks, TelephonyManager.class, "getCellLocation", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_COARSE_LOCATION", param);
				// CellLocation.getEmpty() yields the platform's empty cell location, so the radio
				// is never asked.
				param.setResult(CellLocation.getEmpty());
			}
		});

		// getProvider: fake network provider
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "getProvider", new XC_MethodHook() {
			@SuppressLint("PrivateAPI")
			@Override
			protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
				String name = (String) param.args[0];
				// Any other provider name gets no result here, so the real getProvider runs
				// unchanged; a null name also falls through because equals is called on the
				// constant.
				if (LocationManager.NETWORK_PROVIDER.equals(name)) {
					// Returns a fake LocationProvider object instead of the actual system provider
					Object[] vargs = new Object[2];
					vargs[0] = name;
					// Constructor for LocationProvider is hidden
					Class<?> providerPropertiesClass = Class.forName("com.android.internal.location.ProviderProperties");
					Class<?>[] providerProperties = {
							String.class,
							providerPropertiesClass
					};
					Constructor<?> ctorPP = providerPropertiesClass.getConstructor(
							boolean.class,
							boolean.class,
							boolean.class,
							boolean.class,
							boolean.class,
							boolean.class,
							boolean.class,
							int.class,
							int.class
					);
					ctorPP.setAccessible(true);
					// Seven false flags and two int values of 1, matching the nine-parameter
					// signature looked up above; their order must track that signature.
					vargs[1] = ctorPP.newInstance(
						Boolean.FALSE,
						Boolean.FALSE,
						Boolean.FALSE,
						Boolean.FALSE,
						Boolean.FALSE,
						Boolean.FALSE,
						Boolean.FALSE,
						1,
						1
					);
					// The (String, ProviderProperties) constructor; vargs supplies the name and
					// the properties object in that order.
					Constructor<?> ctor = LocationProvider.class.getConstructor(providerProperties);
					ctor.setAccessible(true);
					// Logged only after both objects were built, so a reflection failure leaves no
					// block entry.
					lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_COARSE_LOCATION", param);
					param.setResult(ctor.newInstance(vargs));
				}
			}
		});

		return hooks;
	}

	@Override
	public ArrayList<String> getActions() {
		return new ArrayList<>();
	}
}
