package app.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ToolbarActionBarWrapper extends ActionBarWrapper {
    public boolean menuPrepared;
    public boolean menuCallbackSet;
    public boolean lastMenuVisibility;
    public final ArrayList menuVisibilityListeners;
    public final TaskRunnable menuInvalidator;
    public final androidx.appcompat.widget.s decorToolbar;
    public final Window.Callback windowCallback;
    public final CallbackAdapter menuCallback;

    public ToolbarActionBarWrapper(Toolbar toolbar, CharSequence charSequence, WindowCallbackWrapper callback) {
        this.menuVisibilityListeners = new ArrayList();
        this.menuInvalidator = new TaskRunnable(22, this);
        MenuClickListener clickListener = new MenuClickListener(this);
        this.decorToolbar = new androidx.appcompat.widget.s(toolbar, false);
        callback.getClass();
        this.windowCallback = callback;
        this.decorToolbar.k = callback;
        toolbar.setOnMenuItemClickListener(clickListener);
        androidx.appcompat.widget.s sVar = this.decorToolbar;
        if (!sVar.g) {
            sVar.h = charSequence;
            if ((sVar.b & 8) != 0) {
                sVar.a.setTitle(charSequence);
                androidx.appcompat.widget.s sVar2 = this.decorToolbar;
                if (sVar2.g) {
                    ViewHelper.setPaneTitle(sVar2.a.getRootView(), charSequence);
                }
            }
        }
        this.menuCallback = new CallbackAdapter(24, this);
    }

    @Override
    public final void setIconMode(int i) {
        this.decorToolbar.b(i);
    }

    @Override
    public final void setNavigationIcon(Drawable drawable) {
        androidx.appcompat.widget.s sVar = this.decorToolbar;
        sVar.f = drawable;
        if ((sVar.b & 4) != 0) {
            Toolbar toolbar = sVar.a;
            if (drawable == null) {
                drawable = sVar.o;
            }
            toolbar.setNavigationIcon(drawable);
            return;
        }
        sVar.a.setNavigationIcon((Drawable) null);
    }

    public final Menu getMenu() {
        if (!this.menuCallbackSet) {
            androidx.appcompat.widget.s sVar = this.decorToolbar;
            sVar.a.setMenuCallbacks(new NegotiateContext(this), new ContentInfoWrapper(29, this));
            this.menuCallbackSet = true;
        }
        return this.decorToolbar.a.getMenu();
    }

    @Override
    public final boolean isOverflowMenuShowing() {
        ActionMenuView actionMenuView = this.decorToolbar.a.a;
        return actionMenuView != null && actionMenuView.t != null && actionMenuView.t.e();
    }

    @Override
    public final void setBackgroundDrawable(ColorDrawable colorDrawable) {
        this.decorToolbar.a.setBackground(colorDrawable);
    }

    @Override
    public final void setHomeAsUpEnabled(boolean z) {
    }

    @Override
    public final Context getContext() {
        return this.decorToolbar.a.getContext();
    }

    @Override
    public final void setMenuVisibility(boolean z) {
        if (z != this.lastMenuVisibility) {
            this.lastMenuVisibility = z;
            ArrayList arrayList = this.menuVisibilityListeners;
            if (arrayList.size() > 0) {
                throw Errors.castError(0, arrayList);
            }
        }
    }

    @Override
    public final boolean collapseActionView() {
        androidx.appcompat.widget.q qVar = this.decorToolbar.a.M;
        MenuItem2 menuItem2 = qVar == null ? null : qVar.b;
        if (menuItem2 == null) {
            return false;
        }
        if (qVar == null) {
            menuItem2 = null;
        }
        if (menuItem2 != null) {
            menuItem2.collapseActionView();
        }
        return true;
    }

    @Override
    public final int getDisplayOptions() {
        return this.decorToolbar.b;
    }

    @Override
    public final void setCollapsible(boolean z) {
    }

    @Override
    public final void setTitleIfUnset(CharSequence charSequence) {
        androidx.appcompat.widget.s sVar = this.decorToolbar;
        if (!sVar.g) {
            sVar.h = charSequence;
            if ((sVar.b & 8) != 0) {
                sVar.a.setTitle(charSequence);
                androidx.appcompat.widget.s sVar2 = this.decorToolbar;
                if (sVar2.g) {
                    ViewHelper.setPaneTitle(sVar2.a.getRootView(), charSequence);
                }
            }
        }
    }

    @Override
    public final void dismissPopups() {
    }

    @Override
    public final boolean postRefresh() {
        this.decorToolbar.a.removeCallbacks(this.menuInvalidator);
        Toolbar toolbar = this.decorToolbar.a;
        TaskRunnable taskRunnable = this.menuInvalidator;
        WeakHashMap weakHashMap = ViewHelper.viewMap;
        toolbar.postOnAnimation(taskRunnable);
        return true;
    }

    @Override
    public final void setWindowTitle(CharSequence charSequence) {
        androidx.appcompat.widget.s sVar = this.decorToolbar;
        sVar.g = true;
        sVar.h = charSequence;
        if ((sVar.b & 8) != 0) {
            sVar.a.setTitle(charSequence);
            androidx.appcompat.widget.s sVar2 = this.decorToolbar;
            if (sVar2.g) {
                ViewHelper.setPaneTitle(sVar2.a.getRootView(), charSequence);
            }
        }
    }

    @Override
    public final void cancelPendingRefresh() {
        this.decorToolbar.a.removeCallbacks(this.menuInvalidator);
    }

    @Override
    public final boolean showOverflowMenu() {
        return this.decorToolbar.a.u();
    }

    @Override
    public final boolean onKeyUp(KeyEvent keyEvent) {
        if (keyEvent.getAction() == 1) {
            showOverflowMenu();
        }
        return true;
    }

    @Override
    public final boolean performShortcut(int i, KeyEvent keyEvent) {
        Menu menu = getMenu();
        if (menu == null) {
            return false;
        }
        menu.setQwertyMode(KeyCharacterMap.load(keyEvent.getDeviceId()).getKeyboardType() != 1);
        return menu.performShortcut(i, keyEvent, 0);
    }

    @Override
    public final void setDisplayOptions(int i, int i2) {
        androidx.appcompat.widget.s sVar = this.decorToolbar;
        sVar.a((i & i2) | ((i2 ^ -1) & sVar.b));
    }
}
