package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.core.SizeFormatter;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.Unhook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage.LoadPackageParam;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import lib3c.lib3c_root;

/**
 * Xposed entry point installing the per-package hooks.
 *
 */
public class lib3c_apps implements IXposedHookLoadPackage 
{
    /**
     * Set from the first package loaded in this process and never reset.
     */
    public static ClassLoader classLoader;
    public static String      packageName;
    
    /**
     * Maps hook names to lib3c_hook. The same names are used to read config and appear in change
     * notifications.
     */
    public static final HashMap hooks = new HashMap();
    
    /**
     * Called for each package loaded into a process. The root status is reset on every call, but
     * only the first package is handled, since packageName is static.
     */
    @Override
    public void handleLoadPackage(LoadPackageParam lpparam) 
    {
        // ignore very bad finds...
        if (lpparam.packageName == null)
            return;
        
        // reset root status
        lib3c_root.rootReady = false;
        
        // ignore second time the system loads....
        if (packageName != null)
            return;
        
        // log active package name
        XposedBridge.log("Loading package " + lpparam.packageName + " in process " + lpparam.processName);
        
        // store package name and class loader
        packageName  = lpparam.packageName;
        classLoader  = lpparam.classLoader;
        
        // create and store hooks
        if (packageName.equals("android") || packageName.equals("system"))
        {
            // System packages get only the SD hook. Every package gets the crystal hook below.
            hooks.put("at_sd_apps", new lib3c_hook(new lib3c_app_lock_sd(), "at_sd_apps"));
        }
        else
        {
            XposedBridge.log("Applying all hooks to " + lpparam.processName);
            hooks.put("at_screen_apps", new lib3c_hook(new lib3c_app_screen(), "at_screen_apps"));
            hooks.put("at_full_screen_apps", new lib3c_hook(new lib3c_app_full_screen(), "at_full_screen_apps"));
            hooks.put("at_rotate_apps", new lib3c_hook(new lib3c_app_rotate(), "at_rotate_apps"));
            hooks.put("at_locked_apps", new lib3c_hook(new lib3c_app_locker(), "at_locked_apps"));
            hooks.put("at_nice_apps", new lib3c_hook(new lib3c_app_nicer(), "at_nice_apps"));
            hooks.put("at_limit_apps", new lib3c_hook(new lib3c_app_limit(), "at_limit_apps"));
            hooks.put("at_profile_apps", new lib3c_hook(new lib3c_app_profile(), "at_profile_apps"));
            hooks.put("at_permission_apps", new lib3c_hook(new lib3c_app_permissions(), "at_permission_apps"));
        }
        hooks.put("at_crystal_apps", new lib3c_hook(new lib3c_app_crystal(), "at_crystal_apps"));
        
        // dont hook the android process
        if (lpparam.processName != null && lpparam.processName.equals("android"))
        {
            // The hooks stay in the map but are never installed, because Application.onCreate is
            // not hooked for this process.
            XposedBridge.log("Not loading package " + lpparam.packageName + " in process " + lpparam.processName);
            return;
        }
        
        // need onApplicationCreate, patch Application.onCreate()
        XC_MethodHook onCreate = new XC_MethodHook() 
        {
            @SuppressLint("InlinedApi")
            @Override
            protected void afterHookedMethod(MethodHookParam param) 
            {
                // Runs after the app's own onCreate. thisObject is the Application, which serves
                // as the context for the hooks.
                XposedBridge.log("Loading onCreate for " + packageName + " hooks " + hooks.keySet().size());
                try 
                {
                    // make context available to helper
                    lib3c_xposed_helper.systemContext = (Context) param.thisObject;
                    
                    Date start = new Date();
                    
                    // preinstall hooks
                    String[] keys = (String[]) hooks.keySet().toArray(new String[0]);
                    for (String key : keys)
                    {
                        // instantiate and call hook method
                        lib3c_hook hk = (lib3c_hook) hooks.get(key);
                        if (hk == null)
                            XposedBridge.log("Hook " + key + " IS NULL!!!");
                        if (hk != null && hk.hookInterface.isRequired(hk.hookName, packageName))
                        {
                            // Skips hooks already installed, in case onCreate is reached again.
                            if (hk.hooks == null)
                            {
                                // appCreate runs only on this first install. Hooks installed later
                                // from notifications skip it.
                                hk.hookInterface.appCreate(lib3c_xposed_helper.systemContext);
                                hk.hooks = hk.hookInterface.hook();
                            }
                        }
                    }

                    // receive notifications from the main app
                    lib3c_xposed_provider.getNotified(packageName, null, new lib3c_xposed_provider.lib3c_xposed_callback()
                    {
                        @Override
                        public void notifyChanges(String hookName)
                        {
                            // disable/enable hook based on state
                            lib3c_hook hk = (lib3c_hook) hooks.get(hookName);
                            XposedBridge.log("Package " + packageName + " xposed notification - hook = " + hk + " (" + hookName + ", " + hooks.size() + ")!!!");
                            if (hk != null)
                            {
                                // Config is read again on each notification, and a hook that is no
                                // longer required is removed.
                                if (hk.hookInterface.isRequired(hk.hookName, packageName))
                                    hook(hk);
                                else
                                    unhook(hk);
                            }
                        }
                        
                        private void hook(lib3c_hook hk)
                        {
                            if (hk.hooks == null)
                            {
                                XposedBridge.log("Hooking: " + packageName + " from " + hk.hookName);
                                hk.hooks = hk.hookInterface.hook();
                            }
                            else
                            {
                                // Already hooked: reinstall only when the interface reports that
                                // its settings changed, unhooking first so no hook is doubled.
                                if (hk.hookInterface.rehook())
                                {
                                    unhook(hk);
                                    hook(hk);
                                }
                            }
                        }
                        
                        private void unhook(lib3c_hook hk)
                        {
                            if (hk.hooks != null)
                            {
                                XposedBridge.log("Unhooking: " + packageName + " from " + hk.hookName);
                                // The Xposed hooks are removed first, then the interface undoes
                                // its own changes. Clearing hooks lets the next notification
                                // install again.
                                for (Unhook hook : (Set<Unhook>) hk.hooks)
                                    hook.unhook();
                                hk.hookInterface.unhook();
                                hk.hooks = null;
                            }
                        }
                    });
                    
                    XposedBridge.log("Time to apply hook " + SizeFormatter.formatTime(new Date().getTime() - start.getTime()) + " for " + packageName);
                } 
                catch (Exception e) 
                {
                    // An exception skips the remaining keys and the notification listener
                    // registration. Hooks already installed stay in place.
                    XposedBridge.log("Failed to hook " + param.thisObject);
                    return;
                }
            }
        };
        XposedBridge.hookAllMethods(Application.class, "onCreate", onCreate);
    }
}
