package app.core;

import android.view.View;

import androidx.appcompat.view.menu.MenuPresenter;

/**
 * The action menu's presenter state that its popups share: the overflow button they anchor to, the
 * callback they report to, and the submenu and overflow popups that are open (null when closed).
 */
public class ActionMenuPresenter extends AbstractMenuPresenter {
    public View overflowButton;
    public MenuPresenter.Callback popupCallback;
    public OverflowPopup actionButtonPopup;
    public OverflowPopup overflowPopup;
}
