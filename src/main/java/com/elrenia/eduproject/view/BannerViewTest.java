/*
 * Shows a looping image carousel of drawable resource ids. setData pads the list with a copy of
 * the last image in front and a copy of the first at the end, gives it to a ViewPager adapter, and
 * builds one indicator dot per real image. A Handler drives auto-advance: message 1 cancels any
 * pending message 0 and schedules a new one after BannerView.DELAYE_TIME, and message 0 moves one
 * page and sends message 1 again. When the pager settles on a copy page, the page listener jumps
 * without animation to the real page it copies. Touches pause and resume the timer, and
 * destoryView stops it.
 */
package com.elrenia.eduproject.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenia.eduproject.R;

import java.util.List;

public class BannerViewTest extends LinearLayout {

	private ViewPager mViewPager;
	private List<Integer> imgUrls;
	private LinearLayout indicatorLin;
	/**
	 * Auto-scroll switch from setData; the touch listener reads it to decide whether to restart
	 * the timer.
	 */
	boolean flag;

	/**
	 * Index into the padded list, where 1 is the first real image because index 0 holds the copy
	 * of the last one.
	 */
	int currentPosition = 1;

	OnItemClickListener onItemClickListener;


	public interface OnItemClickListener {
		void onItemClick(int position, int mournListId);
	}

	public BannerViewTest(Context context) {
		super(context);

		initBanner();
	}

	public BannerViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);

		initBanner();
	}

	public BannerViewTest(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initBanner();
	}

	private void initBanner() {
		View view = View.inflate(getContext(), R.layout.view_bannerview, null);

		mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
		indicatorLin = (LinearLayout) view.findViewById(R.id.indicatorLin);

		addView(view);
	}

	/**
	 * 设置轮播图片，flag为true时自动轮播
	 * 
	 * @param imgurls
	 * @param flag
	 */
	public void setData(List<Integer> imgurls, boolean flag) {
		// The list is kept by reference and two items are added to it in place, so it must be
		// mutable and the caller's list grows.
		this.imgUrls = imgurls;
		this.flag = flag;
		// On null or empty input no adapter is set, no dots are built and the timer is not
		// started.
		if (imgurls == null || imgurls.size() == 0)
			return;

		currentPosition = 1;

		// Example: [A,B,C] becomes [C,A,B,C,A]; pages 1 to 3 are real, and pages 0 and 4 are
		// copies.
		int hurryFirst = imgurls.get(0); 
		int hurryLast = imgurls.get(imgUrls.size() - 1); 
		imgUrls.add(hurryFirst);
		imgUrls.add(0, hurryLast);

		ImageAdapter adapter = new ImageAdapter(this.getContext(), imgUrls);
		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());

	 

		// Pressing down cancels any pending auto-scroll. Releasing or cancelling restarts the 3000
		// ms countdown when flag is true. Returning false lets the pager still handle the swipe.
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (flag)
						mHandler.sendEmptyMessage(1);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mHandler.removeMessages(0);
					mHandler.removeMessages(1);
				}
				return false;
			}
		});

		// Clearing the old dots keeps a repeated setData from adding a second row of dots.
		if (indicatorLin.getChildCount() > 0) {
			indicatorLin.removeAllViews();
		}
		// Padded size minus the two copies is the real image count, so [C,A,B,C,A] gets 3 dots.
		for (int i = 0; i < imgUrls.size() - 2; i++) {
			ImageView checkimg = new ImageView(getContext());
			checkimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
					15, 15);
			checkParams.setMargins(10, 10, 10, 10);
			checkimg.setLayoutParams(checkParams);
			if (i == 0) {
				checkimg.setImageResource(R.drawable.banner_point_selected);
			} else {
				checkimg.setImageResource(R.drawable.banner_point_unselected);
			}
			indicatorLin.addView(checkimg);
		}

		mViewPager.setCurrentItem(currentPosition);

		if (flag) {
			mHandler.sendEmptyMessage(1);
		}

	}

	/**
	 * Removing both message kinds ends the timer loop; without this the Handler keeps rescheduling
	 * itself.
	 */
	public void destoryView() {
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
	}

	private class ImageAdapter extends PagerAdapter {

		private List<Integer> imgUrls;

		Context context;

		public ImageAdapter(Context context, List<Integer> imgUrls) {
			this.context = context;
			this.imgUrls = imgUrls;
		}

		@Override
		public int getCount() {
			return imgUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return arg0 == arg1;
		}





		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}





		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			ImageView talentImg = new ImageView(context);
			talentImg.setClickable(true);
			talentImg.setFocusable(true);
			talentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			talentImg.setImageResource(imgUrls.get(position));
			ViewParent vp = talentImg.getParent();
			if (vp != null) {
				ViewGroup parent = (ViewGroup) vp;
				parent.removeView(talentImg);
			}

			talentImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onItemClickListener != null) {
						// Maps a padded index to a real one by subtracting 1, except index 0,
						// which is passed on as 0; with [C,A,B,C,A], page 2 (B) reports 1.
						int relPosition = position;
						if (position != 0) {
							relPosition--;
						}

						// The second argument is the resource id at the padded position, not at
						// the real index.
						onItemClickListener.onItemClick(relPosition,
								imgUrls.get(position));
					}
				}
			});
			container.addView(talentImg);
			return talentImg;
		}

	}



	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * what 0 advances one page; every other value only reschedules, which is why both setData and
	 * the touch listener send 1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				currentPosition++;
				// Past the last padded index the position wraps to 0; with 5 padded items, 4
				// becomes 5 and then 0.
				if (currentPosition >= imgUrls.size()) {
					currentPosition = 0;
				}
				mViewPager.setCurrentItem(currentPosition);
				// Going through message 1 clears any pending 0 first, so only one advance is
				// queued at a time.
				sendEmptyMessage(1);
			} else {
				removeMessages(0);
				sendEmptyMessageDelayed(0, BannerView.DELAYE_TIME);
			}
		}
	};

	private class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {
		volatile boolean touchflag = false;
		private int pageIndex;

		@Override
		public void onPageScrollStateChanged(int state) {
			// The jump waits for the idle state so the scroll onto a copy page finishes before the
			// view is swapped.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				System.out.println("滑动完成"+touchflag);
				if (touchflag) {
					touchflag = false;
					// false means no animation, so the move from a copy to its real page is not
					// seen as a scroll.
					mViewPager.setCurrentItem(pageIndex, false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
 

		}

		@Override
		public void onPageSelected(int position) {
			touchflag=false;
			pageIndex = position;
			// With 5 padded items, copy page 0 maps to real page 3 and copy page 4 maps to real
			// page 1.
			if (pageIndex == 0) {
				pageIndex = imgUrls.size() - 2;
			} else if (pageIndex == imgUrls.size() - 1) {
				pageIndex = 1;
			}
			for (int i = 0; i < imgUrls.size() - 2; i++) {
				ImageView view = (ImageView) indicatorLin.getChildAt(i);
				// Dot i stands for padded page i+1, so the selected dot is pageIndex minus 1.
				if (i == pageIndex - 1) {
					view.setImageResource(R.drawable.banner_point_selected);
				} else {
					view.setImageResource(R.drawable.banner_point_unselected);
				}
			}

			// Tracks the raw pager position so the timer continues from wherever the user swiped
			// to.
			currentPosition = position;
			 
			// A mismatch means a copy page was selected; the flag asks onPageScrollStateChanged to
			// jump once scrolling stops.
			if(position!=pageIndex){
				touchflag=true;
				System.out.println(touchflag+"切换"+pageIndex);
			}
		}

	}

}
