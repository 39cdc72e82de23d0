package app.core;

import android.net.Uri;
import android.os.Bundle;

/**
 * Events of a custom tab session.
 */
public interface NavigationCallback {
    void onNavigationEvent(int event);

    void extraCallback(String callbackName);

    void extraCallbackWithResult(String callbackName);

    void onMessageChannelReady();

    void onPostMessage(String message);

    void onRelationshipValidationResult(Uri uri);

    void onActivityResized(Bundle bundle);
}
