/*
 * Stops the app from taking Wi-Fi and power wake locks while letting it believe they work.
 * acquire, release and setReferenceCounted are skipped on both lock types, but each hook first
 * records what the real lock would hold in the four shared fields, and isHeld is answered from
 * those records instead of the framework. MediaPlayer.setWakeMode is skipped without any
 * bookkeeping. Every access to the shared fields is synchronized on this instance, since the hooks
 * run on whichever thread calls the lock.
 */
package lib3c.controls.xposed.blocks;

import android.net.wifi.WifiManager;
import android.os.PowerManager;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lib3c.controls.xposed.ilib3c_block_interface;
import lib3c.controls.xposed.lib3c_xposed_helper;

/**
 * WAKE_LOCK
 */
public class at_block_wake_lock implements ilib3c_block_interface
{
    /**
     * Maps each PowerManager.WakeLock object to its outstanding acquire count as an Integer. A
     * lock is present only while its count is above zero, which is what isHeld reports.
     */
    public final HashMap        powerWakeLockCounts             = new HashMap();
    /**
     * PowerManager locks switched to non-reference-counted mode; for these, an acquire pins the
     * count at 1 instead of adding to it.
     */
    public final ArrayList      nonRefCountedPowerLocks         = new ArrayList();
    /**
     * Wi-Fi counterpart of powerWakeLockCounts, with the same key and count rules.
     */
    public final HashMap        wifiLockCounts                  = new HashMap();
    /**
     * Wi-Fi locks in non-reference-counted mode, kept free of duplicates by the
     * setReferenceCounted hook.
     */
    public final ArrayList      nonRefCountedWifiLocks          = new ArrayList();
    @Override
    public Set<XC_MethodHook.Unhook> block()
    {
        HashSet<XC_MethodHook.Unhook> hooks = new HashSet<>();

        // Wifi locks
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.net.wifi.WifiManager$WifiLock", "acquire", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                WifiManager.WifiLock lock = (WifiManager.WifiLock)param.thisObject;
                // In reference-counted mode, two acquires give a count of 2 and one release leaves
                // 1, so isHeld stays true until a second release removes the entry. In
                // non-reference-counted mode, any number of acquires gives 1, and one release
                // clears it.
                synchronized (at_block_wake_lock.this)
                {
                    if (nonRefCountedWifiLocks.contains(lock)) wifiLockCounts.put(lock, 1);
                    else if (wifiLockCounts.containsKey(lock)) wifiLockCounts.put(lock, ((Integer)wifiLockCounts.get(lock)) + 1);
                    else wifiLockCounts.put(lock, 1);
                }
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                // A null result before the call skips the real acquire, so no lock is ever taken.
                // Any timeout argument is not read, so the count lasts until release.
                param.setResult(null);
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.net.wifi.WifiManager$WifiLock", "release", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                WifiManager.WifiLock lock = (WifiManager.WifiLock)param.thisObject;
                synchronized (at_block_wake_lock.this)
                {
                    // Releasing a lock with no entry, for example one never acquired, changes
                    // nothing. The entry is removed at zero, so counts never go negative.
                    if (wifiLockCounts.containsKey(lock))
                    {
                        int n = ((Integer)wifiLockCounts.get(lock)) + -1;
                        if (n == 0) wifiLockCounts.remove(lock);
                        else wifiLockCounts.put(lock, n);
                    }
                }
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                param.setResult(null);
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.net.wifi.WifiManager$WifiLock", "setReferenceCounted", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                WifiManager.WifiLock lock = (WifiManager.WifiLock)param.thisObject;
                // Without a Boolean first argument, the mode is left as it is, though the real
                // method is still skipped.
                if (param.args.length >= 1 && param.args[0] instanceof Boolean)
                {
                    boolean refCnt = (boolean)param.args[0];
                    synchronized (at_block_wake_lock.this)
                    {
                        if (refCnt) nonRefCountedWifiLocks.remove(lock);
                        else if (!nonRefCountedWifiLocks.contains(lock)) nonRefCountedWifiLocks.add(lock);
                    }
                }
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                param.setResult(null);
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.net.wifi.WifiManager$WifiLock", "isHeld", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                WifiManager.WifiLock lock = (WifiManager.WifiLock)param.thisObject;
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                synchronized (at_block_wake_lock.this)
                {
                    // The real isHeld never runs, since a result is set before the call; the
                    // answer reflects only the counts kept by these hooks.
                    param.setResult(wifiLockCounts.containsKey(lock));
                }
            }
        });

        // MediaPlayer WakeMode
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.media.MediaPlayer", "setWakeMode", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                // The wake mode is never applied, and nothing is recorded for it.
                param.setResult(null);
            }
        });

        // PowerManager wake locks
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.os.PowerManager$WakeLock", "acquire", new XC_MethodHook()
        {

            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                PowerManager.WakeLock lock = (PowerManager.WakeLock)param.thisObject;
                synchronized (at_block_wake_lock.this)
                {
                    // Same rules as the Wi-Fi acquire hook, applied to the power lock fields.
                    if (nonRefCountedPowerLocks.contains(lock)) powerWakeLockCounts.put(lock, 1);
                    else if (powerWakeLockCounts.containsKey(lock)) powerWakeLockCounts.put(lock, ((Integer)powerWakeLockCounts.get(lock)) + 1);
                    else powerWakeLockCounts.put(lock, 1);
                }
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                param.setResult(null);
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.os.PowerManager$WakeLock", "release", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                PowerManager.WakeLock lock = (PowerManager.WakeLock)param.thisObject;
                synchronized (at_block_wake_lock.this)
                {
                    if (powerWakeLockCounts.containsKey(lock))
                    {
                        int n = ((Integer)powerWakeLockCounts.get(lock)) + -1;
                        // Removed at zero, so isHeld turns false and the count never goes below
                        // zero; a lock with no entry is ignored.
                        if (n == 0) powerWakeLockCounts.remove(lock);
                        else powerWakeLockCounts.put(lock, n);
                    }
                }
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                param.setResult(null);
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.os.PowerManager$WakeLock", "setReferenceCounted", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                PowerManager.WakeLock lock = (PowerManager.WakeLock)param.thisObject;
                if (param.args.length >= 1 && param.args[0] instanceof Boolean)
                {
                    boolean refCnt = (boolean)param.args[0];
                    // As in the Wi-Fi version, changing the mode here leaves the current count as
                    // it is.
                    synchronized (at_block_wake_lock.this)
                    {
                        if (refCnt) nonRefCountedPowerLocks.remove(lock);
                        else if (!nonRefCountedPowerLocks.contains(lock)) nonRefCountedPowerLocks.add(lock);
                    }
                }
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                param.setResult(null);
            }
        });
        lib3c_xposed_helper.attachHookAllMethods(hooks, "android.os.PowerManager$WakeLock", "isHeld", new XC_MethodHook()
        {
            @Override
            public void beforeHookedMethod(MethodHookParam param)
            {
                PowerManager.WakeLock lock = (PowerManager.WakeLock)param.thisObject;
                lib3c_xposed_helper.logXposedBlockedPermission("WAKELOCKS", param);
                synchronized (at_block_wake_lock.this)
                {
                    // Answers from powerWakeLockCounts. The lookup sits inside the lock, so it
                    // sees a consistent count while other hooks update it.
                    param.setResult(powerWakeLockCounts.containsKey(lock));
                }
            }
        });

        return hooks;
    }

    @Override
    public ArrayList<String> getActions()
    {
        return new ArrayList<>();
    }
}
