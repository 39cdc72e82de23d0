package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

import java.util.ArrayList;

public final class ToolbarActionBarWrapper extends ActionBarWrapper {
    public boolean menuPrepared;
    public boolean menuCallbackSet;
    public boolean lastMenuVisibility;
    public final ArrayList menuVisibilityListeners;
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
        callback.getClass();
        this.windowCallback = callback;
        this.decorToolbar.setWindowCallback(callback);
        toolbar.setOnMenuItemClickListener(item -> this.windowCallback.onMenuItemSelected(0, item));
        this.decorToolbar.setWindowTitle(charSequence);
        this.menuCallback = new CallbackAdapter(24, this);
    }

    public final void setIconMode(int i) {
        this.decorToolbar.setNavigationContentDescription(i);
    }

    public final void setNavigationIcon(Drawable drawable) {
        this.decorToolbar.setNavigationIcon(drawable);
    }

    public final Menu getMenu() {
        if (!this.menuCallbackSet) {
            this.toolbar.setMenuCallbacks(new NegotiateContext(this), new ContentInfoWrapper(29, this));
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
        if (z != this.lastMenuVisibility) {
            this.lastMenuVisibility = z;
            ArrayList arrayList = this.menuVisibilityListeners;
            if (arrayList.size() > 0) {
                throw Errors.castError(0, arrayList);
            }
        }
    }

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

    public final void setTitleIfUnset(CharSequence charSequence) {
        this.decorToolbar.setWindowTitle(charSequence);
    }

    public final void dismissPopups() {
    }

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

    public final boolean onKeyUp(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 1) {
            showOverflowMenu();
        }
        return true;
    }

    public final boolean performShortcut(int i, KeyEvent keyEvent) {
        Menu menu = getMenu();
        if (menu == null) {
            return false;
        }
        menu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
        return menu.performShortcut(i, keyEvent, 0);
    }

    public final void setDisplayOptions(int i, int i2) {
        this.decorToolbar.setDisplayOptions((i & i2) | ((i2 ^ -1) & this.decorToolbar.getDisplayOptions()));
    }
}
