// Reaches members the library keeps package-private for the app's copies in app.core.
package androidx.viewpager.widget;

public final class PagerTitleStripAccess {

    private PagerTitleStripAccess() {
    }

    public static ViewPager pager(PagerTitleStrip strip) {
        return strip.mPager;
    }

    public static float lastKnownPositionOffset(PagerTitleStrip strip) {
        return strip.mLastKnownPositionOffset;
    }

    public static void updateText(PagerTitleStrip strip, int currentItem, PagerAdapter adapter) {
        strip.updateText(currentItem, adapter);
    }

    public static void updateTextPositions(PagerTitleStrip strip, int position, float positionOffset, boolean force) {
        strip.updateTextPositions(position, positionOffset, force);
    }
}
