// Stand-in for the Dropbox SDK's AuthActivity (com.dropbox.core.android.AuthActivity, here under its shortened name): sign-in UI, plain.
package app.core;

import android.app.Activity;
import android.os.Bundle;

public class zg extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
