/*
 * Feeds WheelView with TextViews built from an array. getEmptyItem styles its view like a real
 * item but leaves the text blank, so padding rows match real rows in height. Observers are only
 * kept in a list here, and no method of this class calls them.
 */
package com.elrenia.eduproject.component.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel adapter over an array: each item shows as a line of text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private static final int TEXT_SIZE = 18;
	private static final int PADDING = 8;

	private final Context context;
	private final T[] items;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	private int textSize = TEXT_SIZE;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** In sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		// String.valueOf shows a null element as "null"; an index outside the array throws, so
		// callers keep it below getItemsCount.
		view.setText(String.valueOf(items[index]));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = textView(cachedView);
		view.setText("");
		return view;
	}

	private TextView textView(View cachedView) {
		// Reuses a cached view only if it is a TextView, and restyles it every time so a changed
		// textSize also reaches reused views.
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setPadding(0, PADDING, 0, PADDING);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
