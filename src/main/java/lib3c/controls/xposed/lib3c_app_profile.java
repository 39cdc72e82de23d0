package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.StringUtils2;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.Unhook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;

public class lib3c_app_profile extends ilib3c_hook_interface
{
    /**
     * Counts started activities in this process. It is static so all Activity instances share it.
     */
    public static int startedCount;
    
    @SuppressLint("InlinedApi")
    private void requestProfileChange(Context context, String packageName, boolean restore)
    {
        Intent intent = new Intent("lib3c.watch.package");
        intent.setClassName("ccc71.am", "ccc71.at.receivers.at_tweaker");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null package name tells the receiver to restore the profile instead of changing it.
        intent.putExtra("ccc71.at.packagename", (restore ? null : packageName));
        
        context.sendBroadcast(intent);
    }

    /**
     ** lib3c_hook_interface interface.
     **/
    
    // initialize static content
    @Override
    public void appCreate(Context context)
    {
    }

    // does this hook needs to be applied
    @Override
    public boolean isRequired(String hook, String packageName)
    {
        String[] configs = lib3c_xposed_provider.readConfig(packageName, hook);
        for (String config : configs)
        {
            if (config.equals(packageName))
            {
                // log this
                XposedBridge.log(StringUtils2.concat3("Package ", packageName, " monitored for profile changes"));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean rehook()
    {
        // Config changes go through isRequired, and installed hooks stay as they are.
        return false;
    }

    // current method to hook/patch
    @Override
    public Set<Unhook> hook()
    {
        XC_MethodHook onStart = new XC_MethodHook() 
        {
            @Override
            protected void afterHookedMethod(MethodHookParam param) 
            {
                XposedBridge.log("Package " + ((Activity)param.thisObject).getApplicationInfo().packageName + " started " + startedCount);
                // Only the change from 0 to 1 requests the profile. Later activities just raise
                // the count.
                if (startedCount++ == 0)
                {
                    // only for 1st activity in package (package is started)
                    Activity activity = (Activity) param.thisObject;
                    String packageName = activity.getApplicationInfo().packageName;
                    XposedBridge.log(StringUtils2.concat3("Package ", packageName," started, request profile change"));
                    
                    requestProfileChange(activity, packageName, false);
                }
            }
        };
        
        XC_MethodHook onStop = new XC_MethodHook() 
        {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) 
            {
                XposedBridge.log("Package " + ((Activity)param.thisObject).getApplicationInfo().packageName + " stopped " + startedCount);
                // The count drops in the before hook and is clamped to 0, because stops can
                // outnumber starts, for example for activities started before the hook was
                // installed.
                if (--startedCount <= 0)
                {
                    // reset activity count to 0 (just in case)
                    startedCount = 0;
                    
                    // only for last activity in package (package is terminated)
                    final Activity activity = (Activity) param.thisObject;
                    // On rotation the same activity restarts at once. Its onStart then finds the
                    // count at 0 and requests the profile again, so no restore is sent.
                    if (! activity.isChangingConfigurations())
                    {
                        // only if not changing configuration (meaning rotating or something)
                        String packageName = activity.getApplicationInfo().packageName;
                        XposedBridge.log(StringUtils2.concat3("Package ", packageName," terminated, request profile restore"));
                        
                        requestProfileChange(activity, packageName, true);
                    }
                }
            }
        };
        
        Set<Unhook> hooks = XposedBridge.hookAllMethods(Activity.class, "onStart", onStart);
        hooks.addAll(XposedBridge.hookAllMethods(Activity.class, "onStop", onStop));
        return hooks;
    }

    @Override
    public void unhook()
    {
    }
}
