// Stands in for the Google Mobile Ads next-gen SDK's banner AdView (ad host service; plain frame, loads and shows no ad).
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public static int d;
    public Object a;
    public Object b;
    public Object c_3;

    public AdView(Context context) {
        super(context);
    }

    public void a() {
    }

    public void b() {
    }
}
