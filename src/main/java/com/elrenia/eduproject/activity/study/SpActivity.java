/*
 * Searches courses by the name passed in the "cou_Name" extra and shows the matches in a
 * pull-to-refresh list. requestData builds the searchCourses request as a JSON object, and
 * mHandler turns a non-empty reply into list data, creating or updating the adapter. An empty
 * reply shows a not-found toast, and a what of 7 shows the message text as a toast. Tapping
 * spp_text closes the screen.
 */
package com.elrenia.eduproject.activity.study;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.AllVideoAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class SpActivity extends Activity {
	
	XListView sp_listview;
	TextView spp_text;
	List<JSONArray> mDataList;
	AllVideoAdapter adapter;
	private String cou_Name;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Stops the refresh spinner for every message, including what 7.
			sp_listview.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {

				JSONArray sebaList = JSONArray.parseArray(respond);
				if (sebaList!=null && sebaList.size() != 0) {
					SpActivity.this.mDataList = new ArrayList<JSONArray>();
					SpActivity.this.mDataList.add(sebaList);
					// The adapter is created on the first non-empty result; a refresh replaces its data.
					if (adapter == null) {
						adapter = new AllVideoAdapter(SpActivity.this, mDataList);
						sp_listview.setAdapter(adapter);
					} else {
						adapter.updateData(mDataList);
					}
				}else {
					CustomerToast.showToast(SpActivity.this, "你搜索的内容不存在");
				}
			}
			// Code 7 carries text to show the user as is.
			if (msg.what == 7) {
				String string = msg.obj.toString();
				CustomerToast.showToast(SpActivity.this, string);

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sp);
		// The search text is fixed for the activity's lifetime, so a refresh repeats the same
		// search.
		cou_Name = getIntent().getStringExtra("cou_Name");
		spp_text = (TextView)findViewById(R.id.spp_text);
		sp_listview = (XListView) findViewById(R.id.sp_listview);
		sp_listview.setPullRefreshEnable(true);
		sp_listview.setPullLoadEnable(false);
		spp_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		sp_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				requestData(cou_Name);

			}

			@Override
			public void onLoadMore() {

			}
		});
		// Initial load; later loads come only from pull-to-refresh.
		requestData(cou_Name);
	}
	
	/**
	 * The parameter shadows the field; both callers pass the field.
	 */
	private void requestData(String cou_Name) {
		String url="/zxjyService/call.nut";
		// built as JSON so quotes in the search text are escaped
		JSONObject actionInfo = new JSONObject();
		// String.valueOf turns a missing extra into the text "null", so search_str is never a JSON
		// null.
		actionInfo.put("search_str", String.valueOf(cou_Name));
		JSONObject request = new JSONObject();
		request.put("ACTION_NAME", "appBiz.searchCourses#searchCourses");
		request.put("ACTION_INFO", actionInfo);
		String params = request.toJSONString();
		WebServiceUtil utils =new WebServiceUtil(this, mHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService(url, params, true);
		
	}
	
	
}
