/*
 * Keeps a PagerTitleStrip in step with its ViewPager by listening to page changes and to adapter
 * data changes. Scroll callbacks reposition the titles continuously. Page selection while the
 * pager is idle, and any data change, reload the titles for the current item and lay them out at
 * the last known offset.
 */
package app.core;

import androidx.viewpager.widget.ViewPager;
import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.PagerTitleStripAccess;

public final class TitleStripObserver extends DataSetObserver implements ViewPager.OnPageChangeListener {
    /**
     * Last state from onPageScrollStateChanged, where 0 means idle; it starts at 0.
     */
    public int scrollState;
    public final PagerTitleStrip strip;

    public TitleStripObserver(PagerTitleStrip titleStrip) {
        this.strip = titleStrip;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerTitleStrip pagerTitleStrip = this.strip;
        // Past the halfway point the next page is treated as current, so position 2 with offset
        // 0.7 is sent as 3.
        if (positionOffset > 0.5f) {
            position++;
        }
        PagerTitleStripAccess.updateTextPositions(pagerTitleStrip, position, positionOffset, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.scrollState == 0) {
            PagerTitleStrip pagerTitleStrip = this.strip;
            PagerTitleStripAccess.updateText(pagerTitleStrip, PagerTitleStripAccess.pager(pagerTitleStrip).getCurrentItem(), PagerTitleStripAccess.pager(pagerTitleStrip).getAdapter());
            float offset = PagerTitleStripAccess.lastKnownPositionOffset(pagerTitleStrip);
            // The negated test also catches NaN, so a negative or NaN offset is clamped to 0.
            if (!(offset >= 0.0f)) {
                offset = 0.0f;
            }
            PagerTitleStrip pagerTitleStrip2 = this.strip;
            PagerTitleStripAccess.updateTextPositions(pagerTitleStrip2, PagerTitleStripAccess.pager(pagerTitleStrip2).getCurrentItem(), offset, true);
        }
    }

    /**
     * Runs the same refresh as onPageSelected, but regardless of scroll state.
     */
    @Override
    public final void onChanged() {
        PagerTitleStrip pagerTitleStrip = this.strip;
        PagerTitleStripAccess.updateText(pagerTitleStrip, PagerTitleStripAccess.pager(pagerTitleStrip).getCurrentItem(), PagerTitleStripAccess.pager(pagerTitleStrip).getAdapter());
        float offset = PagerTitleStripAccess.lastKnownPositionOffset(this.strip);
        if (!(offset >= 0.0f)) {
            offset = 0.0f;
        }
        PagerTitleStrip pagerTitleStrip2 = this.strip;
        PagerTitleStripAccess.updateTextPositions(pagerTitleStrip2, PagerTitleStripAccess.pager(pagerTitleStrip2).getCurrentItem(), offset, true);
    }
}
