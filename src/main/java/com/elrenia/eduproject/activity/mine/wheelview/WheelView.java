package com.elrenia.eduproject.activity.mine.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.elrenia.eduproject.component.wheel.adapter.ArrayWheelAdapter;

/**
 * The wheel of the birthday picker: the component wheel, fed by a WheelAdapter of texts and
 * telling its changes to this package's OnWheelChangedListener.
 */
public class WheelView extends com.elrenia.eduproject.component.wheel.WheelView {
	private int textSize;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The size of the items' text in sp; 0 keeps the adapter's own. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setAdapter(WheelAdapter adapter) {
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
		}
		ArrayWheelAdapter<String> viewAdapter = new ArrayWheelAdapter<String>(getContext(), items);
		if (textSize > 0) {
			viewAdapter.setTextSize(textSize);
		}
		setViewAdapter(viewAdapter);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		addChangingListener(new com.elrenia.eduproject.component.wheel.OnWheelChangedListener() {
			@Override
			public void onChanged(com.elrenia.eduproject.component.wheel.WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
