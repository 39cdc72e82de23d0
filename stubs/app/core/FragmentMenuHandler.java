// Stands in for the MenuProvider that androidx.fragment.app.FragmentManager registers with its menu host.
package app.core;

import androidx.core.view.MenuProvider;

public abstract class FragmentMenuHandler implements MenuProvider {
    public MenuProvider target;
}
