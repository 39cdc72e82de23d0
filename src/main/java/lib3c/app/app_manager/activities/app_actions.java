/*
 * Invisible activity that moves its task to the back, rebroadcasts an action intent with all its
 * extras to app_action_receiver, and then finishes at once; an intent without an action sends
 * nothing.
 */
package lib3c.app.app_manager.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import lib3c.app.app_manager.receivers.app_action_receiver;

public class app_actions extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        moveTaskToBack(true);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Forward the action and its extras to the receiver
        Intent intent        = getIntent();
        String action        = intent.getAction();
        if (action != null) {
            Intent receiverIntent = new Intent(getApplicationContext(), app_action_receiver.class);
            receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            receiverIntent.putExtras(intent);
            receiverIntent.setAction(action);
            sendBroadcast(receiverIntent);
        }
        // Finishes whether or not a broadcast was sent.
        finish();
    }
}
