package app.core;

import androidx.viewpager.widget.ViewPager;
import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;

public final class TitleStripObserver extends DataSetObserver implements ViewPager.OnPageChangeListener {
    public int scrollState;
    public final PagerTitleStrip strip;

    public TitleStripObserver(PagerTitleStrip titleStrip) {
        this.strip = titleStrip;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PagerTitleStrip pagerTitleStrip = this.strip;
        if (positionOffset > 0.5f) {
            position++;
        }
        pagerTitleStrip.c(positionOffset, position, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.scrollState == 0) {
            PagerTitleStrip pagerTitleStrip = this.strip;
            pagerTitleStrip.b(pagerTitleStrip.a.getCurrentItem(), pagerTitleStrip.a.getAdapter());
            float offset = pagerTitleStrip.f;
            if (!(offset >= 0.0f)) {
                offset = 0.0f;
            }
            PagerTitleStrip pagerTitleStrip2 = this.strip;
            pagerTitleStrip2.c(offset, pagerTitleStrip2.a.getCurrentItem(), true);
        }
    }

    @Override
    public final void onChanged() {
        PagerTitleStrip pagerTitleStrip = this.strip;
        pagerTitleStrip.b(pagerTitleStrip.a.getCurrentItem(), pagerTitleStrip.a.getAdapter());
        float offset = this.strip.f;
        if (!(offset >= 0.0f)) {
            offset = 0.0f;
        }
        PagerTitleStrip pagerTitleStrip2 = this.strip;
        pagerTitleStrip2.c(offset, pagerTitleStrip2.a.getCurrentItem(), true);
    }
}
