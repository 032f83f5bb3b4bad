/*
 * Links a ViewPager to a ViewPagerTabView: scroll progress goes to the tab view's setOffset on
 * every scroll frame, and page selections go to an optional callback.
 */
package com.elrenia.eduproject.view;

import android.support.v4.view.ViewPager;

public class CommonOnPageChangeListener implements ViewPager.OnPageChangeListener {

    ViewPagerTabView moveImg;
    OnPagerSeletcedListener onPagerSeletcedListener;
    public interface OnPagerSeletcedListener{
        public void onPageSelected(int position);
    }
    
    /**
     * setTabNum is called once here with the page count given by the caller.
     */
    public CommonOnPageChangeListener(ViewPagerTabView moveImg, int num){
        this.moveImg=moveImg;
        moveImg.setTabNum(num);
    }
    
    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveImg.setOffset(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // The callback is optional; selections before it is set are dropped.
        if(onPagerSeletcedListener!=null){
           onPagerSeletcedListener.onPageSelected(position); 
        }

    }
    
    public void setOnPagerSeletcedListener(OnPagerSeletcedListener onPagerSeletcedListener) {
        this.onPagerSeletcedListener = onPagerSeletcedListener;
    }

}
