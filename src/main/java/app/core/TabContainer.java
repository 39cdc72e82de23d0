package app.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for a tab host: overall visibility and attaching a content view.
 */
public interface TabContainer {
    /**
     * Set the overall container visibility
     *
     * @param visibility Visible or not
     */
    public void setVisibility(int visibility);

    public void attachView(View tabContent, ViewGroup viewGroupStats);
}
