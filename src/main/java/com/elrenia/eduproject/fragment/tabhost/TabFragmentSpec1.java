/*
 * Study tab: a list with two header views, a looping image banner and then three course shortcuts,
 * above StudyAdapter rows. onCreateView builds the headers, binds the adapter and calls
 * requestData. The reply on mHandler turns "topList" into banner images and stores "vipList" and
 * "allList" as the two entries of mDataList, in that order. Banner looping follows visibility: it
 * starts in onResume when the tab is not hidden, toggles in onHiddenChanged and stops in onStop.
 * The hidden state is saved and re-applied when the fragment is recreated.
 */
package com.elrenia.eduproject.fragment.tabhost;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.study.AllVideoActivity;
import com.elrenia.eduproject.activity.study.RoleCourseActivity;
import com.elrenia.eduproject.activity.youku.PlayerActivity;
import com.elrenia.eduproject.adapter.study.StudyAdapter;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.UnitTools;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.BannerView;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习
 */
public class TabFragmentSpec1 extends Fragment implements View.OnClickListener {
	private XListView study_listview;
	LayoutInflater Inflater;
	StudyAdapter adapter;
	private BannerView bannerview;
	private TextView course_imge, course_imge2, course_imge3;
	List<View> viewPagerlist;
	int type = 0;
	boolean flg = false;
	boolean flag =false;

	/**
	 * Null until the first successful reply, so the adapter is first built over null. Index 0
	 * holds vipList and index 1 holds allList.
	 */
	List<JSONArray> mDataList;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			study_listview.stopRefresh();
			String response = msg.obj.toString();
			if (mDataList == null) {
				mDataList = new ArrayList<JSONArray>();
			}
			if (msg.what == 1) {
				JSONObject jsonData = JSONObject.parseObject(response);
				// By this point bannerview already exists, so initPager only swaps in the new
				// images and click listener.
				JSONArray bannerUrls = jsonData.getJSONArray("topList");
				initPager(bannerUrls);
				mDataList.clear();

				JSONArray jsonAry1 = jsonData.getJSONArray("vipList");
				JSONArray jsonAry2 = jsonData.getJSONArray("allList");
				mDataList.add(jsonAry1);
				mDataList.add(jsonAry2);
				adapter.update(mDataList);
				adapter.notifyDataSetChanged();

			} else {
				// Any reply code other than 1 shows the response text as a toast.
				if (response != null) {
					CustomerToast.showToast(getActivity(), response);
				}
			}

		};
	};
	private Handler mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			CustomerToast.showToast(getActivity(), "XIAN");
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Re-hides the fragment after recreation, using the flag written in onSaveInstanceState,
		// so a tab that was hidden stays hidden.
		if (savedInstanceState != null) {
			boolean isHidden = savedInstanceState.getBoolean("isHidden");
			if (isHidden) {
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}

	/*
	 * 隐藏时停止轮播，显示时恢复轮播
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			flg = false;
			if (bannerview != null) {
				bannerview.stopLooperImage();
			}
		} else {
			flg = true;
			if (bannerview != null) {
				bannerview.startLooperImage();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// A hidden tab still receives onResume, so looping is started only when it is visible.
		if (bannerview != null && !isHidden()) {
			bannerview.startLooperImage();
		}
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); // 统计页面

	}
	@Override
	public void onStop() {
		// Looping is stopped here as well as on hide, so it never runs while the fragment is
		// stopped.
		if (bannerview != null) {
			bannerview.stopLooperImage();
		}
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.activity_study, null);
		study_listview = (XListView) view.findViewById(R.id.study_listview);
		study_listview.setPullRefreshEnable(true);
		// Load-more is disabled, and onLoadMore below only clears its indicator.
		study_listview.setPullLoadEnable(false);// 关闭上拉

		study_listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requestData();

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

		// On first creation mDataList is still null; mHandler fills it and calls update.
		adapter = new StudyAdapter(getActivity(), mDataList);
		study_listview.setAdapter(adapter);
		requestData();
		return view;
	}

	private void requestData() {
		String url = "/zxjyService/call.nut";
		String uid = getActivity().getSharedPreferences("edu", getActivity().MODE_PRIVATE).getString("userId", "");
		// The request body is built as text with uid inserted directly into it. The reply goes to
		// mHandler.
		String params = "{'ACTION_NAME': 'appBiz.coursesIndex#courses_index','ACTION_INFO':{'user_id':'" + uid + "'}}";
		WebServiceUtil utils = new WebServiceUtil(getActivity(), mHandler);
		utils.setDialogEnable(true, getActivity());

		utils.doStartWebServicerequestWebService(url, params, true);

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

		// Added after the banner header, so it sits below the banner.
		study_listview.addHeaderView(view);
	}

	/** 课程滚动条 BannerView */
	private void initPager(final JSONArray bannerUrls) {
		System.out.println("JSONArray" + bannerUrls);
		// Built only once, so later calls from mHandler do not add a second banner header. The
		// height is 160dp converted to pixels.
		if (bannerview == null) {
			bannerview = new BannerView(getActivity());
			int height = UnitTools.dip2px(getActivity(), 160);
			bannerview.setBackgroundResource(R.color.bg_color);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			bannerview.setLayoutParams(params);
			study_listview.addHeaderView(bannerview);
		}

		if (bannerUrls != null) {
			// 滚动条url
			List<String> imgUrls = new ArrayList<String>();
			for (int i = 0; i < bannerUrls.size(); i++) {
				JSONObject json = bannerUrls.getJSONObject(i);
				// Each banner image URL is Globals.IMGHOST followed by the entry's pic_url.
				String imgUrl = Globals.IMGHOST + json.getString("pic_url");
				imgUrls.add(imgUrl);
			}

			bannerview.setData(imgUrls, true);
			// The listener keeps bannerUrls, and the clicked position indexes into it to read
			// file_url, cou_id, cou_vip and buy_flag for PlayerActivity.
			bannerview.setOnItemClickListener(new BannerView.OnItemClickListener() {

				@Override
				public void onItemClick(int position, String imgUrl) {
					// 获得json值中的课程Id
					JSONObject object = bannerUrls.getJSONObject(position);
					String vId_Url = object.getString("file_url");
					String cou_id = object.getString("cou_id");
					int vip_flg = object.getIntValue("cou_vip");
					int buy_flag = object.getIntValue("buy_flag");
					Intent intent = new Intent(getActivity(), PlayerActivity.class);
					intent.putExtra("video_url", vId_Url);
					intent.putExtra("Cou_Id", cou_id);
					intent.putExtra("vip_Flg", vip_flg);
					intent.putExtra("buyed_flag", buy_flag);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// The first two shortcuts open RoleCourseActivity with "type" 0 or 1. The third opens
		// AllVideoActivity with "Code" 0. Other ids do nothing.
		Bundle bd = new Bundle();
		switch (v.getId()) {
		case R.id.course_imge:
			bd.putInt("type", 0);
			intoActivity(RoleCourseActivity.class, bd);
			break;
		case R.id.course_imge2:
			bd.putInt("type", 1);
			intoActivity(RoleCourseActivity.class, bd);
			break;
		case R.id.course_imge3:// 全部视频
			bd.putInt("Code", 0);
			intoActivity(AllVideoActivity.class, bd);
			break;
		}
	}

	/** 界面切换动画实现 */
	private void intoActivity(Class secondActivity, Bundle bd) {
		// Extras are attached only when a bundle is given. Every switch uses the same slide-left
		// animation.
		Intent intent = new Intent();
		intent.setClass(getActivity(), secondActivity);
		if (bd != null)
			intent.putExtras(bd);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
