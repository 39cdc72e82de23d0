package lib3c.profiles;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import app.core.AppProfiles;
import app.core.SettingsDatabase;
import app.core.CacheConfig;
import app.core.Prefs;
import app.core.ProfileConfig;
import app.core.ProfileRecord;
import app.core.ProfileTask;
import app.core.SettingsEditor;
import app.core.ViewUtils;

import java.lang.reflect.Method;

import lib3c.lib3c_root;

public class lib3c_profile_service extends Service {
    public AppProfiles appProfiles;
    
    
    /**
     * Apply a given profile
     * 
     * @param profileService The service applying the profile
     * @param profileId The profile id
     * @param force true to force, even if it has been applied already
     * @return name of the profile, "" if the profile could not be loaded, or null
     */
    public static String applyProfile(lib3c_profile_service profileService, long profileId,
            boolean background, boolean force) {
        if (background) {
            boolean isCurrent = profileId == Prefs.getPrefs().getLong("prefskey.profile.id", -1L);
            // it's only worth doing this if not applied already, unless forced
            if (Prefs.getPrefs().getString("prefskey.profile.config", null, false) == null || !isCurrent || force) {
                SettingsDatabase db = new SettingsDatabase(profileService, new CacheConfig(16));

                ProfileRecord configRecord = db.getProfile(profileId);
                if (configRecord == null) {
                    db.close();
                    return "";
                }
                ProfileConfig rawConfig = configRecord.config;
                String name = configRecord.name;
                db.close();

                boolean screenOn = ((configRecord.flags & 4L) != 0L) || (lib3c_root.getPlugState(profileService) == 0);
                if (screenOn || force) {
                    if (!screenOn) {
                        profileService.syncProfileState(configRecord.flags, false);
                        return name;
                    }
                    boolean screenOnValues = !isCurrent || force;
                    long flags = 0;
                    if (force) {
                        flags = configRecord.flags;
                    }

                    ProfileConfig extraConfig = configRecord.extraConfig;

                    ProfileRecord promotedBoot;
                    if ((configRecord.flags & 2L) != 0L) {
                        // Load the boot profile
                        SettingsDatabase bootDb = new SettingsDatabase(profileService, new CacheConfig(16));
                        promotedBoot = bootDb.getBootProfile();
                        bootDb.close();
                    } else {
                        promotedBoot = null;
                    }

                    ProfileConfig appliedConfig = null;
                    if (screenOnValues) {
                        if (promotedBoot != null) {
                            ProfileConfig valuesConfig = new ProfileConfig(promotedBoot.config, promotedBoot.extraConfig);
                            valuesConfig.merge(rawConfig);
                            valuesConfig.merge(extraConfig);
                            appliedConfig = valuesConfig;
                        } else {
                            appliedConfig = new ProfileConfig(rawConfig, extraConfig);
                        }
                    } else if (promotedBoot != null) {
                        appliedConfig = new ProfileConfig(promotedBoot.extraConfig, extraConfig);
                    }

                    // save the applied profile
                    if (Prefs.getPrefs().getString("prefskey.profile.config", null, false) == null || screenOnValues) {
                        SettingsEditor editor = Prefs.editPrefs();
                        editor.putLong("prefskey.profile.id", configRecord.id);
                        editor.save("prefskey.profile.config", appliedConfig != null ? appliedConfig.toString() : null);
                        Prefs.savePrefs(editor);
                    }

                    if (!ViewUtils.isScreenActive(profileService)) {
                        profileService.syncProfileState(flags, false);
                        return name;
                    }
                }
                return name;
            }
            return null;
        }

        // Cancel any pending run of this service
        AlarmManager am = (AlarmManager)profileService.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(profileService.getApplicationContext(), lib3c_profile_service.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("lib3c_profile_service");
        intent.putExtra("ccc71.at.net.snapshot", "");
        intent.putExtra("ccc71.at.net.delay", 0);
        PendingIntent pensv = PendingIntent.getService(profileService.getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pensv);

        String name;
        if (!force && profileId == Prefs.getPrefs().getLong("prefskey.profile.id", -1L)) {
            String strConfig = Prefs.getPrefs().getString("prefskey.profile.config", null, false);
            if (strConfig != null) {
                new ProfileConfig(strConfig);
                profileService.syncProfileState(0, true);
            }
            name = null;
        } else {
            SettingsDatabase db = new SettingsDatabase(profileService, new CacheConfig(16));
            ProfileRecord configRecord = db.getProfile(profileId);
            if (configRecord != null) {
                ProfileConfig rawConfig = configRecord.config;
                name = configRecord.name;
                if ((configRecord.flags & 2L) != 0L) {
                    // Load the boot profile
                    ProfileRecord persistentRecord = db.getBootProfile();
                    if (persistentRecord != null) {
                        new ProfileConfig(persistentRecord.config, rawConfig);
                    }
                }
                db.close();
                profileService.syncProfileState(force ? configRecord.flags : 0L, true);
            } else {
                db.close();
                name = null;
                return name;
            }
        }

        SettingsEditor editor = Prefs.editPrefs();
        editor.putLong("prefskey.profile.id", profileId);
        Prefs.savePrefs(editor);
        if (ViewUtils.isScreenActive(profileService)) {
            SettingsEditor activeEditor = Prefs.editPrefs();
            activeEditor.putLong("prefskey.profile.id", profileId);
            activeEditor.save("prefskey.profile.config", null);
            Prefs.savePrefs(activeEditor);
        }
        return name;
    }

    public final synchronized void syncProfileState(long profileFlags, boolean afterApply) {
        if (profileFlags == 0L && afterApply != ViewUtils.isScreenActive(this)) {
            return;
        }
    }
    
    @Override
    public final IBinder onBind(Intent arg0) {
        // Not a bound service
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            @SuppressWarnings("rawtypes")
            Class cls = Class.forName("lib3c.ui.lib3c_app_profiles");
            appProfiles = (AppProfiles)cls.newInstance();
        } catch (Exception e) {
            Log.e("3c.profiles", "Failed to get in-apps class", e);
            appProfiles = new AppProfiles();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        lib3c_root.ensureAppContext(this);

        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }
        
        // make sure we stay active for a while, even if the screen turns off meanwhile
        PowerManager.WakeLock wl = null;
        if (checkCallingOrSelfPermission(android.Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "3c:profile");
            wl.acquire(5000);
        }
        

        intent.getIntExtra("ccc71.at.net.delay", -1);
        
        // Load preferences
        Prefs.initialize(this);
        
        // and update the profile screen receiver
        try {
            @SuppressWarnings("rawtypes")
            Class cls1 = Class.forName("lib3c.ui.profiles.lib3c_profile_screen_receiver");
            @SuppressWarnings("unchecked")
            Method meth5 = cls1.getMethod("updateState", Context.class);
            Object psr = cls1.newInstance();
            meth5.invoke(psr, getApplicationContext());
        } catch (Exception e) {
            Log.e("3c.profiles", "Failed to update profile screen receiver", e);
        }
        
        new ProfileTask(this, wl).executeParallel(intent);
        
        // Make sure we get recreated when we're killed
        return Service.START_STICKY;
    }
}
