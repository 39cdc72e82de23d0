/*
 * Blocks precise location. block() attaches callbacks to LocationManager methods, and each one
 * logs an ACCESS_FINE_LOCATION block and sets a result before the real method runs, which skips
 * it. Two callbacks are shared across several method names. One answers null, so location requests
 * and alerts never register. The other answers true, so status checks report enabled.
 * getLastKnownLocation gets an empty Location, and methods that exist only on newer releases are
 * hooked behind SDK checks.
 */
package lib3c.controls.xposed.blocks;

import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

public class at_block_access_fine_location implements ilib3c_block_interface {
	@Override
	public Set<XC_MethodHook.Unhook> block() {
		Set<XC_MethodHook.Unhook> hooks = new HashSet<>();

		// For locationManager.requestLocationUpdates(provider, listener, looper): remove onLocationChanged
		final XC_MethodHook requestLocationUpdatesNullHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_FINE_LOCATION", param);
				param.setResult(null);
			}
		};
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "requestLocationUpdates", requestLocationUpdatesNullHook);
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "requestLocationUpdates", requestLocationUpdatesNullHook);
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "requestLocationUpdates", requestLocationUpdatesNullHook);
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "requestLocationUpdates", requestLocationUpdatesNullHook);
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "requestLocationUpdates", requestLocationUpdatesNullHook);

		// For locationManager.addProximityAlert(lat, long, radius, expiration, intent): no-op
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "addProximityAlert", requestLocationUpdatesNullHook);

		// For locationManager.getLastKnownLocation(provider): return blank location
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "getLastKnownLocation", new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_FINE_LOCATION", param);
				// The requested provider name is put into a new Location whose coordinates and
				// other fields keep their defaults.
				String provider = (String) param.args[0];
				param.setResult(new Location(provider));
			}
		});

		// For locationManager.addNmeaListener: say that NMEA listeners are enabled
		final XC_MethodHook addNmeaListenerTrueHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param) {
				lib3c_xposed_helper.logXposedBlockedPermission("ACCESS_FINE_LOCATION", param);
				param.setResult(true);	// Cannot be null, of course
			}
		};

		// For locationManager.isProviderEnabled: say that all providers are enabled
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "isProviderEnabled", addNmeaListenerTrueHook);

		// For locationManager.addNmeaListener: say that NMEA listeners are enabled
		lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "addNmeaListener", addNmeaListenerTrueHook);

		// isLocationEnabled exists on LocationManager only from API 28, so it is hooked only
		// there.
		if (Build.VERSION.SDK_INT >= 28) {
			// For locationManager.isLocationEnabled: say that enabled
			lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "isLocationEnabled", addNmeaListenerTrueHook);
		}
		// getCurrentLocation exists only from API 30; with the null hook its consumer is never
		// invoked.
		if (Build.VERSION.SDK_INT >= 30) {
			// For locationManager.addNmeaListener: say that NMEA listeners are enabled
			lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "addNmeaListener", addNmeaListenerTrueHook);

			// For locationManager.getCurrentLocation: deny
			lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "getCurrentLocation", requestLocationUpdatesNullHook);
			lib3c_xposed_helper.attachHookAllMethods(hooks, LocationManager.class, "requestLocationUpdates", requestLocationUpdatesNullHook);
		}

		return hooks;
	}

	@Override
	public ArrayList<String> getActions() {
		return new ArrayList<>();
	}
}
