package app.core;

/** Told when a pager scrolls, settles on a page, or moves by an offset. */
public interface PageListener {
    void onPageScrolled(int state);

    void onPageSelected(int position);

    void onPageOffsetChanged(int position, float offset);
}
