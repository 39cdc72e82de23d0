/*
 * Turns an entry picked from an expandable list into a launcher shortcut. onItemSelected rebuilds
 * the list for the chosen icon type, and a click on a group or child calls createShortcut. That
 * method either hands control to the shortcuts provider's own activity or builds the target intent
 * and icon itself. The "pin_home" and "add_home" extras then decide whether the shortcut is pushed
 * as a dynamic shortcut, requested as a pinned shortcut, broadcast to a legacy launcher or
 * returned to the caller. When the provider starts a follow-up activity, onActivityResult builds
 * the shortcut from its result the same way, using the shared iconType, iconTheme,
 * selectedShortcut and launchIntent.
 */
package lib3c.ui.shortcuts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.Prefs;
import app.core.HueDrawableCache;
import app.core.PreferenceStore;
import app.core.ColorPickerDialog;
import app.core.AndroidUtils;
import app.core.NavBarItem;
import app.core.DropDownListener;
import app.core.ViewUtils;
import app.core.SettingsEditor;
import app.core.DialogCallback;
import app.core.LoadTask;
import app.core.ProxyDescriptorFactory;
import app.core.DrawableFactory;
import app.core.NavigationBarAdapter;
import app.core.ActivityHelper2;

import ccc71.am.R;

import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

public class lib3c_shortcut_create extends Activity implements DropDownListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Index picked in the drop-down: 0 default resource, 1 old icon, 2 legacy icon, 3 themed
     * bitmap, 4 hue-tinted bitmap. Any other value is handled as 2 by createShortcut.
     */
    public int iconType;
    /**
     * Theme index passed to the bitmap factories for types 3 and 4. It also forms part of every
     * shortcut id and is saved by onDestroy.
     */
    public int iconTheme;
    public AppCompatImageView iconPreview;
    public lib3c_expandable_list_view shortcutList;
    /**
     * Set by createShortcut and read again in onActivityResult, so a follow-up result is matched
     * to the entry that started it.
     */
    public NavBarItem selectedShortcut;
    public int sortMode;
    /**
     * The "intent" extra of the launching intent, possibly null. removeExistingShortcuts matches
     * dynamic shortcuts against its "ccc71.shortcut.ID".
     */
    public Intent launchIntent;
    /**
     * Passed inverted to NavigationBarAdapter when the list is rebuilt.
     */
    public boolean noInput = false;
    public boolean applyTheme = true;
    /**
     * When true the adapter gets ViewUtils.shortcuts itself, otherwise the array built by
     * getShortcuts.
     */
    public boolean allowExternal = false;
    public boolean notifShortcut = false;
    /**
     * -1 means no pending value. It is cleared in createShortcut and again once onActivityResult
     * has copied it into "followup.value".
     */
    public int followUpValue = -1;

    /**
     * Copies each entry of ViewUtils.shortcuts, in order, into a new array, so the adapter
     * receives an array separate from the shared collection.
     */
    public static NavBarItem[] getShortcuts() {
        var list = new ArrayList<NavBarItem>();
        for (var shortcut : ViewUtils.shortcuts) {
            list.add(shortcut);
        }
        return list.toArray(new NavBarItem[0]);
    }

    /**
     * The base context is wrapped by ViewUtils.createLocalizedContext before
     * super.attachBaseContext, so later resource lookups in this activity go through the wrapped
     * context.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(ViewUtils.createLocalizedContext(base));
        ViewUtils.reapplyLocale(this);
        ActivityHelper2.attach(this);
    }

    /**
     * If the provider's startActivityForShortcut returns true, nothing else happens here and the
     * outcome arrives in onActivityResult. Otherwise the shortcut is built and delivered, and the
     * activity finishes; an id of -1 skips all of that and leaves the activity open.
     */
    public final void createShortcut(NavBarItem shortcut) {
        this.selectedShortcut = shortcut;
        this.followUpValue = -1;
        var shortcutsProvider = ViewUtils.getShortcutsProvider();
        if (!shortcutsProvider.startActivityForShortcut(this, shortcut, launchIntent)) {
            int shortcutID = shortcut.id;
            int oldIconID = shortcut.oldIcon;
            int legacyIconID = shortcut.legacyIcon;
            int iconID = shortcut.icon;
            if (shortcutID != -1) {
                Intent result;
                ShortcutInfo shortcutInfo = null;

                boolean add_to_home_screen = getIntent().getBooleanExtra("add_home", false);
                boolean pin_to_home_screen = getIntent().getBooleanExtra("pin_home", false);

                // Context
                Context context = getApplicationContext();

                // Create new intent
                Intent newIntent = ViewUtils.createShortcutIntent(context, shortcut);

                // The result intent...
                result = new Intent();
                // This plain result carries the target intent, label and ID. It is used as is
                // below Android O, or when no ShortcutManager is available.
                result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);
                result.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.label);
                result.putExtra("ccc71.shortcut.ID", shortcutID);

                // Set shortcut icon
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Icon icon;
                    // The Icon chosen here mirrors the legacy extras added further down: types 0
                    // to 2 load a resource id, while types 3 and 4 render a bitmap with iconTheme.
                    switch (iconType) {
                        case 1: {
                            // Compatible icon
                            icon = Icon.createWithResource(context, oldIconID);
                            break;
                        }
                        case 0: {
                            // Default icon resource
                            icon = Icon.createWithResource(context, iconID);
                            break;
                        }
                        // default falls through into case 2, so an out-of-range iconType gets the
                        // legacy icon resource.
                        default:
                        case 2: {
                            // Legacy icon resource
                            icon = Icon.createWithResource(context, legacyIconID);
                            break;
                        }
                        case 3: {
                            // Themed icon bitmap
                            Bitmap bmp = DrawableFactory.getIconDrawable(context, iconID, iconTheme).getBitmap();
                            icon = Icon.createWithBitmap(bmp);
                            break;
                        }
                        case 4: {
                            // Hue-tinted icon bitmap
                            Bitmap bmp = HueDrawableCache.getHueDrawable(context, legacyIconID, iconTheme).getBitmap();
                            icon = Icon.createWithBitmap(bmp);
                            break;
                        }
                    }

                    // Build shortcut
                    PersistableBundle pers = new PersistableBundle();
                    pers.putInt("ccc71.shortcut.ID", shortcutID);

                    // The id joins label, icon type and theme, for example "Battery_3_5". The same
                    // entry in another icon style gets its own id, while repeating the same choice
                    // reuses the id.
                    var splitID = shortcut.label + "_" + iconType + "_" + iconTheme;
                    var shortcutBuilder = new ShortcutInfo.Builder(context, splitID);
                    shortcutBuilder.setExtras(pers);
                    shortcutBuilder.setIntent(newIntent);
                    shortcutBuilder.setIcon(icon);
                    shortcutBuilder.setShortLabel(shortcut.label);
                    shortcutInfo = shortcutBuilder.build();

                    // The result intent...
                    ShortcutManager sm = getSystemService(ShortcutManager.class);
                    if (sm != null) {
                        // createShortcutResultIntent replaces the plain result, so the target
                        // intent, label and ID extras must be added again.
                        result = sm.createShortcutResultIntent(shortcutInfo);
                        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, newIntent);
                        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.label);
                        result.putExtra("ccc71.shortcut.ID", shortcutID);
                    }
                }
                // The legacy icon extras are added at every SDK level, so the result also works
                // for receivers that read EXTRA_SHORTCUT_ICON_RESOURCE or EXTRA_SHORTCUT_ICON.
                switch (iconType) {
                    case 1: {
                        // Compatible icon
                        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, oldIconID));
                        break;
                    }
                    case 0: {
                        // Default icon resource
                        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconID));
                        break;
                    }
                    default:
                    case 2: {
                        // Legacy icon resource
                        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, legacyIconID));
                        break;
                    }
                    case 3: {
                        // Themed icon bitmap
                        result.putExtra(Intent.EXTRA_SHORTCUT_ICON, DrawableFactory.getIconDrawable(context, iconID, iconTheme).getBitmap());
                        break;
                    }
                    case 4: {
                        // Hue-tinted icon bitmap
                        result.putExtra(Intent.EXTRA_SHORTCUT_ICON, HueDrawableCache.getHueDrawable(context, legacyIconID, iconTheme).getBitmap());
                        break;
                    }
                }

                // shortcutInfo is only built on O and later, which R implies. On R and later,
                // dynamic shortcuts with the same ID as launchIntent are removed first, then the
                // new one is pushed. The push is skipped when the target intent's ID extra reads
                // 0; a missing extra reads -1 and is pushed. Below R, "pin_home" falls through to
                // the add_home check.
                if (pin_to_home_screen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ShortcutManager sm = getSystemService(ShortcutManager.class);
                    removeExistingShortcuts(sm);

                    if (shortcutInfo.getIntent().getIntExtra("ccc71.shortcut.ID", -1) != 0)
                        sm.pushDynamicShortcut(shortcutInfo);
                } else if (add_to_home_screen) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        var shortcutManager = getSystemService(ShortcutManager.class);
                        ProxyDescriptorFactory.addPinnedShortcut(shortcutManager, shortcutInfo);
                    } else {
                        // Legacy launcher broadcast
                        result.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        result.putExtra("duplicate", false);
                        sendBroadcast(result);
                    }
                } else {
                    // Return to caller
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        }
    }

    /**
     * Collects the ids of dynamic shortcuts whose intent carries the same "ccc71.shortcut.ID" as
     * launchIntent, then removes them in one call. A missing extra counts as -1 on both sides, so
     * a launchIntent without an ID matches every dynamic shortcut that also lacks one. Nothing
     * happens when launchIntent is null.
     */
    public final void removeExistingShortcuts(ShortcutManager sm) {
        // Remove old shortcuts for the same ID if any
        if (launchIntent != null) {
            var oldIds = new ArrayList<String>();
            var shortcuts = sm.getDynamicShortcuts();
            int ourID = launchIntent.getIntExtra("ccc71.shortcut.ID", -1);
            for (var sc : shortcuts) {
                if (sc.getIntent().getIntExtra("ccc71.shortcut.ID", -1) == ourID) {
                    oldIds.add(sc.getId());
                }
            }
            sm.removeDynamicShortcuts(oldIds);
        }
    }

    /**
     * Shows the preview only for the bitmap types 3 and 4. A new adapter is built so the list
     * items reflect the new icon type, and every group is expanded so all entries stay visible.
     */
    @Override
    public final void onItemSelected(lib3c_drop_down spinner, int index) {
        iconType = index;
        if (iconType >= 3)
            iconPreview.setVisibility(View.VISIBLE);
        else
            iconPreview.setVisibility(View.GONE);

        NavigationBarAdapter adapter = new NavigationBarAdapter(this, null, allowExternal ? ViewUtils.shortcuts : getShortcuts(), sortMode, !noInput, false, iconType, iconTheme);
        shortcutList.setAdapter(adapter);

        for (int i=0; i < adapter.groups.length; i++)
            shortcutList.expandGroup(i);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getApplicationContext();
        // A cancelled result or null data is ignored, and the activity stays open for another
        // pick.
        if (resultCode != RESULT_CANCELED) {
            if (data != null) {
                var shortcutsProvider = ViewUtils.getShortcutsProvider();
                // The provider may chain another follow-up activity by returning true, in which
                // case this result is not turned into a shortcut yet.
                if (!shortcutsProvider.startFollowUpActivityForResult(this, selectedShortcut, requestCode, data)) {
                    if (followUpValue != -1) {
                        data.putExtra("followup.value", followUpValue);
                        followUpValue = -1;
                    }
                    var add_to_home_screen = getIntent().getBooleanExtra("add_home", false);
                    var pin_to_home_screen = getIntent().getBooleanExtra("pin_home", false);

                    // Get intent
                    var intent = shortcutsProvider.getIntentForResult(context, selectedShortcut, requestCode, data, iconType, iconTheme);
                    // A ShortcutInfo is built on O and later with add_home, or on R and later with
                    // pin_home. In every other case the provider's intent is returned to the
                    // caller through setResult.
                    if ((add_to_home_screen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ||
                            (pin_to_home_screen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {

                        String label = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                        Icon icon = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                        // Missing extras default to ID 0 and data 0. The profile id comes from the
                        // follow-up data rather than the provider's intent and defaults to -1.
                        PersistableBundle pers = new PersistableBundle();
                        pers.putInt("ccc71.shortcut.ID", intent.getIntExtra("ccc71.shortcut.ID", 0));
                        pers.putLong("data", intent.getLongExtra("data", 0L));
                        pers.putString("ccc71.at.packagename", intent.getStringExtra("ccc71.at.packagename"));
                        pers.putString("lib3c.tag_name", intent.getStringExtra("lib3c.tag_name"));
                        pers.putString("ccc71.at.app.name", intent.getStringExtra("ccc71.at.app.name"));
                        pers.putLong("ccc71.at.profile.id", data.getLongExtra("ccc71.at.profile.id", -1L));
                        pers.putString("ccc71.at.packagename", intent.getStringExtra("ccc71.at.packagename"));
                        pers.putString("lib3c.tag_name", intent.getStringExtra("lib3c.tag_name"));

                        AndroidUtils.prepareIntent(intent);

                        // The shortcut launches the nested EXTRA_SHORTCUT_INTENT, not the outer
                        // provider intent that holds it.
                        Intent ourIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                        AndroidUtils.prepareIntent(ourIntent);

                        // Default icon if none provided
                        if (icon == null) {
                            icon = Icon.createWithResource(context, R.mipmap.ic_launcher);
                        }
                        if (label == null) {
                            label = getString(R.string.app_name);
                        }
                        // Uses the same label_iconType_iconTheme id scheme as createShortcut. If
                        // no label was supplied, the app name becomes part of the id.
                        var shortcutBuilder = new ShortcutInfo.Builder(context, label + "_" + iconType + "_" + iconTheme);
                        shortcutBuilder.setExtras(pers);
                        shortcutBuilder.setIntent(ourIntent);
                        shortcutBuilder.setIcon(icon);
                        shortcutBuilder.setShortLabel(label);
                        var shortcutInfo = shortcutBuilder.build();

                        ShortcutManager sm = getSystemService(ShortcutManager.class);
                        // pin_home takes precedence over add_home, as in createShortcut. It
                        // replaces matching dynamic shortcuts and skips the push when the ID extra
                        // reads 0.
                        if (pin_to_home_screen) {
                            removeExistingShortcuts(sm);

                            if (shortcutInfo.getIntent().getIntExtra("ccc71.shortcut.ID", -1) != 0)
                                sm.pushDynamicShortcut(shortcutInfo);
                        } else {
                            ProxyDescriptorFactory.addPinnedShortcut(sm, shortcutInfo);
                        }
                    } else {
                        AndroidUtils.prepareIntent(intent);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            }
        }
    }

    /**
     * Returns true only when the adapter has an item at that position, so the click is consumed
     * and createShortcut runs.
     */
    @Override
    public final boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
        NavigationBarAdapter adapter = (NavigationBarAdapter) expandableListView.getExpandableListAdapter();
        NavBarItem shortcut = (NavBarItem) adapter.getChild(group, child);
        if (shortcut != null) {
            createShortcut(shortcut);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The picker opens on the current iconTheme and reports back through DialogCallback with
        // code 6. Its reset button offers the app's theme index from Prefs.
        var dialog = new ColorPickerDialog(lib3c_shortcut_create.this, new DialogCallback(6, lib3c_shortcut_create.this), iconTheme);
        dialog.show();
        dialog.addResetButton(R.string.prefs_screen_theme, Prefs.getThemeIndex());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The dialog theme is set before super.onCreate so that it is in effect when the window is
        // created.
        setTheme(ViewUtils.getDialogTheme());

        Intent intent = getIntent();

        super.onCreate(savedInstanceState);
        ViewUtils.applyEdgeToEdge(this);

        if (intent != null) {
            noInput = intent.getBooleanExtra("no.input", false);
            if (intent.getBooleanExtra("no.theming", false)) {
                applyTheme = false;
            }
            allowExternal = intent.getBooleanExtra("allow.external", false);
            String action = intent.getAction();
            launchIntent = intent.getParcelableExtra("intent");
            if ("ccc71.at.get.notif.shortcut".equals(action)) {
                notifShortcut = true;
            }
        }

        // The theme preference is saved on destroy only when theming was not disabled and the
        // request is not a notification shortcut.
        applyTheme = applyTheme && !notifShortcut;

        // Only a loading screen is shown here; LoadTask receives the launching intent and runs on
        // from there.
        setContentView(R.layout.at_loading);
        ((TextView) findViewById(R.id.progress_indicator_text)).setText(R.string.text_loading);
        new LoadTask(this, intent).executeUI();
    }

    @Override
    public final void onDestroy() {
        // A theme equal to the app's theme index removes the key instead of storing it, so
        // "shortcut.icon.theme" only exists when it differs from the app theme.
        if (applyTheme) {
            if (iconTheme != Prefs.getThemeIndex()) {
                Prefs.putInt(iconTheme, "shortcut.icon.theme");
            } else {
                PreferenceStore store = Prefs.getStore();
                SettingsEditor editor = new SettingsEditor(store);
                editor.remove("shortcut.icon.theme");
                Prefs.commit(editor);
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int group, long id) {
        NavigationBarAdapter adapter = (NavigationBarAdapter) expandableListView.getExpandableListAdapter();
        // A null group returns false, leaving the click to ExpandableListView's default expand and
        // collapse handling.
        if (adapter.groups[group] != null) {
            NavBarItem shortcut = adapter.groups[group];
            createShortcut(shortcut);
            return true;
        }
        return false;
    }
}
