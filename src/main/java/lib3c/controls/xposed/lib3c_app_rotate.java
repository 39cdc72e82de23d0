package lib3c.controls.xposed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.Unhook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;
import java.util.WeakHashMap;

/**
 * Forces the screen orientation of a listed app. Its config entry is "<package>:<type>", type
 * being a RotateType ordinal; Free leaves the app alone.
 */
public class lib3c_app_rotate extends ilib3c_hook_interface
{
    public enum RotateType { Free, Auto, Landscape, Portrait }

    public RotateType type = RotateType.Free;

    /**
     * Activities changed here, with the orientation they asked for, so unhook can give it back.
     */
    public final WeakHashMap<Activity, Integer> changed = new WeakHashMap<>();

    @Override
    public void appCreate(Context context)
    {
    }

    // The hook is needed when the package is listed with a type other than Free
    @Override
    public boolean isRequired(String hook, String packageName)
    {
        String prefix = packageName + ":";
        for (String config : lib3c_xposed_provider.readConfig(packageName, hook))
        {
            if (config.startsWith(prefix))
            {
                try {
                    int ordinal = Integer.parseInt(config.substring(prefix.length()));
                    if (ordinal > 0 && ordinal < RotateType.values().length) {
                        type = RotateType.values()[ordinal];
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // not a valid type
                }
            }
        }
        return false;
    }

    @Override
    public boolean rehook()
    {
        return false;
    }

    @Override
    public Set<Unhook> hook()
    {
        XC_MethodHook onResume = new XC_MethodHook()
        {
            @Override
            protected void afterHookedMethod(MethodHookParam param)
            {
                Activity activity = (Activity) param.thisObject;
                if (!changed.containsKey(activity))
                    changed.put(activity, activity.getRequestedOrientation());
                activity.setRequestedOrientation(getOrientation(type));
            }
        };
        return XposedBridge.hookAllMethods(Activity.class, "onResume", onResume);
    }

    @Override
    public void unhook()
    {
        for (Activity activity : changed.keySet())
        {
            if (activity != null)
                activity.setRequestedOrientation(changed.get(activity));
        }
        changed.clear();
    }

    public static int getOrientation(RotateType type)
    {
        switch (RotateTypeSwitchMap.$SwitchMap$lib3c$controls$xposed$lib3c_app_rotate$RotateType[type.ordinal()])
        {
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            case 3:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            case 4:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}
