// Stands in for the Google Mobile Ads next-gen SDK's AdChoicesView (ad host service; plain frame, shows nothing of its own).
package com.google.android.libraries.ads.mobile.sdk.common;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context) {
        super(context);
    }
}
