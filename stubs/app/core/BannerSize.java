// Stands in for the Google Mobile Ads SDK's banner AdSize (ad service, not served): plain width and height in dp.
package app.core;

import android.content.Context;

public class BannerSize {
    public static final BannerSize DEFAULT = new BannerSize(320, 50);

    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
