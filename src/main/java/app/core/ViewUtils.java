package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import ccc71.am.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import lib3c.lib3c_root;
import lib3c.ui.lib3c_activities;
import lib3c.ui.lib3c_app_settings;
import lib3c.ui.lib3c_shortcuts;

/**
 * Shared UI helpers: theme and locale of activities, text scale, button skins, list states,
 * shortcuts of the app and a few small value helpers.
 */
public class ViewUtils {
    /** Button skins, 1-based in the settings: odd skins are light, even skins are dark. */
    public static final int[] BUTTON_BACKGROUNDS = {
            R.drawable.btn_skin_light, R.drawable.btn_skin_dark, R.drawable.btn_skin_light, R.drawable.btn_skin_dark,
            R.drawable.btn_skin_light, R.drawable.btn_skin_dark, R.drawable.btn_skin_light, R.drawable.btn_skin_dark,
            R.drawable.btn_skin_light, R.drawable.btn_skin_dark, R.drawable.btn_skin_light, R.drawable.btn_skin_dark,
            R.drawable.btn_skin_light, R.drawable.btn_skin_dark, R.drawable.btn_skin_light, R.drawable.btn_skin_dark,
    };

    public static NavBarItem[] shortcuts;
    public static boolean initialized;
    public static int currentWidgetId = -1;

    private static ShortcutProvider shortcutsProvider;
    private static AppSettingsHook appSettings;

    public static void init(Context context, boolean force) {
        if (!initialized || force || shortcuts == null) {
            shortcuts = getShortcutsProvider().getAllShortcuts();
            initialized = true;
        }
    }

    public static ShortcutProvider getShortcutsProvider() {
        if (shortcutsProvider == null) {
            shortcutsProvider = new lib3c_shortcuts();
        }
        return shortcutsProvider;
    }

    public static ActivityHandler newActivitiesProvider() {
        return new lib3c_activities();
    }

    public static AppSettingsHook getAppSettingsProvider() {
        if (appSettings == null) {
            appSettings = new lib3c_app_settings();
        }
        return appSettings;
    }

    public static AppSettingsHook getInstance() {
        return getAppSettingsProvider();
    }

    public static AppSettingsHook getCache() {
        return getAppSettingsProvider();
    }

    public static NavBarItem findShortcut(int id) {
        if (shortcuts == null) {
            init(lib3c_root.getAppContext(), false);
        }
        for (NavBarItem item : shortcuts) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public static NavBarItem getNavBarItem(int id) {
        return findShortcut(id);
    }

    public static Intent createShortcutIntent(Context context, NavBarItem item) {
        if (item == null) {
            // an id with no shortcut of its own (e.g. getShortcutForApps) opens the main screen
            item = findShortcut(getShortcutsProvider().getShortcutForMain());
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (item.activityClass != null) {
            intent.setClassName(context.getPackageName(), item.activityClass.getName());
        }
        if (item.action != null) {
            if (item.extraClassName == null) intent.setAction(item.action); else intent.putExtra(item.action, item.extraClassName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /** The icon of the shortcut of that id (light or dark), or the value itself as a resource. */
    public static int getShortcutIcon(Context context, int id, boolean light) {
        NavBarItem item = findShortcut(id);
        if (item == null) {
            return id;
        }
        return light && item.lightIconRes != 0 ? item.lightIconRes : item.icon;
    }

    // Theme and locale

    public static int getAppTheme() {
        return R.style.AT_Theme;
    }

    public static int getDialogTheme() {
        return Prefs.isLightTheme() ? R.style.AT_Theme_Dialog_Light_NoTitle : R.style.AT_Theme_Dialog_Dark_NoTitle;
    }

    public static void applyThemeTo(Context context, boolean dialog) {
        context.setTheme(dialog ? getDialogTheme() : getAppTheme());
    }

    private static Locale getLocale(Context context) {
        String language = Prefs.getLanguage(context, context.getResources().getConfiguration());
        if (language == null || language.length() == 0) {
            return null;
        }
        int sep = language.indexOf('_');
        return sep == -1 ? new Locale(language) : new Locale(language.substring(0, sep), language.substring(sep + 1));
    }

    public static Context createLocalizedContext(Context base) {
        Locale locale = getLocale(base);
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    public static void reapplyLocale(Context context) {
        Locale locale = getLocale(context);
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        if (!locale.equals(config.getLocales().get(0))) {
            config.setLocale(locale);
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        }
    }

    public static int getResourceIdFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }

    public static int resolveAttribute(Context context, int attr) {
        return getResourceIdFromAttr(context, attr);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void executeIfAlive(Activity activity) {
        if (!isActivityInvalid(activity)) {
            styleActivityActionBar(activity);
        }
    }

    public static void styleActivityActionBar(Activity activity) {
        styleActionBar(activity.getWindow().getDecorView());
    }

    /** Gives the action bar of that window the theme colour, when one is set. */
    public static void styleActionBar(View decorView) {
        int color = Prefs.getThemeColor();
        View bar = decorView.findViewById(androidx.appcompat.R.id.action_bar);
        if (bar != null && color != 0) {
            bar.setBackground(new ColorDrawable(color));
        }
    }

    public static void applyInsets(Activity activity, View view, Insets insets) {
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    public static void applyEdgeToEdge(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            applyInsets(activity, v, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime()));
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public static void applyWindowInsets(Activity activity, String reason) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            ViewCompat.requestApplyInsets(content);
        }
    }

    public static void fixListItemBackground(Activity activity, View parent, String name) {
        if (parent instanceof AbsListView) {
            ((AbsListView) parent).setCacheColorHint(Color.TRANSPARENT);
        }
    }

    // Text sizes and buttons

    /** Scales the text of every TextView under the group by the text-size setting (16 = 100%), once per view. */
    public static void applyTextScale(Context context, ViewGroup group) {
        float scale = Prefs.getTextScale() / 16f;
        if (scale == 1f || group == null) {
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTextScale(context, (ViewGroup) child);
            } else if (child instanceof TextView && child.getTag(R.id.text_scaled) == null) {
                TextView text = (TextView) child;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
                text.setTag(R.id.text_scaled, Boolean.TRUE);
            }
        }
    }

    public static void applyTheme(Context context, ViewGroup group) {
        applyTextScale(context, group);
    }

    /** Sets buttons to the small size and other texts to the normal size (in sp). */
    public static void applyThemeRecursive(Context context, ViewGroup group, float size, float smallSize) {
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyThemeRecursive(context, (ViewGroup) child, size, smallSize);
            } else if (child instanceof Button) {
                ((Button) child).setTextSize(smallSize);
            } else if (child instanceof TextView) {
                ((TextView) child).setTextSize(size);
            }
        }
    }

    /** Hides the icons of buttons when the setting asks, or tints them with the theme colour. */
    public static void setButtonIcons(Context context, View view, int[][] tintStates) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setButtonIcons(context, group.getChildAt(i), tintStates);
            }
        } else if (view instanceof Button) {
            Button button = (Button) view;
            if (Prefs.hideButtonIcons(context)) {
                button.setCompoundDrawables(null, null, null, null);
            } else if (Prefs.useTintedIcons() && tintStates != null) {
                int[] colors = new int[tintStates.length];
                java.util.Arrays.fill(colors, Prefs.getThemeColor());
                androidx.core.widget.TextViewCompat.setCompoundDrawableTintList(button, new android.content.res.ColorStateList(tintStates, colors));
            }
        }
    }

    public static int getButtonStyleIndex(Context context) {
        return Prefs.getPrefs().getInt(context.getString(R.string.PREFSKEY_MAIN_BUTTONS), Prefs.isLightTheme() ? 1 : 2);
    }

    public static int getButtonSkin(Context context) {
        return getButtonStyleIndex(context);
    }

    public static void styleButton(View button, Context context) {
        int skin = getButtonStyleIndex(context);
        if (skin == 0) {
            button.setBackgroundColor(Color.TRANSPARENT);
        } else if (skin > 0 && skin <= BUTTON_BACKGROUNDS.length) {
            button.setBackgroundResource(BUTTON_BACKGROUNDS[skin - 1]);
        }
    }

    public static Drawable getDropShadowDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Prefs.isLightTheme() ? 0x20000000 : 0x20ffffff);
        drawable.setStroke(1, Prefs.isLightTheme() ? 0x40000000 : 0x40ffffff);
        return drawable;
    }

    public static View findViewByName(Context context, View root, String name) {
        int id = context.getResources().getIdentifier(name, "id", "android");
        return id == 0 || root == null ? null : root.findViewById(id);
    }

    public static void setItalic(TextView view, boolean italic) {
        view.setTypeface(view.getTypeface(), italic ? Typeface.ITALIC : Typeface.NORMAL);
    }

    public static void focusAndShowKeyboard(Context context, EditText input) {
        input.requestFocus();
        input.post(() -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void requestLayoutRecursive(ViewGroup group) {
        group.requestLayout();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                requestLayoutRecursive((ViewGroup) child);
            } else {
                child.requestLayout();
            }
        }
    }

    public static void clearBackgroundRecursive(View view) {
        view.setBackground(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearBackgroundRecursive(group.getChildAt(i));
            }
        }
    }

    // List states

    public static Bundle saveListState(AbsListView list) {
        Bundle state = new Bundle();
        state.putInt("position", list.getFirstVisiblePosition());
        View first = list.getChildAt(0);
        state.putInt("top", first == null ? 0 : first.getTop() - list.getPaddingTop());
        return state;
    }

    public static void restoreListState(AbsListView list, Bundle state) {
        if (state == null) {
            return;
        }
        int position = state.getInt("position");
        if (list instanceof ListView) {
            ((ListView) list).setSelectionFromTop(position, state.getInt("top"));
        } else {
            list.setSelection(position);
        }
    }

    public static Bundle saveScrollState(GridView grid) {
        return saveListState(grid);
    }

    public static void restoreScrollState(GridView grid, Bundle state) {
        restoreListState(grid, state);
    }

    // Outside the app

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("3c.ui", "No activity to open " + url);
        }
    }

    public static void openHelpUrl(Context context, String url) {
        openUrl(context, url);
    }

    public static boolean isScreenActive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm == null || pm.isInteractive();
    }

    public static boolean isNotIgnoringBatteryOptimizations(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** Nothing is purchased through this build's store stand-in, so there is never a thank-you to show. */
    public static boolean showThankYouIfPurchased(Activity activity) {
        return false;
    }

    /** Starts the program with its arguments (no shell): first = stdin, third = stdout, fourth = the process. */
    public static ServiceHolder2 execCommand(String command) {
        try {
            Process process = new ProcessBuilder(splitArgs(command)).start();
            return new ServiceHolder2(0, null, process, process.getOutputStream(), process.getInputStream());
        } catch (IOException e) {
            Log.e("3c.ui", "Failed to run " + command, e);
            return new ServiceHolder2(0, null, null, null, null);
        }
    }

    private static List<String> splitArgs(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean quoted = false, inArg = false;
        for (char c : command.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
                inArg = true;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (inArg) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArg = false;
                }
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg || args.isEmpty()) {
            args.add(current.toString());
        }
        return args;
    }

    // Small value helpers

    public static boolean safeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean areEqual(Object a, Object b) {
        return safeEquals(a, b);
    }

    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwLateinit(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
