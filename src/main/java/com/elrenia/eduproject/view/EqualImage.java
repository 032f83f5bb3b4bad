/*
 * Measures the image as a square whose side is the smaller of the two offered sizes, or the
 * offered width when that smaller size is zero.
 */
package com.elrenia.eduproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EqualImage extends ImageView {

	public EqualImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		
		// Example: offered 400 by 300 gives a 300 by 300 square.
		int curWidth = Math.min(wSize, hSize);

		super.onMeasure(curWidth, curWidth);
		
		if(curWidth!=0){
			setMeasuredDimension(curWidth, curWidth);
		} else { 
			// one side unknown: make it a square of the width
			setMeasuredDimension(wSize, wSize);
		}
	}
}
