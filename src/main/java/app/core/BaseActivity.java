package app.core;

/**
 * Base of the dialog-style activities: ButtonDialogActivity with the plain light/dark dialog
 * theme and no title row unless setTitleView adds one.
 */
public abstract class BaseActivity extends ButtonDialogActivity {
}
