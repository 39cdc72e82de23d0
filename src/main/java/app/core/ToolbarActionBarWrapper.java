/*
 * Adapts a Toolbar to the ActionBarWrapper API. Most title, icon, logo, custom view, display
 * option and navigation calls forward to a ToolbarWidgetWrapper built around the same toolbar,
 * while menu, overflow and background calls go to the toolbar itself. Menu item clicks are routed
 * to the window callback with feature id 0. Menu callbacks are installed lazily on the first
 * getMenu, and menu refreshes are coalesced through one reused runnable posted on the toolbar.
 * Every tab method except getTabCount throws, and list navigation index and count queries return
 * fixed values.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

import java.util.ArrayList;

public final class ToolbarActionBarWrapper extends ActionBarWrapper {
    public boolean menuPrepared;
    /**
     * Set by the first getMenu call so the menu callbacks are installed only once.
     */
    public boolean menuCallbackSet;
    /**
     * Last visibility sent to listeners; it starts false, so setMenuVisibility(false) before any
     * true notifies nobody.
     */
    public boolean lastMenuVisibility;
    /**
     * Listeners notified by setMenuVisibility; duplicates are kept, so a listener added twice is
     * called twice.
     */
    public final ArrayList menuVisibilityListeners;
    /**
     * One shared runnable instance, so removeCallbacks in postRefresh and cancelPendingRefresh can
     * find and drop the pending post.
     */
    public final TaskRunnable menuInvalidator;
    public final Toolbar toolbar;
    public final ToolbarWidgetWrapper decorToolbar;
    public final Window.Callback windowCallback;
    public final CallbackAdapter menuCallback;

    public ToolbarActionBarWrapper(Toolbar toolbar, CharSequence charSequence, Window.Callback callback) {
        this.menuVisibilityListeners = new ArrayList();
        this.menuInvalidator = new TaskRunnable(22, this);
        this.toolbar = toolbar;
        this.decorToolbar = new ToolbarWidgetWrapper(toolbar, false);
        // Forces a NullPointerException for a null callback before it is stored or handed to the
        // decor toolbar.
        callback.getClass();
        this.windowCallback = callback;
        this.decorToolbar.setWindowCallback(callback);
        // Menu item clicks reach the window callback as if from feature id 0, and its result
        // becomes the click result.
        toolbar.setOnMenuItemClickListener(item -> this.windowCallback.onMenuItemSelected(0, item));
        this.decorToolbar.setWindowTitle(charSequence);
        this.menuCallback = new CallbackAdapter(24, this);
    }

    /**
     * Forwards the value as the navigation content description, not as an icon.
     */
    public final void setIconMode(int i) {
        this.decorToolbar.setNavigationContentDescription(i);
    }

    public final void setNavigationIcon(Drawable drawable) {
        this.decorToolbar.setNavigationIcon(drawable);
    }

    /**
     * One ToolbarMenuCallbacks instance serves as both callbacks the toolbar takes; the flag keeps
     * later calls from replacing it.
     */
    public final Menu getMenu() {
        if (!this.menuCallbackSet) {
            ToolbarMenuCallbacks menuCallbacks = new ToolbarMenuCallbacks(this);
            this.toolbar.setMenuCallbacks(menuCallbacks, menuCallbacks);
            this.menuCallbackSet = true;
        }
        return this.toolbar.getMenu();
    }

    public final boolean isOverflowMenuShowing() {
        return this.toolbar.isOverflowMenuShowing();
    }

    public final void setBackgroundDrawable(ColorDrawable colorDrawable) {
        this.toolbar.setBackground(colorDrawable);
    }

    public final void setHomeAsUpEnabled(boolean z) {
    }

    public final Context getContext() {
        return this.toolbar.getContext();
    }

    public final void setMenuVisibility(boolean z) {
        // Listeners hear only real changes; repeating the current value does nothing.
        if (z != this.lastMenuVisibility) {
            this.lastMenuVisibility = z;
            ArrayList arrayList = this.menuVisibilityListeners;
            for (int i = 0; i < arrayList.size(); i++) {
                ((OnMenuVisibilityListener) arrayList.get(i)).onMenuVisibilityChanged(z);
            }
        }
    }

    /**
     * Returns true only when an expanded action view existed and was collapsed.
     */
    public final boolean collapseActionView() {
        if (!this.decorToolbar.hasExpandedActionView()) {
            return false;
        }
        this.decorToolbar.collapseActionView();
        return true;
    }

    public final int getDisplayOptions() {
        return this.decorToolbar.getDisplayOptions();
    }

    public final void setCollapsible(boolean z) {
    }

    /**
     * Routes through setWindowTitle on the decor toolbar, the same call the constructor uses for
     * the initial title.
     */
    public final void setTitleIfUnset(CharSequence charSequence) {
        this.decorToolbar.setWindowTitle(charSequence);
    }

    public final void dismissPopups() {
    }

    /**
     * Removing first leaves at most one pending post, so several calls within a frame run the
     * invalidator once on the next animation frame. Always returns true.
     */
    public final boolean postRefresh() {
        this.toolbar.removeCallbacks(this.menuInvalidator);
        this.toolbar.postOnAnimation(this.menuInvalidator);
        return true;
    }

    public final void setWindowTitle(CharSequence charSequence) {
        this.decorToolbar.setTitle(charSequence);
    }

    public final void cancelPendingRefresh() {
        this.toolbar.removeCallbacks(this.menuInvalidator);
    }

    public final boolean showOverflowMenu() {
        return this.toolbar.showOverflowMenu();
    }

    /**
     * Action 1 is KeyEvent.ACTION_UP, so only key release opens the overflow menu; every event is
     * reported as handled.
     */
    public final boolean onKeyUp(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 1) {
            showOverflowMenu();
        }
        return true;
    }

    public final boolean performShortcut(int i, KeyEvent keyEvent) {
        // getMenu may install the menu callbacks as a side effect.
        Menu menu = getMenu();
        if (menu == null) {
            return false;
        }
        // Keyboard type 1 is KeyCharacterMap.NUMERIC; any other keyboard type puts the menu in
        // QWERTY shortcut mode.
        menu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
        return menu.performShortcut(i, keyEvent, 0);
    }

    public final void setDisplayOptions(int i, int i2) {
        // Bits inside mask i2 come from i and the rest keep their current value. For example,
        // current 1010 with options 0100 and mask 0110 gives 0100 | 1000 = 1100.
        this.decorToolbar.setDisplayOptions((i & i2) | ((i2 ^ -1) & this.decorToolbar.getDisplayOptions()));
    }

    @Override
    public void setCustomView(View view) {
        // A view set without params gets WRAP_CONTENT in both directions.
        setCustomView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setCustomView(View view, LayoutParams layoutParams) {
        // A null view skips the params step but is still passed to the decor toolbar.
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
        this.decorToolbar.setCustomView(view);
    }

    @Override
    public void setCustomView(int resId) {
        // Inflated against the decor toolbar's view group without attaching. The one-argument
        // overload then replaces the inflated layout params with WRAP_CONTENT ones.
        setCustomView(LayoutInflater.from(this.decorToolbar.getContext()).inflate(resId, this.decorToolbar.getViewGroup(), false));
    }

    @Override
    public void setIcon(int resId) {
        this.decorToolbar.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        this.decorToolbar.setIcon(icon);
    }

    @Override
    public void setLogo(int resId) {
        this.decorToolbar.setLogo(resId);
    }

    @Override
    public void setLogo(Drawable logo) {
        this.decorToolbar.setLogo(logo);
    }

    @Override
    public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) {
        // Selections are forwarded with position and id; a null callback ignores them, and
        // clearing the selection is never reported.
        this.decorToolbar.setDropdownParams(adapter, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onNavigationItemSelected(position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void setSelectedNavigationItem(int position) {
        // Checks the decor toolbar's mode, not this class's getNavigationMode, which always
        // reports standard.
        if (this.decorToolbar.getNavigationMode() != NAVIGATION_MODE_LIST) {
            throw new IllegalStateException("setSelectedNavigationIndex not valid for current navigation mode");
        }
        this.decorToolbar.setDropdownSelectedPosition(position);
    }

    @Override
    public int getSelectedNavigationIndex() {
        // Fixed answer; the dropdown position set by setSelectedNavigationItem is not read back.
        return -1;
    }

    @Override
    public int getNavigationItemCount() {
        return 0;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.decorToolbar.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        // Resource id 0 clears the title instead of being looked up.
        this.decorToolbar.setTitle(resId != 0 ? this.decorToolbar.getContext().getText(resId) : null);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.decorToolbar.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        this.decorToolbar.setSubtitle(resId != 0 ? this.decorToolbar.getContext().getText(resId) : null);
    }

    @Override
    public void setDisplayOptions(int options) {
        // Mask -1 covers every bit, so all options are replaced by the given value.
        setDisplayOptions(options, -1);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean useLogo) {
        // Each toggle below touches only its own bit; for example, false with DISPLAY_USE_LOGO
        // clears that bit and keeps the others.
        setDisplayOptions(useLogo ? DISPLAY_USE_LOGO : 0, DISPLAY_USE_LOGO);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean showHome) {
        setDisplayOptions(showHome ? DISPLAY_SHOW_HOME : 0, DISPLAY_SHOW_HOME);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        setDisplayOptions(showHomeAsUp ? DISPLAY_HOME_AS_UP : 0, DISPLAY_HOME_AS_UP);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        setDisplayOptions(showTitle ? DISPLAY_SHOW_TITLE : 0, DISPLAY_SHOW_TITLE);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean showCustom) {
        setDisplayOptions(showCustom ? DISPLAY_SHOW_CUSTOM : 0, DISPLAY_SHOW_CUSTOM);
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        this.toolbar.setBackground(drawable);
    }

    @Override
    public View getCustomView() {
        return this.decorToolbar.getCustomView();
    }

    @Override
    public CharSequence getTitle() {
        return this.decorToolbar.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return this.decorToolbar.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return NAVIGATION_MODE_STANDARD;
    }

    @Override
    public void setNavigationMode(int mode) {
        // Tabs are rejected; list and standard modes reach the decor toolbar.
        if (mode == NAVIGATION_MODE_TABS) {
            throw new IllegalArgumentException("Tabs not supported in this configuration");
        }
        this.decorToolbar.setNavigationMode(mode);
    }

    @Override
    public Tab newTab() {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void addTab(Tab tab) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void addTab(Tab tab, int position) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void removeTab(Tab tab) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void removeTabAt(int position) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void removeAllTabs() {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public void selectTab(Tab tab) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public Tab getSelectedTab() {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public Tab getTabAt(int index) {
        throw new UnsupportedOperationException("Tabs are not supported in toolbar action bars");
    }

    @Override
    public int getTabCount() {
        return 0;
    }

    @Override
    public int getHeight() {
        return this.decorToolbar.getHeight();
    }

    @Override
    public void show() {
        // Visibility is set on the decor toolbar, not directly on the toolbar field.
        this.decorToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        this.decorToolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing; an INVISIBLE bar reports false.
        return this.decorToolbar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        this.menuVisibilityListeners.add(listener);
    }

    @Override
    public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) {
        // Removes one occurrence, so a listener added twice stays registered once.
        this.menuVisibilityListeners.remove(listener);
    }
}
