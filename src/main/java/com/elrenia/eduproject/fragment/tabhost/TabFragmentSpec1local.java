/*
 * Offline variant of the study tab. It builds the same list and header layout, but the banner is a
 * BannerViewTest fed three bundled drawables, and the adapter gets two empty arrays, so no network
 * request is made. Pull-to-refresh only hides its indicator after a one-second delay, and
 * load-more hides it at once. All three shortcuts open RoleCourseActivity without extras.
 * onDestroyView destroys the banner and clears the field, so the next onCreateView builds a fresh
 * header.
 */
package com.elrenia.eduproject.fragment.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.study.RoleCourseActivity;
import com.elrenia.eduproject.adapter.study.StudyAdapter;
import com.elrenia.eduproject.tools.UnitTools;
import com.elrenia.eduproject.view.BannerViewTest;
import com.elrenia.eduproject.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习
 */
public class TabFragmentSpec1local extends Fragment implements View.OnClickListener {
	private XListView study_listview;
	LayoutInflater Inflater;
	StudyAdapter adapter;
	private BannerViewTest bannerview;
	private TextView course_imge, course_imge2, course_imge3;
	List<View> viewPagerlist;

	List<JSONArray> mDataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			boolean isHidden = savedInstanceState.getBoolean("isHidden");
			if (isHidden) {
				// Re-hides the fragment after recreation when the saved flag says it was hidden.
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		boolean isHidden = this.isHidden();
		outState.putBoolean("isHidden", isHidden);
		super.onSaveInstanceState(outState);
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.activity_study, null);
		study_listview = (XListView) view.findViewById(R.id.study_listview);
		study_listview.setPullRefreshEnable(true);
		study_listview.setPullLoadEnable(false);// 关闭上拉
		study_listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Nothing is reloaded; the Handler only hides the refresh indicator 1000 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						study_listview.stopRefresh();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
				study_listview.stopLoadMore();
			}
		});

		/**** 顶部课程展示初始化 ****/
		initPager(null);

		/**** 顶部视频列表 ****/
		initCourse();

		// Two empty arrays give the adapter a two-slot list with no rows in either slot.
		mDataList = new ArrayList<JSONArray>();
		mDataList.add(new JSONArray());
		mDataList.add(new JSONArray());
		adapter = new StudyAdapter(getActivity(), mDataList);
		study_listview.setAdapter(adapter);
		return view;
	}

	/**
	 * 顶部视频列表部分
	 */
	private void initCourse() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.activity_courseandvip, null);

		course_imge = (TextView) view.findViewById(R.id.course_imge);
		course_imge2 = (TextView) view.findViewById(R.id.course_imge2);
		course_imge3 = (TextView) view.findViewById(R.id.course_imge3);

		course_imge.setOnClickListener(this);
		course_imge2.setOnClickListener(this);
		course_imge3.setOnClickListener(this);

		study_listview.addHeaderView(view);
	}

	/** 课程滚动条 BannerView，使用本地图片 */
	private void initPager(final JSONArray bannerUrls) {

		// Created once per view (onDestroyView drops it), so repeated calls do not add a second banner header.
		if (bannerview == null) {
			bannerview = new BannerViewTest(getActivity());
			int height = UnitTools.dip2px(getActivity(), 160);
			bannerview.setBackgroundResource(R.color.bg_color);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			bannerview.setLayoutParams(params);
			study_listview.addHeaderView(bannerview);
		}
		// The banner is given drawable resource ids instead of URLs, always the same three images.
		List<Integer> imgUrls = new ArrayList<Integer>();
		imgUrls.add(R.drawable.banner_1);
		imgUrls.add(R.drawable.banner_2);
		imgUrls.add(R.drawable.banner_3);
		bannerview.setData(imgUrls, true);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field after destoryView lets initPager add a new banner header to the next
		// view.
		bannerview.destoryView();
		bannerview = null;
	}

	@Override
	public void onClick(View v) {

		// Every shortcut leads to the same screen; intoActivity passes no extras, so the target
		// cannot tell which one was tapped.
		switch (v.getId()) {
		case R.id.course_imge:// 课程内容切换
			intoActivity(RoleCourseActivity.class);
			break;
		case R.id.course_imge2:// 课程内容切换
			intoActivity(RoleCourseActivity.class);
			break;
		case R.id.course_imge3:// 课程内容切换
			intoActivity(RoleCourseActivity.class);
			break;
		default:
			break;
		}
	}

	/** 界面切换动画实现 */
	private void intoActivity(Class secondActivity) {
		// Starts the given activity with no extras and the slide-left animation.
		Intent intent = new Intent();
		intent.setClass(getActivity(), secondActivity);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
