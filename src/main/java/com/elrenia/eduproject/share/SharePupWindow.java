/*
 * Bottom-anchored popup that fills the screen width and shows a grid of share targets filled by
 * ShareAdapter. The constructor builds the whole window: content view, size, focus, animation and
 * background. A touch released above the grid closes the window.
 */
package com.elrenia.eduproject.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.elrenia.eduproject.R;

public class SharePupWindow extends PopupWindow {

	private Button btn_pick_photo, btn_take_photo, btn_cancel;
	private View mMenuView;
	private GridView grid_view;
	Context context;

	// 构造函数
	@SuppressWarnings("deprecation")
	public SharePupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.activity_sharepup_window, null);
		grid_view = (GridView) mMenuView.findViewById(R.id.share_grid);
		ShareAdapter adapter = new ShareAdapter(context);
		grid_view.setAdapter(adapter);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.animation);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());

		// 点击grid_view上方区域时关闭窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The grid's top and the event's y are both measured in mMenuView's coordinates.
				// For example, with the grid top at 300, a release at y=120 closes the window, and
				// one at y=400 does not.
				int height = mMenuView.findViewById(R.id.share_grid).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, whether or not
				// it closed the window.
				return true;
			}
		});

	}
}
