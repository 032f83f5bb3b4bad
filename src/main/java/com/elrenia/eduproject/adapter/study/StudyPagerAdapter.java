/*
 * Pages through a fixed list of views given by the caller. Each page object is the View itself.
 */
package com.elrenia.eduproject.adapter.study;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StudyPagerAdapter extends PagerAdapter {
	List<View> viewPagerlist;

	public StudyPagerAdapter(List<View> viewPagerlist) {
		super();
		this.viewPagerlist = viewPagerlist;
	}

	@Override
	public int getCount() {
		return viewPagerlist.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(viewPagerlist.get(position));
		return viewPagerlist.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(viewPagerlist.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works with identity because instantiateItem returns the page view itself as the key.
		return view == object;
	}

}
