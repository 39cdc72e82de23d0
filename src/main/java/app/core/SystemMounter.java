package app.core;

import android.content.Context;

import lib3c.lib3c_root;

/**
 * The systemless place where apps installed as system apps go (install type 6): a Magisk module
 * whose system/ folder overlays /system at the next boot.
 */
public final class SystemMounter {
    public static String mountPoint = "/data/adb/modules/app_manager_apps";
    public final Context context;

    public SystemMounter(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return lib3c_root.checkExists("/data/adb/modules", true);
    }

    /** Creates the module folder and its module.prop, so the overlay applies from the next boot. */
    public void mount() {
        lib3c_root.makeDir(mountPoint + "/system/priv-app");
        lib3c_root.writeFile("id=app_manager_apps\nname=Apps installed as system\nversion=1\nversionCode=1\nauthor=" + context.getPackageName()
                + "\ndescription=System apps installed by the app manager\n", mountPoint + "/module.prop", true);
    }
}
