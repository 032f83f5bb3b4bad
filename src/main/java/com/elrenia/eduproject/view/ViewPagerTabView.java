package com.elrenia.eduproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elrenia.eduproject.R;

/**
 * The bar under a row of equal tabs that follows the pager: setTabNum gives the number of tabs,
 * setOffset the page and how far it has scrolled toward the next.
 */
public class ViewPagerTabView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int tabNum = 1;
	private float position;

	public ViewPagerTabView(Context context) {
		this(context, null);
	}

	public ViewPagerTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.top_color));
	}

	public void setTabNum(int tabNum) {
		this.tabNum = Math.max(1, tabNum);
		invalidate();
	}

	public void setOffset(int position, float offset) {
		this.position = position + offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = (float) getWidth() / tabNum;
		float left = position * width;
		canvas.drawRect(left, 0, left + width, getHeight(), paint);
	}
}
