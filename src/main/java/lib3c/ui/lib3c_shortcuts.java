/*
 * Supplies the launcher shortcut entries and builds the result intent for shortcuts that need an
 * app or tag picked first. startActivityForShortcut opens an app picker or tag dialog under
 * request code REQUEST_APP_ACTION. getIntentForResult turns the returned data into a legacy
 * shortcut intent with a badged icon. On Android O and later, that intent is replaced by
 * ShortcutManager's result intent. isRequirementFullfilled gates entries carrying the
 * REQUIRES_PSEUDO bit on root access, and the getShortcutFor methods map features to shortcut ids.
 */
package lib3c.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.PersistableBundle;

import app.core.DrawableFactory;
import app.core.HueDrawableCache;
import app.core.NavBarItem;
import app.core.Prefs;
import app.core.ShortcutProvider;
import app.core.ThemeUtils;
import app.core.ValueConverter;

import ccc71.am.R;
import ccc71.at.activities.apps.at_apps;

import lib3c.app.app_manager.activities.app_actions;
import lib3c.app.app_manager.activities.manage_tags_dialog;
import lib3c.lib3c_root;
import lib3c.ui.select_apps.apps_selection;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_shortcuts implements ShortcutProvider {

    /**
     * Shortcut ids, each distinct; startActivityForShortcut switches on them through item.id, and
     * getIntentForResult stores the chosen one under "ccc71.shortcut.ID".
     */
    private static final int SHORTCUT_MAIN = 0;
    private static final int SHORTCUT_SETTINGS = 1;
    public static final int SHORTCUT_APPS = 39;
    private static final int SHORTCUT_ONE_APPS = 4;
    private static final int SHORTCUT_EVENTS = 15;
    public static final int SHORTCUT_DEV_SCHEDULER = 61;
    private static final int SHORTCUT_PERMS = 67;
    private static final int SHORTCUT_STARTUPS = 17;
    private static final int SHORTCUT_APPSLIST = 13;
    private static final int SHORTCUT_BACKUPS = 14;
    /**
     * Request code shared by both pickers in startActivityForShortcut; getIntentForResult builds a
     * shortcut only when it gets this same value back.
     */
    private final int REQUEST_APP_ACTION = 20;
    private static final int SHORTCUT_FREEZE_APP = 76;
    private static final int SHORTCUT_BACKUP_APP = 106;
    private static final int SHORTCUT_RESTORE_APP = 107;
    private static final int SHORTCUT_FREEZE_BY_TAG = 111;
    private static final int SHORTCUT_UNFREEZE_BY_TAG = 112;
    private static final int SHORTCUT_RESTORE_BY_TAG = 114;
    private static final int SHORTCUT_BACKUP_BY_TAG = 113;


    private static final int REQUIRES_NOTHING = 0;
    /**
     * Bit tested by isRequirementFullfilled; it sits above the low bits, so a value such as
     * REQUIRES_PSEUDO | 1 keeps both parts.
     */
    private static final int REQUIRES_PSEUDO = 0x1000;
    
    @Override
    public NavBarItem[] getAllShortcuts() {
        // The first entry has id -1, no target class and only a separator label; the popup actions
        // that follow all target app_actions, and the ones after target at_apps or settings. The
        // by-tag backup and restore entries reuse the single-app strings.
        return new NavBarItem[]{
                new NavBarItem(true, -1, null, 0, null, null,
                        REQUIRES_NOTHING,
                        0, R.string.text_shortcut_separator_popups, 0, 0),
                new NavBarItem(false, SHORTCUT_FREEZE_APP, app_actions.class, R.drawable.freeze,
                        "ccc71.at.freeze", null, REQUIRES_PSEUDO | 1, R.string.button_freeze, R.string.text_freeze_app,
                        R.drawable.ic_freeze, R.drawable.ic_freeze_light),
                new NavBarItem(false, SHORTCUT_BACKUP_APP, app_actions.class, R.drawable.shortcut_backups,
                        "lib3c.backup", null, 1, R.string.button_backup, R.string.text_backup_app,
                        R.drawable.ic_backup, R.drawable.ic_backup_light),
                new NavBarItem(false, SHORTCUT_RESTORE_APP, app_actions.class, R.drawable.shortcut_restore,
                        "lib3c.restore", null, 1, R.string.button_restore, R.string.text_restore_app,
                        R.drawable.ic_restore , R.drawable.ic_restore_light),
                new NavBarItem(false, SHORTCUT_FREEZE_BY_TAG, app_actions.class, R.drawable.freeze,
                        "ccc71.at.freeze", null, REQUIRES_PSEUDO | 1, R.string.button_freeze, R.string.text_freeze_by_tag,
                        R.drawable.ic_freeze, R.drawable.ic_freeze_light),
                new NavBarItem(false, SHORTCUT_UNFREEZE_BY_TAG, app_actions.class, R.drawable.unfreeze,
                        "ccc71.at.unfreeze", null, REQUIRES_PSEUDO | 1, R.string.button_unfreeze, R.string.text_unfreeze_by_tag,
                        R.drawable.ic_action_slideshow, R.drawable.ic_action_slideshow_light),
                new NavBarItem(false, SHORTCUT_BACKUP_BY_TAG, app_actions.class, R.drawable.shortcut_backups,
                        "lib3c.backup", null, 1, R.string.button_backup, R.string.text_backup_app,
                        R.drawable.ic_backup, R.drawable.ic_backup_light),
                new NavBarItem(false, SHORTCUT_RESTORE_BY_TAG, app_actions.class, R.drawable.shortcut_restore,
                        "lib3c.restore", null, 1, R.string.button_restore, R.string.text_restore_app,
                        R.drawable.ic_restore , R.drawable.ic_restore_light),

                new NavBarItem(true, SHORTCUT_MAIN, at_apps.class, R.mipmap.ic_launcher, null, null,
                        REQUIRES_NOTHING, R.string.app_name, R.string.app_name,
                        R.drawable.holo_app, R.drawable.holo_app_light),
                new NavBarItem(false, SHORTCUT_ONE_APPS, at_apps.class, R.drawable.shortcut_appdrawer,
                        "ccc71.at.app_id", "easy", REQUIRES_NOTHING,
                        R.string.text_one_click, R.string.text_one_click,
                        R.drawable.collections_view_as_grid, R.drawable.collections_view_as_grid_light),
                new NavBarItem(false, SHORTCUT_EVENTS, at_apps.class, R.drawable.shortcut_events,
                        "ccc71.at.app_id", "event", REQUIRES_NOTHING,
                        R.string.text_event_apps, R.string.text_open_events,
                        R.drawable.ic_action_slideshow, R.drawable.ic_action_slideshow_light),
                new NavBarItem(false, SHORTCUT_PERMS, at_apps.class, R.drawable.shortcut_shield,
                        "ccc71.at.app_id", "permission", REQUIRES_NOTHING,
                        R.string.text_permissions, R.string.text_open_permissions,
                        R.drawable.ic_shield, R.drawable.ic_shield_light),
                new NavBarItem(false, SHORTCUT_APPSLIST, at_apps.class, R.drawable.shortcut_android_blue,
                        "ccc71.at.app_id", "apps", REQUIRES_NOTHING,
                        R.string.text_all_apps, R.string.text_all_apps,
                        R.drawable.holo_android, R.drawable.holo_android_light),
                new NavBarItem(false, SHORTCUT_BACKUPS, at_apps.class, R.drawable.shortcut_backups,
                        "ccc71.at.app_id", "backups", REQUIRES_NOTHING,
                        R.string.text_backups, R.string.text_backups,
                        R.drawable.ic_backup, R.drawable.ic_backup_light),
                new NavBarItem(false, SHORTCUT_DEV_SCHEDULER, at_apps.class, R.drawable.shortcut_scheduler,
                        "ccc71.at.app_id", "scheduler", REQUIRES_NOTHING,
                        R.string.text_device_scheduler, R.string.text_device_scheduler,
                        R.drawable.device_scheduler, R.drawable.device_scheduler_light),
                new NavBarItem(true, SHORTCUT_SETTINGS, lib3c_ui_settings.class, R.drawable.shortcut_settings, null, null,
                        REQUIRES_NOTHING, R.string.menu_settings, R.string.menu_settings,
                        R.drawable.ic_action_settings, R.drawable.ic_action_settings_light),
        };
    }


    @Override
    public Intent getIntentForResult(Context context, NavBarItem item, int requestCode, Intent data, int newIcon, int themeColor) {
        // Any other request code gets null, meaning no shortcut is produced from this result.
        if (requestCode == REQUEST_APP_ACTION) {
            Intent appIntent = ThemeUtils.createShortcutIntent(context, item);
            // The picked package name and the "tags" result are copied into the launch intent, so
            // the shortcut later tells app_actions which app or tag to act on.
            appIntent.putExtra("ccc71.at.packagename", data.getStringExtra("ccc71.at.packagename"));
            appIntent.putExtra("lib3c.tag_name", data.getStringExtra("tags"));
            
            Intent intent = new Intent();
            intent.putExtra("android.intent.extra.shortcut.INTENT", appIntent);
            intent.putExtra("android.intent.extra.shortcut.NAME", data.getStringExtra("ccc71.at.app.name"));
            // The three icon choices map onto item fields: mainIconRes is the legacy style,
            // lightIconRes the simple one and hueIconRes the colored one; newIcon selects among
            // them below.
            int id = item.id;
            int iconSimple = item.lightIconRes;
            int iconColor = item.hueIconRes;
            int iconLegacy = item.mainIconRes;
            intent.putExtra("ccc71.shortcut.ID", id);
            intent.putExtra("data", data.getStringExtra("ccc71.at.packagename"));

            Bitmap bitmap;
            // When the picker returned an app icon, that icon is the base and the action icon is
            // drawn over it as a badge.
            byte[] b = data.getByteArrayExtra("ccc71.at.icon");
            if (b != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
                // decodeByteArray returns an immutable bitmap by default, and a Canvas needs a
                // mutable one, hence the copy before drawing.
                bitmap = bmp.copy(bmp.getConfig(), true);
                bmp.recycle();
                Canvas canvas = new Canvas(bitmap);
                Drawable image = null;
                // Modes 3 and 4 render themed drawables tinted with themeColor; 0, 1 and any other
                // value load the plain resource directly.
                if (newIcon == 3) {
                    image = DrawableFactory.getIconDrawable(context, iconLegacy, themeColor);
                } else if (newIcon == 4) {
                    image = HueDrawableCache.getHueDrawable(context, iconColor, themeColor);
                } else {
                    try {
                        switch (newIcon) {
                            case 0:
                                image = context.getDrawable(iconLegacy);
                                break;
                            case 1:
                                image = context.getDrawable(iconSimple);
                                break;
                            default:
                                image = context.getDrawable(iconColor);
                                break;
                        }
                    } catch (Exception e) {
                        // Overlay icon unavailable, keep the original icon only
                    }
                }
                if (image != null) {
                    // The badge fills the bottom-right quarter: for a 96x96 icon the bounds are
                    // (48, 48, 96, 96).
                    image.setBounds(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight());
                    image.draw(canvas);
                }
                intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
            }
            else {
                // Without icon bytes the item's colored icon is used alone, either as a bitmap
                // rendered with theme color 0 or as a resource reference, depending on the
                // preference.
                if (Prefs.useBitmapIcons()) {
                    bitmap = HueDrawableCache.getHueDrawable(context, iconColor, 0).getBitmap();
                    intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                }
                else {
                    intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                Intent.ShortcutIconResource.fromContext(context, iconColor));
                }
            }
            
            // Modern way to create shortcuts
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Icon icon;
                // Same newIcon modes as the badge above, but without the app icon: 0 to 2
                // reference resources, 3 and 4 carry themed bitmaps, and any other value falls
                // back to the colored resource.
                switch (newIcon) {
                    case 0:
                        icon = Icon.createWithResource(context, iconLegacy);
                        break;
                    case 1:
                        icon = Icon.createWithResource(context, iconSimple);
                        break;
                    case 2:
                        icon = Icon.createWithResource(context, iconColor);
                        break;
                    case 3:
                        icon = Icon.createWithBitmap(DrawableFactory.getIconDrawable(context, iconLegacy, themeColor).getBitmap());
                        break;
                    case 4:
                        icon = Icon.createWithBitmap( HueDrawableCache.getHueDrawable(context, iconColor, themeColor).getBitmap());
                        break;
                    default:
                        icon = Icon.createWithResource(context, iconColor);
                        break;
                }
                // The name is the picked app's name from the result data; when that is absent the
                // item label is used.
                String baseName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
                if (baseName == null)
                    baseName = item.label;
                String pkg = appIntent.getStringExtra("ccc71.at.packagename");
                String tag = appIntent.getStringExtra("lib3c.tag_name");
                // Package and tag, when present, are passed to ValueConverter.concat3 with "_" so
                // that shortcuts for different apps or tags get different names.
                String shortcutName = baseName;
                if (pkg != null) {
                    shortcutName = ValueConverter.concat3(shortcutName, "_", pkg);
                }
                if (tag != null) {
                    shortcutName = ValueConverter.concat3(shortcutName, "_", tag);
                }
                PersistableBundle extras = new PersistableBundle();
                extras.putInt("ccc71.shortcut.ID", id);
                // The id combines label, icon mode, theme color and that name, e.g. label
                // "Freeze", mode 2, color 0 gives an id starting "Freeze_2_0_", so changing any of
                // these yields a separate pinned shortcut.
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, item.label + "_" + newIcon + "_" + themeColor+"_"+shortcutName)
                                .setExtras(extras)
                                .setIntent(appIntent)
                                .setIcon(icon)
                                .setShortLabel(baseName)
                                .build();
                // If no ShortcutManager is available, the legacy intent built above is returned
                // unchanged.
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                if (shortcutManager != null) {
                    // This replaces the legacy intent, dropping its icon extras; the launch
                    // intent, name and id are put back, with the name now set to item.label rather
                    // than the app name.
                    intent = shortcutManager.createShortcutResultIntent(shortcutInfo);
                    intent.putExtra("android.intent.extra.shortcut.INTENT", appIntent);
                    intent.putExtra("android.intent.extra.shortcut.NAME", item.label);
                    intent.putExtra("ccc71.shortcut.ID", id);
                }
            }
            
            return intent;
        }
        return null;
    }
    
    @Override
    public int getShortcutForMain() {
        // The main entry's id, 0.
        return SHORTCUT_MAIN;
    }
    
    @Override
    public int getShortcutForApps() {
        // 39; no entry in getAllShortcuts carries this id.
        return SHORTCUT_APPS;
    }

    /**
     * Returns 0, the same value as SHORTCUT_MAIN.
     */
    public int getShortcutForCPU() {
        return 0;
    }

    /**
     * Returns 0, the same value as SHORTCUT_MAIN.
     */
    public int getShortcutForTweaksMEM() {
        return 0;
    }

    /**
     * Returns 0, the same value as SHORTCUT_MAIN.
     */
    public int getShortcutForTweaksSD() {
        return 0;
    }

    @Override
    public int getShortcutForScheduler() {
        // The id of the device scheduler entry, 61.
        return SHORTCUT_DEV_SCHEDULER;
    }

    /**
     * Returns 0, the same value as SHORTCUT_MAIN.
     */
    public int getShortcutForAnalyzer() {
        return 0;
    }

    @Override
    public int getShortcutForFirewall() {
        // Returns 0, the same value as SHORTCUT_MAIN.
        return 0;
    }

    @Override
    public boolean startActivityForShortcut(Activity activity, NavBarItem item, Intent extra) {
        // Single-app actions open a multi-select app picker that excludes this app. Tag actions
        // open the tag dialog. Both return true, so the pick comes back to onActivityResult. Other
        // ids start nothing here and return false.
        switch (item.id) {
            case SHORTCUT_FREEZE_APP:
            case SHORTCUT_BACKUP_APP:
            case SHORTCUT_RESTORE_APP:
                Intent appsIntent = new Intent(activity, apps_selection.class);
                // The picker allows multiple selection and leaves this app out of its list.
                appsIntent.putExtra("ccc71.at.multi.select", true);
                appsIntent.putExtra("ccc71.at.exclude.self", true);
                activity.startActivityForResult(appsIntent, REQUEST_APP_ACTION);
                return true;
            case SHORTCUT_FREEZE_BY_TAG:
            case SHORTCUT_UNFREEZE_BY_TAG:
            case SHORTCUT_RESTORE_BY_TAG:
            case SHORTCUT_BACKUP_BY_TAG:
                Intent tagsIntent = new Intent(activity, manage_tags_dialog.class);
                activity.startActivityForResult(tagsIntent, REQUEST_APP_ACTION);
                return true;
        }
        return false;
    }

    
    @Override
    public boolean startFollowUpActivityForResult(Activity activity, NavBarItem item, int requestCode, Intent data) {
        // No entry needs a second step after the first result.
        return false;
    }


    @Override
    public boolean isRequirementFullfilled(Context context, NavBarItem item) {
        // Worked cases: flags REQUIRES_PSEUDO | 1 = 0x1001, and 0x1001 & 0x1000 = 0x1000, so root
        // is checked; flags 1 give 0, which passes without root.
        return (item.flags & REQUIRES_PSEUDO) != REQUIRES_PSEUDO || lib3c_root.canUseRoot(); 
    }
}
