package app.core;

/**
 * Base of the activities that host fragments (the tab activities): the app's base activity with
 * its navigation drawer, help page and ads, laid out without the toolbar shadow.
 */
public abstract class BaseFragmentActivity extends AppBaseActivity {
    /**
     * Set by subclasses that must not be tracked as a plain single-screen activity.
     */
    public boolean activityFlag = true;
}
