package app.core;

import androidx.fragment.app.Fragment;

/**
 * A fragment that holds child fragments. While it is hidden, its children do not reapply their
 * filters on resume.
 */
public class ContainerFragment extends Fragment {
    public boolean shown = true;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        shown = !hidden;
    }
}
