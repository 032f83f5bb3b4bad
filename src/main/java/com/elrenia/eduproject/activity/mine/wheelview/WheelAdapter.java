package com.elrenia.eduproject.activity.mine.wheelview;

/**
 *  * 滚轮适配器接口
 *   */
public interface WheelAdapter {

	/**
	 *      * 获取要显示的项总数
	 *      * @return 项目的数量
	 *     */
	public int getItemsCount();

	/**
	 *      * 获取项目
	 *      * @param index 项目索引
	 *      * @return 项内容
	 *         */
	public String getItem(int index);

	/**
	 *      * 获取项目的最大长度
	 *      * @return the maximum length of items
	 *     */
	public int getMaximumLength();
}
