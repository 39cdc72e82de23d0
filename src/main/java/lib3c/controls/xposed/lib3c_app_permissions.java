package lib3c.controls.xposed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;

import app.core.AndroidUtils;
import app.core.StringUtils2;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XC_MethodHook.Unhook;
import de.robv.android.xposed.XposedBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import lib3c.controls.xposed.blocks.at_block_access_coarse_location;
import lib3c.controls.xposed.blocks.at_block_access_fine_location;
import lib3c.controls.xposed.blocks.at_block_access_network_state;
import lib3c.controls.xposed.blocks.at_block_access_wifi_state;
import lib3c.controls.xposed.blocks.at_block_battery_stats;
import lib3c.controls.xposed.blocks.at_block_bluetooth;
import lib3c.controls.xposed.blocks.at_block_bluetooth_admin;
import lib3c.controls.xposed.blocks.at_block_camera;
import lib3c.controls.xposed.blocks.at_block_change_network_state;
import lib3c.controls.xposed.blocks.at_block_change_wifi_multicast_state;
import lib3c.controls.xposed.blocks.at_block_change_wifi_state;
import lib3c.controls.xposed.blocks.at_block_get_accounts;
import lib3c.controls.xposed.blocks.at_block_get_package_size;
import lib3c.controls.xposed.blocks.at_block_get_tasks;
import lib3c.controls.xposed.blocks.at_block_keyguard;
import lib3c.controls.xposed.blocks.at_block_kill_background;
import lib3c.controls.xposed.blocks.at_block_manage_accounts;
import lib3c.controls.xposed.blocks.at_block_modify_audio;
import lib3c.controls.xposed.blocks.at_block_nfc;
import lib3c.controls.xposed.blocks.at_block_read_phone_state;
import lib3c.controls.xposed.blocks.at_block_read_provider;
import lib3c.controls.xposed.blocks.at_block_read_sync_settings;
import lib3c.controls.xposed.blocks.at_block_read_sync_stats;
import lib3c.controls.xposed.blocks.at_block_record_audio;
import lib3c.controls.xposed.blocks.at_block_restart_packages;
import lib3c.controls.xposed.blocks.at_block_send_sms;
import lib3c.controls.xposed.blocks.at_block_use_credentials;
import lib3c.controls.xposed.blocks.at_block_vibrate;
import lib3c.controls.xposed.blocks.at_block_wake_lock;
import lib3c.controls.xposed.blocks.at_block_write_apn_settings;
import lib3c.controls.xposed.blocks.at_block_write_provider;
import lib3c.controls.xposed.blocks.at_block_write_sync_settings;

/**
 * Per-app permission blocker. Maps permission names to block objects, and for a package installs
 * the hooks of each permission listed in its config entry.
 */
public class lib3c_app_permissions extends ilib3c_hook_interface 
{
    public        String[]            permissions;
    public        String[]            lastPermissions;
    /**
     * Keys are permission names without a prefix and values are ilib3c_block_interface instances.
     * It is filled once by init().
     */
    public  final HashMap             blocks          = new HashMap();

    // merge two hook sets, either may be null
    private Set<Unhook> addHooks(Set<Unhook> hooks1, Set<Unhook> hooks2)
    {
        // Returns hooks2 itself when hooks1 is null, so later merges add into that set.
        if (hooks1 == null)
            return hooks2;
        hooks1.addAll(hooks2);
        return hooks1;
    }
    
    /**
     * Installs two hooks that share the action list. One drops delivery of matching intents; the
     * other strips matching actions from filters registered at runtime.
     */
    private Set<Unhook> blockReceivers(final ArrayList<String> actions)
    {
        Set<Unhook> ret = new HashSet<>();
        
        XC_MethodHook onReceive = new XC_MethodHook() 
        {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) 
            {
                // disable any call to receivers for blocked actions
                if (param != null && param.args != null && param.args.length > 1)
                {
                    // For onReceive(Context, Intent) the intent is the second argument.
                    if (param.args[1] instanceof Intent)
                    {
                        Intent intent = (Intent) param.args[1];
                        String action = intent.getAction();
                        if (actions.contains(action))
                        {
                            XposedBridge.log(StringUtils2.append("Blocked intent for action : ", action));
                            // Setting a result in the before hook skips the original onReceive.
                            param.setResult(null);
                        }
                    }
                }
            }
        };
        ret.addAll(XposedBridge.hookAllMethods(BroadcastReceiver.class, "onReceive", onReceive));
        
        // catch/modify any receivers dynamically installed 
        XC_MethodHook registerReceiver = new XC_MethodHook() 
        {
            @Override
            protected void beforeHookedMethod(MethodHookParam param) 
            {
                // remove blocked actions from registered intent filters
                if (param != null && param.args != null && param.args.length > 1)
                {
                    // The registerReceiver overloads take the IntentFilter as their second
                    // argument.
                    if (param.args[1] instanceof IntentFilter)
                    {
                        IntentFilter intent = (IntentFilter) param.args[1];
                        XposedBridge.log("Register: " + intent);
                        Iterator<String> it = intent.actionsIterator();
                        while (it.hasNext())
                        {
                            String action = it.next();
                            if (actions.contains(action))
                            {
                                XposedBridge.log(StringUtils2.append("Removed intent filter for action : ", action));
                                // Edits the caller's filter in place before registration, so the
                                // receiver is never registered for these actions.
                                it.remove();
                            }
                        }
                    }
                }
            }
        };
        ret.addAll(XposedBridge.hookAllMethods(Context.class, "registerReceiver", registerReceiver));
        return ret;
    }
    
    /**
     ** More or less official permissions, with additional hooks where we can control them
     **/

    @SuppressLint("InlinedApi")
    private void init()
    {
        // only once
        if (blocks.size() != 0) 
            return;
        
        // The size check above makes init() fill the map only once, even though several entry
        // points call it. getPermissions must therefore leave the map non-empty.
        blocks.put("ACCESS_COARSE_LOCATION", new at_block_access_coarse_location());
        blocks.put("ACCESS_FINE_LOCATION", new at_block_access_fine_location());
        blocks.put("ACCESS_NETWORK_STATE", new at_block_access_network_state());
        blocks.put("ACCESS_WIFI_STATE", new at_block_access_wifi_state());
        blocks.put("BATTERY_STATS", new at_block_battery_stats());
        blocks.put("CAMERA", new at_block_camera());
        blocks.put("CHANGE_NETWORK_STATE", new at_block_change_network_state());
        blocks.put("CHANGE_WIFI_MULTICAST_STATE", new at_block_change_wifi_multicast_state());
        blocks.put("CHANGE_WIFI_STATE", new at_block_change_wifi_state());
        blocks.put("GET_ACCOUNTS", new at_block_get_accounts());
        blocks.put("GET_PACKAGE_SIZE", new at_block_get_package_size());
        blocks.put("GET_TASKS", new at_block_get_tasks());
        blocks.put("KILL_BACKGROUND_PROCESSES", new at_block_kill_background());
        blocks.put("MANAGE_ACCOUNTS", new at_block_manage_accounts());
        
        // BLOCK READS / WRITES
        blocks.put("READ_CALENDAR", new at_block_read_provider("com.android.calendar", "READ_CALENDAR"));
        // Provider blocks take one or more authorities or URIs separated by '|', plus the
        // permission name.
        blocks.put("READ_CALL_LOG", new at_block_read_provider("call_log", "READ_CALL_LOG"));
        blocks.put("READ_CONTACTS", new at_block_read_provider("com.android.contacts|contacts", "READ_CONTACTS"));
        blocks.put("READ_HISTORY_BOOKMARKS", new at_block_read_provider("com.android.browser", "READ_HISTORY_BOOKMARKS"));
        blocks.put("READ_PHONE_STATE", new at_block_read_phone_state());
        blocks.put("READ_SMS", new at_block_read_provider("sms|mms|mms-sms", "READ_SMS"));
        blocks.put("READ_SYNC_SETTINGS", new at_block_read_sync_settings());
        blocks.put("READ_SYNC_STATS", new at_block_read_sync_stats());
        blocks.put("RESTART_PACKAGES", new at_block_restart_packages());
        blocks.put("SEND_SMS", new at_block_send_sms());
        blocks.put("USE_CREDENTIALS", new at_block_use_credentials());
        blocks.put("VIBRATE", new at_block_vibrate());
        blocks.put("WAKE_LOCK", new at_block_wake_lock());
        blocks.put("WRITE_APN_SETTINGS", new at_block_write_apn_settings());
        blocks.put("WRITE_CALENDAR", new at_block_write_provider("com.android.calendar|calendars|calendar", "WRITE_CALENDAR"));
        blocks.put("WRITE_CALL_LOG", new at_block_write_provider("call_log", "WRITE_CALL_LOG"));
        blocks.put("WRITE_CONTACTS", new at_block_write_provider("com.android.contacts|contacts", "WRITE_CONTACTS"));
        blocks.put("WRITE_HISTORY_BOOKMARKS", new at_block_write_provider("com.android.browser", "WRITE_HISTORY_BOOKMARKS"));
        blocks.put("WRITE_SMS", new at_block_write_provider("sms|mms|mms-sms", "WRITE_SMS"));
        blocks.put("WRITE_SYNC_SETTINGS", new at_block_write_sync_settings());
        // User Dictionary
        blocks.put("READ_USER_DICTIONARY", new at_block_read_provider("user_dictionary", "READ_USER_DICTIONARY"));
        blocks.put("WRITE_USER_DICTIONARY", new at_block_write_provider("user_dictionary", "WRITE_USER_DICTIONARY"));
        // Audio settings / Audio record
        blocks.put("MODIFY_AUDIO_SETTINGS", new at_block_modify_audio());
        blocks.put("RECORD_AUDIO", new at_block_record_audio());
        // Disable keyguard
        blocks.put("DISABLE_KEYGUARD", new at_block_keyguard());
        // Modify system settings
        blocks.put("WRITE_SECURE_SETTINGS", new at_block_write_provider(Settings.Secure.CONTENT_URI.toString(), "WRITE_SECURE_SETTINGS"));
        blocks.put("WRITE_SETTINGS", new at_block_write_provider("settings", "WRITE_SETTINGS"));
        
        // BLUETOOTH, NFC
        blocks.put("BLUETOOTH", new at_block_bluetooth());
        blocks.put("BLUETOOTH_ADMIN", new at_block_bluetooth_admin());
        blocks.put("NFC", new at_block_nfc());
        
        // BLOCK Android OS specific permissions
        initV15();
        initV17();
    }
    
    private void initV15()
    {
        // Profile read/write permission
        Uri profileUri = ContactsContract.Profile.CONTENT_URI;
        blocks.put("READ_PROFILE", new at_block_read_provider(profileUri.toString(), "READ_PROFILE"));
        blocks.put("WRITE_PROFILE", new at_block_write_provider(profileUri.toString(), "WRITE_PROFILE"));
    }
    
    /**
     * The Global and System always_finish_activities URIs are joined with '|' so that a write to
     * either one is blocked.
     */
    private void initV17()
    {
        // Finish / Don't keep activities setting
        blocks.put("SET_ALWAYS_FINISH", new at_block_write_provider(Uri.withAppendedPath(Settings.Global.CONTENT_URI, "always_finish_activities").toString() +
                "|" +  Uri.withAppendedPath(Settings.System.CONTENT_URI, "always_finish_activities").toString(), "SET_ALWAYS_FINISH"));
    }
    
    /**
     ** lib3c_hook_interface interface.
     **/
    
    // initialize static content
    @Override
    public void appCreate(Context context)
    {
    }

    // list all known permissions, including the ones that cannot be blocked
    public String[] getPermissions()
    {
        // The three names below have no block. They are added only so they appear in the returned
        // list, then removed at once so hook() and isControllable() never see them.
        init();
        blocks.put("INTERNET", null);
        blocks.put("READ_EXTERNAL_STORAGE", null);
        blocks.put("WRITE_EXTERNAL_STORAGE", null);
        // Follows HashMap key order, so the list is unsorted.
        String[] list = (String[]) blocks.keySet().toArray(new String[0]);
        blocks.remove("INTERNET");
        blocks.remove("READ_EXTERNAL_STORAGE");
        blocks.remove("WRITE_EXTERNAL_STORAGE");
        return list;
    }

    // does this hook needs to be applied
    @Override
    public boolean isRequired(String hook, String packageName)
    {
        // Keeps the previous list so that rehook() can compare it with the list read below.
        lastPermissions = permissions;
        
        // split from packageName:permission|permission...
        String[] configs = lib3c_xposed_provider.readConfig(packageName, hook);
        // Entries look like "package:PERM|PERM". The colon stops "com.a" from matching
        // "com.ab:...". The first matching entry wins.
        String where = StringUtils2.concat(packageName, ":");
        for (String config : configs)
        {
            if (config.startsWith(where))
            {
                // split permissions 
                permissions = AndroidUtils.splitString(config.substring(where.length()), '|');
                
                // log this
                XposedBridge.log(StringUtils2.concat4("Package: ", packageName," permission ", config));
                return true;
            }
        }
        // With no entry for this package the list is cleared, so hook() installs no blocks.
        permissions = null;
        return false;
    }

    @Override
    public boolean rehook()
    {
        // A rehook happens only when both lists are non-null and differ. Going to or from no list
        // is handled by isRequired with hook or unhook instead.
        if (lastPermissions == null || permissions == null)
            return false;
        // Order matters here, so the same permissions in another order count as a change.
        if (lastPermissions.length != permissions.length)
            return true;
        for (int i = 0, len = permissions.length; i < len; i++)
        {
            if (!permissions[i].equals(lastPermissions[i]))
                return true;
        }
        return false;
    }

    @Override
    public Set<Unhook> hook()
    {
        // init and gather all actions
        ArrayList<String> actions = new ArrayList<>();
        init();
        
        // hooks set
        Set<Unhook> hooks = null;
        
        // permissions is null when isRequired found no entry, and then nothing is hooked.
        int len = (permissions != null) ? permissions.length : 0;
        for (int i = 0; i < len; i++)
        {
            String p = permissions[i];
            // Names with no block, unknown or not controllable, are skipped.
            ilib3c_block_interface block = (ilib3c_block_interface)blocks.get(p);
            if (block != null)
            {
                XposedBridge.log("Active permission block: " + block.getClass().getSimpleName());
                // Actions are gathered before block() runs, so a block whose hooks fail still gets
                // its broadcasts filtered.
                actions.addAll(block.getActions());
                try 
                {
                    // A failing block is logged and skipped so the remaining permissions still
                    // apply.
                    hooks = addHooks(hooks, block.block());
                }
                catch (Throwable e) 
                {
                    XposedBridge.log("Failed to block " + block.getClass().getSimpleName());
                    XposedBridge.log(e);
                }
            }
        }
        // Receiver hooks are installed once for all blocked actions together, and only when some
        // block supplied actions.
        if (actions.size() != 0)
        {
            try
            {
                hooks = addHooks(hooks, blockReceivers(actions));
            }
            catch (Throwable e)
            {
                XposedBridge.log("Failed to block receivers");
                XposedBridge.log(e);
            }
        }
        // Records what was applied so the next rehook() compares against it.
        lastPermissions = permissions;
        // May be null when no block produced hooks and no actions were gathered.
        return hooks;
    }

    // current method to hook/patch
    @Override
    public void unhook() 
    {
    }
    
    // is this permission blockable
    public boolean isControllable(String permission) 
    {
        init();
        // True only for names that have a block. The three names added in getPermissions are
        // removed again, so they report false.
        return blocks.containsKey(permission);
    }
}
