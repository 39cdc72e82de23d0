/*
 * Lookup table from each lib3c_app_rotate.RotateType ordinal to a case number: Free 1, Auto 2,
 * Landscape 3, Portrait 4, and 0 for any other constant. Each slot is filled in its own try, so a
 * constant missing at runtime raises NoSuchFieldError, leaves only that slot at 0 and does not
 * stop class setup.
 */
package lib3c.controls.xposed;

public abstract class RotateTypeSwitchMap {
    public static final int[] $SwitchMap$lib3c$controls$xposed$lib3c_app_rotate$RotateType = new int[lib3c_app_rotate.RotateType.values().length];

    static {
        try {
            $SwitchMap$lib3c$controls$xposed$lib3c_app_rotate$RotateType[lib3c_app_rotate.RotateType.Free.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$lib3c$controls$xposed$lib3c_app_rotate$RotateType[lib3c_app_rotate.RotateType.Auto.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$lib3c$controls$xposed$lib3c_app_rotate$RotateType[lib3c_app_rotate.RotateType.Landscape.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$lib3c$controls$xposed$lib3c_app_rotate$RotateType[lib3c_app_rotate.RotateType.Portrait.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
