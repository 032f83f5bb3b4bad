package com.elrenia.eduproject.activity.mine.wheelview;

/**
 *  * 车轮滚动事件的界面
 *     */
public interface OnWheelScrollListener {
	/**
	 *      * 滚动开始时调用
	 *      * @param wheel the wheel view
	 *     */
	void onScrollingStarted(WheelView wheel);

	/**
	 *      * 滚动完成后调用
	 *      * @param wheel the wheel view
	 *     */
	void onScrollingFinished(WheelView wheel);
}
