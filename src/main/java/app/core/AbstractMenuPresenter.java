package app.core;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class AbstractMenuPresenter implements MenuPresenterContract {
    public Context context;
    public LayoutInflater inflater;
    public Context themedContext;
    public MenuBuilder2 menuBuilder;
    public PresenterCallback callback;
    public int itemLayoutRes;
    public int maxItemCount;
    public PresenterMenuView menuView;

    /**
     * Both submenu callbacks are final and always return false, so no presenter built on this
     * class can claim a submenu event.
     */
    @Override
    public final boolean onSubMenuSelected(MenuItem2 subMenu) {
        return false;
    }

    @Override
    public final boolean onCloseSubMenu(MenuItem2 subMenu) {
        return false;
    }
}
