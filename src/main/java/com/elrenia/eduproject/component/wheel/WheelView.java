/*
 * A vertical LinearLayout that rebuilds its children from the adapter on each change. rebuild
 * clears all views and asks the adapter for visibleItems/2 items on each side of currentItem,
 * fading all but the centre. The adapter setter, setVisibleItems, setCyclic and the data-set
 * observer end in rebuild, and so does setCurrentItem when the index changes. Touches are
 * intercepted from the children and turned into setCurrentItem steps, which notify listeners
 * before redrawing.
 */
package com.elrenia.eduproject.component.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.elrenia.eduproject.component.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items: the current item in the middle between its neighbours, visibleItems in all.
 * Dragging up or down by an item's height turns it by one; a cyclic wheel wraps around at its ends.
 * Every change of the current item is told to the changing listeners.
 */
public class WheelView extends LinearLayout {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;
	private float lastY;
	private float dragged;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * Registered with the current adapter so its onChanged rebuilds the rows; setViewAdapter moves
	 * it from the old adapter to the new one.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(observer);
		}
		viewAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		int count = itemsCount();
		// Clamps a current item past the new end, e.g. item 7 with 5 items becomes 4; with no
		// items, setCurrentItem returns early and currentItem stays.
		if (currentItem >= count) {
			setCurrentItem(Math.max(0, count - 1));
		}
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index the current item: wrapped on a cyclic wheel, else ignored outside the items. */
	public void setCurrentItem(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Floor modulo that also maps negatives: -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4,
			// and 6 gives 1.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Iterates over a copy so a listener that adds a listener inside onChanged does not
			// break the loop.
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
			rebuild();
		}
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void rebuild() {
		removeAllViews();
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Rounds down, so visibleItems 4 gives half 2 and shows 5 rows, like 5. Off-end positions
		// on a non-cyclic wheel get the empty item, which keeps the current item centred.
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			int index = cyclic ? ((i % count) + count) % count : i;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (item != null) {
				item.setAlpha(i == currentItem ? 1f : 0.4f);
				addView(item);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			// The view height is split evenly over the rows shown, and each whole item height
			// dragged moves one item, a downward drag to an earlier index. The remainder carries
			// over: height 250 with 5 rows gives 50, so a 120 px drag down steps back twice and
			// keeps 20.
			float itemHeight = getChildCount() == 0 ? 0 : (float) getHeight() / getChildCount();
			while (itemHeight > 0 && Math.abs(dragged) >= itemHeight) {
				int step = dragged > 0 ? -1 : 1;
				dragged += step * itemHeight;
				setCurrentItem(currentItem + step);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
