/*
 * requestData builds the list request from the tag and the sort order, and it runs both on create
 * and on each pull-to-refresh. mHandler stops the refresh, stores the returned tmList in array and
 * rebuilds the adapter. The item click reads the same array to open a question by its wt_id.
 */
package com.elrenia.eduproject.activity.questions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.question.LabelAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;

/**
 * 某个标签下的问题：extras "tag_Id" 为标签，"px" 为排序（0 最新，1 最热，默认最新）；点击一行进入问题页。
 */
public class LabelActivity extends BaseActivity {
	XListView schd_listview;
	private String tag_Id;
	private int px;
	private JSONArray array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag_Id = getIntent().getStringExtra("tag_Id");
		// A missing px defaults to 0, newest first.
		px = getIntent().getIntExtra("px", 0);
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_schuida);
		setBackText("返回");
		setTitleText("标签问题");
		requestData();
	}

	@Override
	protected void initView() {
		schd_listview = (XListView) findViewById(R.id.schd_listview);
		schd_listview.setPullRefreshEnable(true);
		// Loading more is off, so onLoadMore stays empty and each refresh reloads the whole list.
		schd_listview.setPullLoadEnable(false);
		schd_listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requestData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		schd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 行是下拉刷新的头部
				int index = position - schd_listview.getHeaderViewsCount();
				// Skips clicks on header or footer rows and any clicks made before data has
				// loaded.
				if (array != null && index >= 0 && index < array.size()) {
					Bundle bd = new Bundle();
					bd.putString("Wt_id", array.getJSONObject(index).getString("wt_id"));
					startIntent(AnswerTypeActivity.class, bd);
				}
			}
		});
	}

	private void requestData() {
		JSONObject info = new JSONObject(true);
		// A missing tag is sent as an empty string instead of being left out.
		info.put("tag_id", tag_Id == null ? "" : tag_Id);
		// Only px 1 asks for the hottest questions; any other value, such as 0 or 5, asks for the
		// newest.
		info.put(px == 1 ? "order_hot" : "order_new", "true");
		JSONObject request = new JSONObject(true);
		request.put("ACTION_NAME", "appBiz.wtList#wtList");
		request.put("ACTION_INFO", info);
		WebServiceUtil utils = new WebServiceUtil(this, mHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService("/zxjyService/call.nut", request.toJSONString(), true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stopped first, on success and failure alike, so the refresh header does not keep
			// spinning after an error.
			schd_listview.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				// A reply without tmList gives a null array; the adapter receives it as it is, and
				// the check below reports it as empty.
				array = JSONObject.parseObject(respond).getJSONArray("tmList");
				schd_listview.setAdapter(new LabelAdapter(LabelActivity.this, array));
				if (array == null || array.isEmpty()) {
					CustomerToast.showToast(LabelActivity.this, "该标签下暂无问题");
				}
			} else {
				CustomerToast.showToast(LabelActivity.this, respond);
			}
		}
	};
}
