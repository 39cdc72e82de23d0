package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Who to tell once the user has picked a document tree for a new favourite.
 */
public final class DocumentTreeRequest {
    public WeakReference<Activity> activityRef;
    public WeakReference<FavsAdapter> adapterRef;
    public WeakReference<FavsManager> managerRef;
}
