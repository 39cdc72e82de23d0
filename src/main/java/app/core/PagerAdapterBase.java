package app.core;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager adapter whose subclasses take the ViewPager itself in place of its container.
 */
public abstract class PagerAdapterBase extends PagerAdapter {
    public abstract void destroyItem(ViewPager viewPager, Object item);

    public abstract Object instantiateItem(ViewPager viewPager, int position);

    public abstract void finishUpdate();

    public abstract void startUpdate(ViewPager viewPager);

    public abstract void setPrimaryItem(int position, Object object);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        finishUpdate();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        startUpdate((ViewPager) container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem(position, object);
    }
}
