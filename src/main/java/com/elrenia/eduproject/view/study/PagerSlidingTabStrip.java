/*
 * Builds one TextView tab per page title of a ViewPager, inside a horizontal LinearLayout that
 * scrolls, and draws the indicator, underline and dividers itself in onDraw. setViewPager must be
 * called first. It registers a page-change listener, replacing any set earlier with
 * setOnPageChangeListener, and then builds the tabs. While paging, onPageScrolled stores the page
 * and fraction, scrolls the strip and redraws, and onPageSelected restyles the tab texts. Drawing
 * setters only invalidate, text setters rerun updateTabStyles, and setShouldExpand rebuilds the
 * tabs.
 */
package com.elrenia.eduproject.view.study;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrenia.eduproject.R;

/**
 * A row of tabs, one for each page title of a ViewPager, with an indicator under the current tab
 * that follows the pager's scrolling. A tap on a tab shows its page. Styled by the psts* attributes
 * or the setters.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * The scroll view's only child; tabs are added in page order, so a child index equals a page
	 * position.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	/**
	 * currentPosition and currentPositionOffset (0 up to below 1) place the indicator;
	 * selectedPosition only decides text colour and zoom.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackgroundResId;
	private boolean shouldExpand;
	private boolean textAllCaps;
	/**
	 * In sp. Like textColor, it is set only by setters; the constructor reads no attribute for it.
	 */
	private int textSize = 14;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	/**
	 * Only gates the zoom: while false, the selected tab keeps scale 1 whatever zoomMax is.
	 */
	private boolean fadeEnabled;
	private float zoomMax;
	private boolean smoothScroll = true;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to the strip's width when the tabs are narrower, so weighted
		// tabs can share the full width.
		setFillViewport(true);
		// A ViewGroup skips onDraw unless told otherwise; without this no indicator is drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// These dp defaults become the fallbacks for the attributes read below, which are already
		// in pixels.
		indicatorHeight = dp(3);
		underlineHeight = dp(1);
		dividerPadding = dp(12);
		tabPadding = dp(12);
		scrollOffset = dp(52);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPaddingTopBottom, dividerPadding);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
		selectedTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTextSelectedColor, selectedTextColor);
		zoomMax = a.getFloat(R.styleable.PagerSlidingTabStrip_pstsScaleZoomMax, 0f);
		smoothScroll = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsSmoothScrollWhenClickTab, true);
		a.recycle();
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		// Truncates toward zero, e.g. 3 dp at density 1.5 gives 4.5, then 4 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// The tabs are built from the adapter's count and titles, so an adapter must be set before
		// this call.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// Scrolls by the fraction of the current tab's width, e.g. 0.5 of a 200 px tab
				// puts the scroll 100 px past its left edge.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				updateTabStyles();
			}
		});
		notifyDataSetChanged();
	}

	/** Makes the tabs anew from the pager's page titles. */
	public void notifyDataSetChanged() {
		// Rebuilds from scratch, so this can be called again whenever the titles or shouldExpand
		// change.
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position, smoothScroll);
				}
			});
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// With shouldExpand, width 0 and weight 1 give every tab an equal share; otherwise
			// each tab wraps its text.
			tabsContainer.addView(tab, i, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The indicator and the selection both start on the pager's current page.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// A resource id of 0 means none, and the tab's background is left as it is.
			if (tabBackgroundResId != 0) {
				tab.setBackgroundResource(tabBackgroundResId);
			}
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			tab.setAllCaps(textAllCaps);
			boolean selected = i == selectedPosition;
			tab.setTextColor(selected ? selectedTextColor : textColor);
			// E.g. zoomMax 0.3 draws the selected tab at 1.3 times its size.
			float scale = fadeEnabled && selected ? 1 + zoomMax : 1;
			tab.setScaleX(scale);
			tab.setScaleY(scale);
		}
	}

	/**
	 * Scrolls so the target sits scrollOffset px from the left edge, e.g. tab left 300, offset 50,
	 * scrollOffset 78 gives scrollX 272. At page 0 with no offset it stays 0, so the first tab
	 * sits flush. HorizontalScrollView clamps the value to its scroll range.
	 */
	private void scrollToChild(int position, int offset) {
		View child = tabsContainer.getChildAt(position);
		// Null when the position has no tab, e.g. before any tabs are built.
		if (child == null) {
			return;
		}
		int scrollX = child.getLeft() + offset;
		if (position > 0 || offset > 0) {
			scrollX -= scrollOffset;
		}
		scrollTo(scrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		View next = tabsContainer.getChildAt(currentPosition + 1);
		// Interpolates between the current and next tab, e.g. offset 0.25, current 0–100 and next
		// 100–260 give an indicator from 25 to 140.
		if (currentPositionOffset > 0f && next != null) {
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
		// The underline is painted after the indicator, so it shows on top where they overlap.
		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		if (dividerColor != Color.TRANSPARENT) {
			dividerPaint.setColor(dividerColor);
			// One line fewer than the tab count, at each tab's right edge, inset by dividerPadding
			// top and bottom.
			for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
				View tab = tabsContainer.getChildAt(i);
				canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
			}
		}
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		// Before a pager is set, the value is only kept for the first build.
		if (pager != null) {
			notifyDataSetChanged();
		}
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setDividerPaddingTopBottom(int dividerPadding) {
		// This setter takes dp and converts it, unlike the attribute, which is read in pixels; the
		// height setters below do the same.
		this.dividerPadding = dp(dividerPadding);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeight) {
		this.underlineHeight = dp(underlineHeight);
		invalidate();
	}

	public void setUnderlineColor(int underlineColor) {
		this.underlineColor = underlineColor;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeight) {
		this.indicatorHeight = dp(indicatorHeight);
		invalidate();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	/** In sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		updateTabStyles();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	/** With fading on, the selected tab is drawn larger by the zoom. */
	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
		updateTabStyles();
	}

	public void setZoomMax(float zoomMax) {
		this.zoomMax = zoomMax;
		updateTabStyles();
	}
}
