/*
 * Sizes an ImageView to the ratio scaleX:scaleY, deriving height from width in horizontal mode.
 * One setBound overload writes fixed pixel sizes into the existing layout params, and the other
 * only stores the ratio and lets onMeasure apply it. The default ratio 1:1 with horizontal mode
 * gives a square.
 */
package com.elrenia.eduproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按比例展示图片的视图。
 *  用法：
 *  setBound(boolean isHorizontal,float scaleX,float scaleY) 设置比例后按比例测量；
 *  setBound(boolean isHorizontal,float scaleX,float scaleY,int width) 直接按宽度设置布局参数，
 *  此方法需在view已有layoutParams时调用。
 *  横向时 高 = 宽 * scaleY / scaleX；纵向时 宽 = 宽 * scaleX / scaleY。
 */
public class ScaleImageView extends ImageView {

    float scaleX=1;
    float scaleY=1;

    boolean isHorizontal=true;
    public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
 
    /**
     * Example: horizontal, 16:9, width 320 gives height 9/16*320 = 180. In vertical mode the width
     * is scaled and the height is set to 0.
     */
    public void setBound(boolean isHorizontal,float scaleX,float scaleY,int width){
    	this.isHorizontal=isHorizontal;
		this.scaleX=scaleX;
		this.scaleY=scaleY;
    	int measuredWidth= width;
    	int measuredHeight=0;
    	if(isHorizontal){
    		measuredHeight=(int) ((scaleY/scaleX)*measuredWidth);
    	}else{
    		measuredWidth= (int) ((scaleX/scaleY)*measuredWidth);
    	}
    	getLayoutParams().width=measuredWidth;
    	getLayoutParams().height=measuredHeight;
    	requestLayout();
    }
    
    /**
     * requestLayout makes onMeasure run again with the new ratio.
     */
    public void setBound(boolean isHorizontal,float scaleX,float scaleY){
        this.isHorizontal=isHorizontal;
        this.scaleX=scaleX;
        this.scaleY=scaleY;
        requestLayout();
    }


	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);

		int curWidth=wSize,curHeight=hSize;
		if(isHorizontal){
			// Example: offered width 400 at 4:3 horizontal gives height 300.
			curHeight=(int) ((scaleY/scaleX)*curWidth);
		}else{
			curWidth= (int) ((scaleX/scaleY)*curWidth);
		}
		

		super.onMeasure(curWidth, curHeight);
		
		// A zero side, such as an offered width of 0, skips the computed size and goes to the
		// fallback below.
		if(curHeight!=0&&curWidth!=0){
			setMeasuredDimension(curWidth, curHeight); 
		} else { 
			if(isHorizontal){
				curWidth = wSize;
				curHeight=(int) ((scaleY/scaleX)*curWidth);
			} else {
				 curHeight = hSize;
				 curWidth= (int) ((scaleX/scaleY)*curWidth);
			} 
			
			setMeasuredDimension(curWidth, curHeight);
		}
	}
}
