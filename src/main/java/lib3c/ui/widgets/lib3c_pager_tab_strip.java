/*
 * Shows a ViewPager's page titles as a horizontally scrolling row of text tabs, with a coloured
 * bar marking the current page. setViewPager makes the strip the pager's page-change listener and
 * builds one tab for each titled page. populateTabs then arms a two-pass global-layout sizing: it
 * first wraps tabs to their text, then stretches them to fill any spare width. Page scroll and
 * selection callbacks update selectedPosition and positionOffset, recolour tabs, scroll the bar
 * into view and redraw it, then forward the event to pageChangeListener. Tapping a tab selects its
 * page, and long presses go to longClickListener.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AndroidUtils;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;
import app.core.Prefs;

import ccc71.am.R;

public class lib3c_pager_tab_strip
extends HorizontalScrollView
implements ViewTreeObserver.OnGlobalLayoutListener, ViewPager.OnPageChangeListener,
		View.OnLongClickListener, View.OnClickListener {
	/**
	 * Receives each scroll, selection and scroll-state callback after the strip has handled it,
	 * because the strip itself occupies the pager's listener slot.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;
	public OnLongClickListener longClickListener;

	/**
	 * Adapter page count at the last populateTabs; zero turns off scrolling to and drawing of the
	 * bar. Pages with a null title are counted here even though they get no tab.
	 */
	public int tabCount;
	public final LinearLayout tabLayout;

	/**
	 * Index of the tab the bar starts from; together with positionOffset (0 to 1 during a swipe)
	 * it sets how far the bar has slid toward the next tab.
	 */
	public int selectedPosition;
	public float positionOffset;

	public final Paint indicatorPaint;
	public int indicatorColor;
	public int indicatorHeight;
	public int horizontalPadding;
	public float textSize;
	public lib3c_view_pager viewPager;
	/**
	 * Set by populateTabs so that the next global layout runs the wrap-content pass before the
	 * stretch pass.
	 */
	public boolean layoutPending;
	public boolean bottomStrip;
	public final LinearLayout.LayoutParams tabLayoutParams;

	public lib3c_pager_tab_strip(Context context) {
		this(context, null);
	}

	public lib3c_pager_tab_strip(Context context, AttributeSet attrs) {
		super(context, attrs);

		selectedPosition = 0;
		positionOffset = 0;

		// Indicator height and tab padding start in dp and are scaled by screen density below, so
		// at density 2.0 they become 6 px and 10 px.
		indicatorHeight = 3;
		horizontalPadding = 5;
		textSize = 12;
		bottomStrip = false;

		this.setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		this.addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.setHorizontalScrollBarEnabled(false);

		float density = getResources().getDisplayMetrics().density;
		indicatorHeight = (int) (indicatorHeight * density);
		horizontalPadding = (int) (horizontalPadding * density);

		// Preferences are skipped in the layout editor, which leaves indicatorColor at 0 and
		// textSize at 12.
		if (!isInEditMode()) {
			indicatorColor = Prefs.getThemeColor();
			String size = Prefs.getPreferences().getString(context.getString(R.string.PREFSKEY_TAB_FONT_SIZE), context.getString(R.string.prefs_font_size_default), false);
			// Stored size levels 0 to 4 map to fixed sizes; any other number falls to 14.4, and a
			// non-numeric value makes parseInt throw.
			switch (Integer.parseInt(size)) {
			case 0:
				textSize = 9;
				break;
			case 1:
				textSize = 11.7f;
				break;
			default: case 2:
				textSize = 14.4f;
				break;
			case 3:
				textSize = 18f;
				break;
			case 4:
				textSize = 22.5f;
				break;
			}
		}

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(indicatorColor);

		// One LayoutParams object, with weight 1 and screen_margin on every side, is handed to
		// each tab as it is added.
		int spacing = context.getResources().getDimensionPixelSize(R.dimen.screen_margin);
		tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
		tabLayoutParams.setMargins(spacing, spacing, spacing, spacing);
	}

	/**
	 * Returns the bar's horizontal span packed into a PointF, with x as the left edge and y as the
	 * right edge. While positionOffset is above zero and a next tab exists, both edges are blended
	 * linearly: tab 0..100, next tab 100..250 and offset 0.4 give 40..160.
	 */
	private PointF getIndicatorPosition() {
		if (tabLayout == null) return new PointF(0,0);

		View currentTab = tabLayout.getChildAt(selectedPosition);
		if (currentTab == null) return new PointF(0,0);
		float startX = currentTab.getLeft();
		float endX = currentTab.getRight();

		// If we're in the middle of a transition and not on the last page
		if (positionOffset > 0 && selectedPosition < (tabLayout.getChildCount()-1)) {
			// Interpolate between this tab and the next
			View next = tabLayout.getChildAt(selectedPosition+1);
			startX = positionOffset * next.getLeft() + (1.0f - positionOffset) * startX;
			endX = positionOffset * next.getRight() + (1.0f - positionOffset) * endX;
		}

		return new PointF(startX, endX);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The previous tab is dimmed to the secondary text colour and the new one raised to
		// primary only when the scroll position moves to another page.
		if (selectedPosition != position && tabLayout != null) {
			// make sure selected tab is full foreground color
			boolean lightTheme = Prefs.isLightTheme();
			TextView view = (TextView) tabLayout.getChildAt(selectedPosition);
			if (view != null) view.setTextColor(AndroidUtils.getColorCompat(getContext(),  lightTheme ? R.color.abc_secondary_text_material_light : R.color.abc_secondary_text_material_dark));

			view = (TextView) tabLayout.getChildAt(position);
			if (view != null) view.setTextColor(AndroidUtils.getColorCompat(getContext(),  lightTheme ? R.color.abc_primary_text_material_light : R.color.abc_primary_text_material_dark));
		}
		selectedPosition = position;
		this.positionOffset = positionOffset;
		scrollToIndicator();
		invalidate();

		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	/**
	 * Needs viewPager set, since it reads the adapter from it. A page whose title is null gets no
	 * tab, so the tab indices after it shift down by one relative to adapter positions.
	 */
	public final void populateTabs() {
		final ViewGroup layout = tabLayout;
		layout.removeAllViews();

		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null) {
			tabCount = adapter.getCount();

			for (int i = 0; i < tabCount; i++) {
				CharSequence cs = adapter.getPageTitle(i);
				if (cs == null) continue;
				String title = cs.toString();

				lib3c_focusable_text_view text = new lib3c_focusable_text_view(getContext());
				text.setGravity(Gravity.CENTER);
				text.setSingleLine();
				text.setTextSizeInternal(textSize);
				text.setText(title);
				text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				text.setFocusable(true);
				text.setOnClickListener(this);
				text.setOnLongClickListener(this);
				text.setPadding(horizontalPadding, indicatorHeight, horizontalPadding, indicatorHeight);
				layout.addView(text, tabLayoutParams);
				// The tab's own index, not the loop counter, is compared with selectedPosition to
				// pick its colour.
				int position = layout.indexOfChild(text);
				// make sure non selected text is more light than selected one
				boolean lightTheme = Prefs.isLightTheme();
				if (position == selectedPosition) {
					text.setTextColor(AndroidUtils.getColorCompat(getContext(),  lightTheme ? R.color.abc_primary_text_material_light : R.color.abc_primary_text_material_dark));
				}
				else {
					text.setTextColor(AndroidUtils.getColorCompat(getContext(),  lightTheme ? R.color.abc_secondary_text_material_light : R.color.abc_secondary_text_material_dark));
				}
			}
		}

		// The wrap and stretch work needs measured tab widths, so it is deferred to onGlobalLayout
		// instead of being done here.
		layoutPending = true;
		layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Does nothing when the bar already lies strictly inside the visible window. Otherwise it
	 * aligns the bar's left edge with the left side, or its right edge with the right side:
	 * scrollX 0, width 300 and bar 250..400 give scrollTo(100).
	 */
	public final void scrollToIndicator() {
		if (tabCount == 0) {
			return;
		}

		PointF pos = getIndicatorPosition();
		float startX = pos.x;
		float endX = pos.y;

		if (startX > getScrollX() && endX < getScrollX() + getWidth()) {
			return;
		}
		if (startX < getScrollX()) {
			this.scrollTo((int) startX, 0);
		} else if (endX > getScrollX() + getWidth()) {
			int width = (int)(endX-getWidth());
			this.scrollTo(width, 0);
		}
	}

	@Override
	public final int indexOfChild(View child) {
		return tabLayout.indexOfChild(child);
	}

	@Override
	public final void onPageSelected(int position) {
		// Acts only when the reported page is 0. It then resyncs to the pager's current item
		// instead of the argument and resets the offset; other positions are only forwarded.
		if (position == 0) {
			int currentItem = viewPager.getCurrentItem();
			if (selectedPosition != currentItem) {
				// make sure selected tab is full foreground color
				boolean lightTheme = Prefs.isLightTheme();
				TextView view = (TextView) tabLayout.getChildAt(selectedPosition);
				view.setTextColor(AndroidUtils.getColorCompat(getContext(),  lightTheme ? R.color.abc_secondary_text_material_light : R.color.abc_secondary_text_material_dark));

				view = (TextView) tabLayout.getChildAt(currentItem);
				view.setTextColor(AndroidUtils.getColorCompat(getContext(),  lightTheme ? R.color.abc_primary_text_material_light : R.color.abc_primary_text_material_dark));
			}
			selectedPosition = currentItem;
			positionOffset = 0;
			scrollToIndicator();
		}

		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onClick(View v) {
		try {
			// The tapped tab's index is used as the page index; any exception from setCurrentItem
			// is caught and dropped.
			viewPager.setCurrentItem(tabLayout.indexOfChild(v));
		} catch (Exception ignored) {
			// Ignore
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Skipped in the layout editor and when there are no pages.
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		final int height = getHeight();

		PointF pos = getIndicatorPosition();
		float startX = pos.x;
		float endX = pos.y;

		// With bottomStrip set, the bar runs along the top edge; otherwise it runs along the
		// bottom edge, indicatorHeight pixels thick.
		if (bottomStrip) {
			canvas.drawRect(startX, 0, endX, indicatorHeight, indicatorPaint);
		} else {
			canvas.drawRect(startX, height - indicatorHeight, endX, height, indicatorPaint);
		}
	}

	@Override
	public final void onGlobalLayout() {
		if (viewPager == null) {
			return;
		}

		// The listener is removed first, so each registration produces a single pass.
		getViewTreeObserver().removeOnGlobalLayoutListener(this);

		int width;
		View currentTab;
		if (layoutPending) {
			// First pass: let visible tabs take their natural width, then wait for the next layout
			width = tabLayout.getChildCount();
			for (int i=0; i<width; i++) {
				View child = tabLayout.getChildAt(i);
				if (child.isShown() && child.getWidth() > 0) {
					ViewGroup.LayoutParams lp = child.getLayoutParams();
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					child.setLayoutParams(lp);
				}
			}
			tabLayout.requestLayout();

			layoutPending = false;
			// Re-registering after clearing layoutPending makes the next layout take the stretch
			// branch with the new wrapped widths.
			tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
		else {
			if (getWidth() > tabLayout.getWidth()) {
				// Stretch tabs proportionally to fill the available width
				float scale = ((float)getWidth()) / tabLayout.getWidth();
				int count = tabLayout.getChildCount();
				for (int i=0; i<count; i++) {
					View child = tabLayout.getChildAt(i);
					if (child.isShown() && child.getWidth() > 0) {
						ViewGroup.LayoutParams lp = child.getLayoutParams();
						lp.width = (int) ((child.getWidth() * scale)+1);
						child.setLayoutParams(lp);
					}
				}
				tabLayout.requestLayout();
			} else {
				// When the row is at least as wide as the strip, it scrolls so the current tab's
				// right edge meets the strip's right edge, but only if that tab extends past it.
				currentTab = tabLayout.getChildAt(viewPager.getCurrentItem());
				int scrollPos = currentTab != null ? (currentTab.getRight()-getWidth()) : 0;
				if (scrollPos > 0) {
					scrollBy(scrollPos, 0);
				}
			}

			// In either branch the bar is reset to the pager's current page with no offset.
			selectedPosition = viewPager.getCurrentItem();
			positionOffset = 0.0f;
			scrollToIndicator();
			invalidate();
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		// Returns false when no listener is set, so the press is not consumed.
		if (longClickListener != null) {
			return longClickListener.onLongClick(v);
		}
		return false;
	}


	public void setBottomStrip(boolean bottom) {
		// Redraws only when the value actually changes.
		if (bottomStrip != bottom) {
			bottomStrip = bottom;
			invalidate();
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListener = l;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(lib3c_view_pager pager) {
		viewPager = pager;
		// The pager must be stored before populateTabs, which reads its adapter; the strip
		// replaces any page-change listener already on the pager.
		pager.setOnPageChangeListener(this);
		populateTabs();
	}
}
