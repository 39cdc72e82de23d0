package lib3c.controls.xposed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.Unhook;
import de.robv.android.xposed.XposedBridge;

import java.util.Set;
import java.util.WeakHashMap;

public class lib3c_app_screen extends ilib3c_hook_interface
{
    /**
     * Weak keys let the decor views of finished activities be collected. Only views this hook
     * switched on are stored.
     */
    public final WeakHashMap keptViews = new WeakHashMap();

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
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean rehook()
    {
        return false;
    }

    // current method to hook/patch
    @Override
    public Set<Unhook> hook()
    {
        XC_MethodHook onResume = new XC_MethodHook() 
        {
            @Override
            protected void afterHookedMethod(MethodHookParam param) 
            {
                Activity activity = (Activity) param.thisObject;
                // This runs after onResume, so a keep-screen-on the app set itself is already
                // visible and is left out of keptViews.
                View view = activity.getWindow().getDecorView();
                // remember views changed here, so unhook can restore them
                if (!view.getKeepScreenOn())
                    keptViews.put(view, Boolean.TRUE);
                // set as screen not timing out
                view.setKeepScreenOn(true);
            }
        };
        return XposedBridge.hookAllMethods(Activity.class, "onResume", onResume);
    }
    
    @Override
    public void unhook()
    {
        // Resets only the recorded views, leaving alone the ones the app keeps on itself.
        for (View view : (Set<View>) keptViews.keySet())
        {
            if (view != null)
                view.setKeepScreenOn(false);
        }
        keptViews.clear();
    }
}
