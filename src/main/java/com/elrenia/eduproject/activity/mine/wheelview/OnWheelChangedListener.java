package com.elrenia.eduproject.activity.mine.wheelview;

/**
 *  * 当指定的车轮变化时被触发的接口
 *     */
public interface OnWheelChangedListener {
	/**
	 *      * 当轮换滚动时调用
	 *      * @param wheel the wheel view whose state has changed
	 *      * @param oldValue the old value of current item
	 *      * @param newValue the new value of current item
	 *     */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
