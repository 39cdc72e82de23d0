// Stands in for the Google Mobile Ads next-gen SDK's BaseAdAssetViewContainer (ad host service; plain frame, shows nothing of its own).
package com.google.android.libraries.ads.mobile.sdk.common;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdAssetViewContainer extends FrameLayout {
    public BaseAdAssetViewContainer(Context context) {
        super(context);
    }
}
