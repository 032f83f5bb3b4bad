package com.elrenia.eduproject.component.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */

public interface WheelViewAdapter { 
	
	/**
	 * Gets items count
	 * @return 轮子项目的数量。
	 */
	public int getItemsCount();
	
	/**
	 * Get a View that displays the given item
	 * @param index 项目的索引
	 * @param cachedView 缓存视图
	 * @param parent 父轮
	 * @return 为指定的项提供轮子视图。
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Get a View that displays an empty wheel item placeholder.
	 * @param cachedView 缓存视图
	 * @param parent 父轮
	 * @return 空项占位符视图
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);
	
	/**
	 * Registers an observer that is called when changes happen to the data used by this adapter
	 * @param observer 观察者
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer that is called when changes happen to the data used by this adapter
	 * @param observer 观察者
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
