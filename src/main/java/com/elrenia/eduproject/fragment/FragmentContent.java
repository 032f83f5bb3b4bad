/*
 * Shows a pull-to-refresh list of course search results, driven by the fragment arguments "title",
 * "title2" and "Codeed", plus an optional preloaded "json" array. initView wires up the XListView
 * and fires requesData, a searchCourses request whose reply arrives on dHandler. Pulling up calls
 * requstPage, which adds current_page from requestCode and answers on hHandler. Both handlers
 * share mDataList and the adapter. Each reply leaves exactly one page's array in the list, so a
 * load-more result replaces the rows shown instead of appending to them.
 */
package com.elrenia.eduproject.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.AllVideoAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.annotation.Nullable;

/**
 * 全部视频内容
 */

public class FragmentContent extends Fragment {
	/**
	 * Both handlers call stopRefresh or stopLoadMore on this, so no reply may arrive before
	 * initView has assigned it.
	 */
	private XListView tv;
	private int type;
	/**
	 * Holds the current page as a single JSONArray and is the data AllVideoAdapter renders.
	 */
	List<JSONArray> mDataList = new ArrayList<JSONArray>();
	AllVideoAdapter adapter;
	/**
	 * msg.obj.toString() runs before msg.what is checked, so every message needs an object. Codes
	 * other than 1 only hide the refresh indicator.
	 */
	Handler dHandler = new Handler() {
		public void handleMessage(Message msg) {
			tv.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONArray jsonArray = JSONArray.parseArray(respond);
				// A new list rather than a cleared one, so the adapter is handed a fresh
				// one-element list. hHandler later clears this same list.
				mDataList = new ArrayList<JSONArray>();
				mDataList.add(jsonArray);
				adapter.updateData(mDataList);
			}
		};
	};

	/**
	 * The bundle must carry "title" and "title2", since initView and both requests call equals on
	 * them, and a missing key yields null.
	 */
	public static Fragment getInstance(Bundle bundle) {
		Fragment fragment = new FragmentContent();
		fragment.setArguments(bundle);
		return fragment;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragmnet_layout, container,
				false);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	/**
	 * Sent as current_page by requstPage. The first page (0) comes with the refresh, so it starts
	 * at 1 and only grows after a load-more response that parses to a non-null array.
	 */
	int requestCode = 1;
	Handler hHandler = new Handler() {
		private JSONArray json;

		public void handleMessage(Message msg) {
			tv.stopLoadMore();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONArray jsonArray = JSONArray.parseArray(respond);
				if (jsonArray != null) {
					requestCode++;
					mDataList.clear();
					json = new JSONArray();
					json.addAll(jsonArray);
					mDataList.add(json);
					adapter.updateData(mDataList);
				} else {
					mDataList.clear();
				}
			}
		};
	};

	private void initView(View view) {
		String respond = getArguments().getString("json");
		String tad_Id = getArguments().getString("title");
		String tag_type = getArguments().getString("title2");
		tv = (XListView) view.findViewById(R.id.all_xlistview);
		// The passed data fills the fields, so the adapter set after the listener still shows it.
		if (tad_Id.equals("") && tag_type.equals("")) {
			// Only when both tags are empty is the "json" argument parsed and shown at once.
			JSONArray array = JSONArray.parseArray(respond);
			System.out.println("JSONArray" + array);
			mDataList = new ArrayList<JSONArray>();
			mDataList.add(array);
			adapter = new AllVideoAdapter(getActivity(),
					mDataList);
			tv.setAdapter(adapter);
		}
		tv.setPullLoadEnable(true);
		tv.setPullRefreshEnable(true);
		tv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requesData();
			}

			@Override
			public void onLoadMore() {
				requstPage();
			}
		});
		// Without preloaded data, mDataList is empty here, so the list stays blank until dHandler
		// delivers the first reply.
		adapter = new AllVideoAdapter(getActivity(), mDataList);
		tv.setAdapter(adapter);
		// The refresh request is sent even when data was preloaded, and its reply replaces that
		// data.
		requesData();
	}

	/**
	 * The user id comes from the "edu" preferences, defaulting to "". title2 equal to "0" sends
	 * title as cou_type; any other value sends it as cou_tag. No current_page is sent.
	 */
	private void requesData() {
		String url = "/zxjyService/call.nut";
		String uid = getActivity()
				.getSharedPreferences("edu", getActivity().MODE_PRIVATE)
				.getString("userId", "");
		String tad_Id = getArguments().getString("title");
		String tag_type = getArguments().getString("title2");
		JSONObject paramJson = new JSONObject();
		paramJson.put("cou_vip", getArguments().getString("Codeed"));
		if (tag_type.equals("0")) {
			paramJson.put("cou_type", tad_Id);
		} else {
			paramJson.put("cou_tag", tad_Id);
		}
		paramJson.put("user_id", uid);

		JSONObject requestJson = new JSONObject();
		requestJson.put("ACTION_NAME", "appBiz.searchCourses#searchCourses");
		requestJson.put("ACTION_INFO", paramJson);
		WebServiceUtil util = new WebServiceUtil(getActivity(), dHandler);
		util.setDialogEnable(true, getActivity());
		util.doStartWebServicerequestWebService(url, requestJson.toJSONString(),
				true);
	}

	/** 分页 */
	private void requstPage() {
		String url = "/zxjyService/call.nut";
		String uid = getActivity()
				.getSharedPreferences("edu", getActivity().MODE_PRIVATE)
				.getString("userId", "");
		String tad_Id = getArguments().getString("title");
		String tag_type = getArguments().getString("title2");
		JSONObject paramJson = new JSONObject();
		paramJson.put("cou_vip", getArguments().getString("Codeed"));
		if (tag_type.equals("0")) {
			paramJson.put("cou_type", tad_Id);
		} else {
			paramJson.put("cou_tag", tad_Id);
		}
		// Example: the first pull-up sends current_page 1. A non-null reply raises it to 2 for the
		// next pull, while a null reply leaves it at 1, so the same page is asked for again.
		paramJson.put("current_page", requestCode);
		paramJson.put("user_id", uid);

		JSONObject requestJson = new JSONObject();
		requestJson.put("ACTION_NAME", "appBiz.searchCourses#searchCourses");
		requestJson.put("ACTION_INFO", paramJson);

		WebServiceUtil util = new WebServiceUtil(getActivity(), hHandler);
		util.setDialogEnable(true, getActivity());
		util.doStartWebServicerequestWebService(url, requestJson.toJSONString(),
				true);

	}
}
