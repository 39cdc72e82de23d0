// Stands in for fragment's R8-shortened FragmentManager (androidx.fragment.app.y), whose called members no served fragment makes public.
package androidx.fragment.app;

import android.content.res.Configuration;

import java.util.ArrayList;

public class y extends FragmentManager {
    public final ArrayList<OnBackStackChangedListener> n = new ArrayList<>();

    // True when every parent fragment up the chain is added.
    public boolean N() {
        for (Fragment parent = getParent(); parent != null; parent = parent.getParentFragmentManager().getParent()) {
            if (!parent.isAdded()) {
                return false;
            }
        }
        return true;
    }

    public void j(boolean recursive, Configuration configuration) {
        dispatchConfigurationChanged(configuration, recursive);
    }

    public void n(boolean recursive) {
        dispatchLowMemory(recursive);
    }

    public void o(boolean inMultiWindow, boolean recursive) {
        dispatchMultiWindowModeChanged(inMultiWindow, recursive);
    }

    public void t(boolean inPictureInPicture, boolean recursive) {
        dispatchPictureInPictureModeChanged(inPictureInPicture, recursive);
    }
}
