package com.elrenia.eduproject.component.wheel.adapter;

/**
 * Adapter interface for wheel
 */

public interface WheelAdapter {
	
	/**
	 * Item counts.
	 * @return 轮子项目的数量。
	 */
	public int getItemsCount();
	
	/**
	 * 获取列表项目
	 * @param index 项目的索引
	 * @return 为某个项提供轮子视图
	 */
	public String getItem(int index);
	
	/**
	 * 获取滚轮项目的最大长度。
	 * @return Maximum length of the item.
	 */
	public int getMaximumLength();
}
