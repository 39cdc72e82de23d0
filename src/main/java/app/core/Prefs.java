package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;

import androidx.appcompat.app.AppCompatDelegate;

import ccc71.am.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import lib3c.lib3c_root;

/**
 * The app's settings: access to the PreferenceStore and its editors, the theme values read from
 * it (cached until the next load), the app's paths and backup locations, plus a few small
 * helpers the app calls through this class.
 */
public final class Prefs {
    public static final String KEY_ACCENT_COLOR = "prefskey.accent.color";
    public static final String KEY_NEUTRAL_COLOR = "prefskey.neutral.color";
    public static final String KEY_NEGATIVE_COLOR = "prefskey.negative.color";
    public static final String KEY_POSITIVE_COLOR = "prefskey.positive.color";
    public static final String KEY_TEXT_COLOR = "prefskey.text.color";
    public static final String KEY_HIDE_BUTTON_ICONS = "prefskey.hide.button.icons";
    public static final String KEY_COMPACT_MODE = "prefskey.compact.mode";
    public static final String KEY_SHOW_WARNINGS = "prefskey.show.warnings";
    public static final String KEY_SORT_ORDER = "prefskey.sort.order";
    public static final String KEY_GROUP_MODE = "prefskey.group.mode";
    public static final String KEY_CONFIG_LOCATION = "prefskey.config.location";

    /** Icon themes: tinted new icons, legacy light/dark icons, hue-shifted bitmaps. */
    public static final int ICONS_TINTED = 0;
    public static final int ICONS_LEGACY = 1;
    public static final int ICONS_HUE = 2;

    public static PreferenceStore store;
    public static boolean loaded;

    public static int themeMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    public static boolean lightTheme;
    public static int iconTheme;
    public static float textSize = 16.0f;
    public static int accentColor = 0xff33b5e5;
    public static int textColor = Color.WHITE;
    public static boolean textColorOverridden;
    public static int userColor;
    public static int systemColor;
    public static int kernelColor;
    public static int usageColor;
    public static boolean hideButtonIcons;
    public static boolean compactMode;

    /*
     * STORE AND EDITORS
     */

    public static synchronized PreferenceStore getStore() {
        if (store == null) {
            Context context = lib3c_root.getAppContext();
            if (context != null) {
                store = new PreferenceStore(context.getApplicationContext());
            }
        }
        return store;
    }

    public static PreferenceStore getSettings() {
        return getStore();
    }

    public static PreferenceStore getPrefs() {
        return getStore();
    }

    public static PreferenceStore getSharedPrefs() {
        return getStore();
    }

    public static PreferenceStore getPreferences() {
        return getStore();
    }

    public static PreferenceStore getInstance() {
        return getStore();
    }

    public static boolean isEnabled() {
        return getStore() != null;
    }

    public static SettingsEditor getEditor() {
        return new SettingsEditor(getStore());
    }

    public static SettingsEditor edit() {
        return getEditor();
    }

    public static SettingsEditor editPrefs() {
        return getEditor();
    }

    public static SettingsEditor getBuffer() {
        return getEditor();
    }

    public static boolean commit(SettingsEditor editor) {
        return editor.commit();
    }

    public static boolean save(SettingsEditor editor) {
        return editor.commit();
    }

    public static boolean saveEditor(SettingsEditor editor) {
        return editor.commit();
    }

    public static boolean commitEditor(SettingsEditor editor) {
        return editor.commit();
    }

    public static boolean savePrefs(SettingsEditor editor) {
        return editor.commit();
    }

    public static void apply(SettingsEditor editor) {
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return getStore().getString(key, defValue, false);
    }

    /** Stores a text value; null removes the key. */
    public static void setString(String key, String value) {
        getEditor().save(key, value).commit();
    }

    public static void putString(String key, String value) {
        getEditor().putString(key, value).commit();
    }

    public static int getInt(int defValue, String key) {
        return getStore().getInt(key, defValue);
    }

    public static int getIntPref(int defValue, String key) {
        return getInt(defValue, key);
    }

    /** Reads an int that may be kept as text. */
    public static int getStringPref(int defValue, String key) {
        return getInt(defValue, key);
    }

    public static void putInt(int value, String key) {
        getEditor().putInt(key, value).commit();
    }

    public static void putIntPref(int value, String key) {
        putInt(value, key);
    }

    public static void saveFilterPref(int value, String key) {
        putInt(value, key);
    }

    /*
     * LOADING
     */

    public static void initialize(Context context) {
        if (lib3c_root.getAppContext() == null) {
            lib3c_root.setAppContext(context.getApplicationContext());
        }
        synchronized (Prefs.class) {
            if (store == null) {
                store = new PreferenceStore(context.getApplicationContext());
            }
        }
        if (!loaded) {
            load(context);
        }
    }

    public static void init(Context context) {
        initialize(context);
    }

    public static void ensureLoaded() {
        if (!loaded) {
            refresh();
        }
    }

    /** Reopens the settings file, e.g. after settings were imported, and reloads the theme. */
    public static void reload(Context context) {
        synchronized (Prefs.class) {
            if (store != null) {
                store.prefs.unregisterOnSharedPreferenceChangeListener(store);
            }
            store = new PreferenceStore(context.getApplicationContext());
        }
        load(context);
    }

    public static void refresh() {
        Context context = lib3c_root.getAppContext();
        if (context != null) {
            load(context);
        }
    }

    /** Reads the theme values from the settings into the cached fields. */
    public static synchronized void load(Context context) {
        PreferenceStore prefs = getStore();
        if (prefs == null) {
            return;
        }
        int light = prefs.getInt(context.getString(R.string.PREFSKEY_LIGHT_THEME), -1);
        if (light == -1) {
            themeMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            lightTheme = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        } else {
            lightTheme = light == 1;
            themeMode = lightTheme ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES;
        }
        iconTheme = prefs.getInt(context.getString(R.string.PREFSKEY_ICON_THEME), ICONS_TINTED);
        textSize = prefs.getFloat(context.getString(R.string.PREFSKEY_FONT_SIZE), 16.0f);
        accentColor = prefs.getInt(KEY_ACCENT_COLOR, 0xff33b5e5);
        textColorOverridden = prefs.contains(KEY_TEXT_COLOR);
        textColor = prefs.getInt(KEY_TEXT_COLOR, lightTheme ? Color.BLACK : Color.WHITE);
        userColor = prefs.getInt(context.getString(R.string.PREFSKEY_USER_COLOR), lightTheme ? 0xff007000 : 0xff40c040);
        systemColor = prefs.getInt(context.getString(R.string.PREFSKEY_SYSTEM_COLOR), lightTheme ? 0xffb00000 : 0xffff6060);
        kernelColor = prefs.getInt(context.getString(R.string.PREFSKEY_KERNEL_COLOR), lightTheme ? 0xff7000b0 : 0xffc080ff);
        usageColor = prefs.getInt(context.getString(R.string.PREFSKEY_USAGE_COLOR), accentColor);
        hideButtonIcons = prefs.getBoolean(KEY_HIDE_BUTTON_ICONS, false);
        compactMode = prefs.getBoolean(KEY_COMPACT_MODE, false);
        loaded = true;
    }

    /*
     * THEME
     */

    public static boolean isLightTheme() {
        return lightTheme;
    }

    public static boolean isDarkTheme() {
        return !lightTheme;
    }

    public static boolean isThemedIcons() {
        return lightTheme;
    }

    public static boolean nightMode() {
        return !lightTheme;
    }

    /** Sets the theme in use when it follows the system; the user's choice stays as stored. */
    public static void setLightTheme(Context context, boolean light) {
        lightTheme = light;
    }

    /** The AppCompatDelegate night mode the user chose. */
    public static int getThemeMode() {
        return themeMode;
    }

    public static boolean isThemeEnabled() {
        return true;
    }

    public static int getAccentColor() {
        return accentColor;
    }

    public static int getThemeColor() {
        return accentColor;
    }

    public static int getHighlightColor() {
        return accentColor;
    }

    public static int getPrimaryColor() {
        return accentColor;
    }

    public static int getTintColor() {
        return accentColor;
    }

    public static int getActionBarColor() {
        return accentColor;
    }

    public static int colorActive() {
        return accentColor;
    }

    public static int getThemeHue() {
        float[] hsv = new float[3];
        Color.colorToHSV(accentColor, hsv);
        return (int) hsv[0];
    }

    /** The colour pickers of the user, system and kernel rows open with the row's stored colour. */
    public static int getNeutralColor() {
        return userColor;
    }

    public static int getSecondaryColor() {
        return getNeutralColor();
    }

    public static int getNegativeColor() {
        return systemColor;
    }

    public static int getPositiveColor() {
        return kernelColor;
    }

    public static boolean isTextColorOverridden() {
        return textColorOverridden;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static int getPrimaryTextColor() {
        return textColor;
    }

    public static int getSecondaryTextColor() {
        return textColor & 0xb0ffffff;
    }

    public static int getDisabledTextColor() {
        return 0xff888888;
    }

    public static int colorInactive() {
        return getDisabledTextColor();
    }

    public static int getBackgroundColor() {
        return lightTheme ? 0xfff5f5f5 : 0xff202020;
    }

    public static int getRowBackgroundColor() {
        return getBackgroundColor();
    }

    public static int getAlternateRowColor() {
        return lightTheme ? 0x10000000 : 0x10ffffff;
    }

    public static int getStripeColor() {
        return getAlternateRowColor();
    }

    public static int getUserColor() {
        return userColor;
    }

    public static int getUserAppColor() {
        return userColor;
    }

    public static int getAppColor() {
        return userColor;
    }

    public static int getSystemColor() {
        return systemColor;
    }

    public static int getSysColor() {
        return systemColor;
    }

    public static int getSystemAppColor() {
        return systemColor;
    }

    public static int getKernelColor() {
        return kernelColor;
    }

    public static int getUsageColor() {
        return usageColor;
    }

    /*
     * TEXT SIZES (sp)
     */

    public static float getTextSize() {
        return textSize;
    }

    public static float getTextScale() {
        return textSize;
    }

    public static float getFontScale() {
        return textSize;
    }

    public static float fontScale() {
        return textSize;
    }

    public static float getFontSize() {
        return textSize;
    }

    public static float getDefaultTextSize() {
        return textSize;
    }

    public static float getBaseTextSize() {
        return textSize;
    }

    public static boolean isCompactMode() {
        return compactMode;
    }

    /*
     * ICONS
     */

    public static int getIconTheme() {
        return iconTheme;
    }

    public static int getThemeIndex() {
        return iconTheme;
    }

    public static boolean useNewIcons() {
        return iconTheme != ICONS_LEGACY;
    }

    public static boolean usesNewIcons() {
        return useNewIcons();
    }

    public static boolean usesLegacyIcons() {
        return iconTheme == ICONS_LEGACY;
    }

    public static boolean useActionIcons() {
        return usesLegacyIcons();
    }

    /** Light icons go on the dark theme. */
    public static boolean useLightIcons() {
        return !lightTheme;
    }

    public static boolean usesLightIcons() {
        return useLightIcons();
    }

    public static boolean useAlternateIcons() {
        return useLightIcons();
    }

    public static boolean useTintedIcons() {
        return iconTheme == ICONS_TINTED;
    }

    public static boolean colorizeIcons() {
        return useTintedIcons();
    }

    public static boolean isIconTintEnabled() {
        return useTintedIcons();
    }

    public static boolean isButtonTintEnabled() {
        return useTintedIcons();
    }

    public static boolean isTintEnabled() {
        return useTintedIcons();
    }

    public static boolean supportsTinting() {
        return useTintedIcons();
    }

    public static boolean useThemedIcons() {
        return useTintedIcons();
    }

    public static boolean useHueIcons() {
        return iconTheme == ICONS_HUE;
    }

    public static boolean isHueEnabled() {
        return useHueIcons();
    }

    public static boolean useBitmapIcons() {
        return useHueIcons();
    }

    public static boolean useSmallIcons() {
        return compactMode;
    }

    public static boolean hideIcons() {
        return hideButtonIcons;
    }

    public static boolean hideButtonIcons(Context context) {
        return hideButtonIcons;
    }

    public static boolean shouldHideDrawables(Context context) {
        return hideButtonIcons;
    }

    /** Icon-less navigation when button icons are hidden. */
    public static boolean isRootMode(Context context) {
        return hideButtonIcons;
    }

    /*
     * OTHER SETTINGS
     */

    public static boolean isLite() {
        return false;
    }

    public static boolean getShowWarnings() {
        return getStore().getBoolean(KEY_SHOW_WARNINGS, true);
    }

    public static int getSortOrder() {
        return getStore().getInt(KEY_SORT_ORDER, 0);
    }

    public static int getGroupMode() {
        return getStore().getInt(KEY_GROUP_MODE, 0);
    }

    /** The chosen language, or the configuration's when none is chosen. */
    public static String getLanguage(Context context, Configuration config) {
        String language = getStore().getString(context.getString(R.string.PREFSKEY_LANGUAGE), null, true);
        if (language == null && config != null && !config.getLocales().isEmpty()) {
            language = config.getLocales().get(0).getLanguage();
        }
        return language;
    }

    /** A temperature in Celsius, shown in Celsius (unit 0) or Fahrenheit (unit 1). */
    public static String formatTemperature(int unit, int celsius) {
        if (unit == 1) {
            return (celsius * 9 / 5 + 32) + "°F";
        }
        return celsius + "°C";
    }

    /** The notification shortcut mode, -1 when disabled. */
    public static int getShortcutNotification(Context context) {
        return getStore().getInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
    }

    public static int getShortcutNotificationId(Context context) {
        return getShortcutNotification(context);
    }

    public static int getNotificationShortcutId(Context context) {
        return getShortcutNotification(context);
    }

    public static int getShortcutMode(Context context) {
        return getShortcutNotification(context);
    }

    /** What must start at boot: the notification shortcut, -1 for nothing. */
    public static int getStartState(Context context) {
        return getShortcutNotification(context);
    }

    /*
     * PATHS
     */

    /** The app's own folder on storage, ending with '/'. */
    public static String getAppPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static String getDataPath(Context context) {
        return getAppPath(context);
    }

    public static String getSavedPath(Context context) {
        return getAppPath(context);
    }

    public static String getLogPath(Context context) {
        return getAppPath(context) + "logs/app_manager.txt";
    }

    public static String getLogFile(Context context) {
        return getLogPath(context);
    }

    public static String getWorkPath() {
        return lib3c_root.getAppContext().getCacheDir().getAbsolutePath();
    }

    public static String getTempPath() {
        return getWorkPath();
    }

    /** The primary shared storage. */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The roots of every mounted storage, the primary one first. */
    public static String[] getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (File dir : lib3c_root.getAppContext().getExternalFilesDirs(null)) {
            if (dir != null) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                paths.add(index > 0 ? path.substring(0, index) : path);
            }
        }
        if (paths.isEmpty()) {
            paths.add(getStoragePath(lib3c_root.getAppContext()));
        }
        return paths.toArray(new String[0]);
    }

    public static String[] getFolderPrefixes() {
        return getStoragePaths();
    }

    public static String getConfigLocation(Context context) {
        return getStore().getString(KEY_CONFIG_LOCATION, null, true);
    }

    public static void setConfigLocation(String location) {
        setString(KEY_CONFIG_LOCATION, location);
    }

    /*
     * BACKUP LOCATIONS
     */

    public static String getBackupLocation() {
        Context context = lib3c_root.getAppContext();
        String location = getStore().getString(context.getString(R.string.PREFSKEY_BACKUP_LOCATION), null, true);
        return location != null ? location : getStoragePath(context) + "/backups";
    }

    public static void setBackupLocation(Context context, String location) {
        setString(context.getString(R.string.PREFSKEY_BACKUP_LOCATION), location);
    }

    public static String getBackupPath() {
        return getBackupLocation();
    }

    public static String getBackupRoot() {
        return getBackupLocation();
    }

    public static String getBackupRoot(Context context) {
        return getBackupLocation();
    }

    public static String getAccessMode() {
        return getBackupLocation();
    }

    /** The secondary backup location, null when none is set. */
    public static String getSecondaryBackupLocation() {
        Context context = lib3c_root.getAppContext();
        return getStore().getString(context.getString(R.string.PREFSKEY_SECONDARY_BACKUP_LOCATION), null, true);
    }

    public static String getSecondaryLocation() {
        return getSecondaryBackupLocation();
    }

    /** The main backup location, then the secondary one when set. */
    public static String[] getBackupPaths() {
        String secondary = getSecondaryBackupLocation();
        if (secondary == null) {
            return new String[]{getBackupLocation()};
        }
        return new String[]{getBackupLocation(), secondary};
    }

    public static String[] getBackupFolders() {
        return getBackupPaths();
    }

    public static String[] getBackupDestinations() {
        return getBackupPaths();
    }

    public static String[] getBackupLocations() {
        return getBackupPaths();
    }

    /*
     * HELPERS
     */

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equalsNullable(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean sameValue(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean arrayEquals(Object[] a, Object[] b) {
        return Arrays.equals(a, b);
    }

    public static int hash(int seed, Object value) {
        return seed * 37 + (value != null ? value.hashCode() : 0);
    }

    public static int hashCombine(int seed, Object value) {
        return hash(seed, value);
    }

    /** Checks a sub-range [fromIndex, toIndex) of a list of the given size. */
    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    /** Montgomery reduction modulo q = 8380417: returns a * 2^-32 mod q, in (-q, q). */
    public static int montgomeryReduce(long a) {
        int t = (int) (a * 58728449L);
        return (int) ((a - (long) t * 8380417L) >> 32);
    }

    public static int reduce(long a) {
        return montgomeryReduce(a);
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) >= 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    public static byte[] readAll(InputStream in) throws IOException {
        return toByteArray(in);
    }

    public static CoroutineScope scopeOf(CoroutineContext context) {
        return CoroutineScopeKt.CoroutineScope(context);
    }

    /** One coordinate (0 = x, 1 = y) of the view centre a visibility propagation captured, -1 if none. */
    public static int getViewCoordinate(androidx.transition.TransitionValues values, int index) {
        if (values == null) {
            return -1;
        }
        int[] center = (int[]) values.values.get("android:visibilityPropagation:center");
        return center != null ? center[index] : -1;
    }
}
