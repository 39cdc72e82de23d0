package app.core;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

/**
 * The user profiles of the device that this app can see.
 */
public class CacheAccessChecker {
    public final boolean available;
    private final UserManager userManager;

    public CacheAccessChecker(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        available = userManager != null;
    }

    public UserHandle[] getProfiles() {
        List<UserHandle> profiles = userManager.getUserProfiles();
        return profiles.toArray(new UserHandle[0]);
    }
}
