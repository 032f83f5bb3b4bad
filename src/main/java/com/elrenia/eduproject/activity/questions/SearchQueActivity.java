/*
 * A search screen that sends the trimmed input as search_str to the remote service through
 * WebServiceUtil and gets the JSON reply back on mHandler. The reply holds three arrays: tags,
 * teachers and questions. Each array fills its own list with a SearchListAdapter of type 1, 2 or
 * 3, and that list is shown only when the array is non-empty. Tapping a tag opens LabelActivity
 * and tapping a question opens AnswerTypeActivity, each with the chosen id. A request is sent when
 * the search button is tapped and also after every edit that leaves the text non-empty.
 */
package com.elrenia.eduproject.activity.questions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.SearchListAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

/*
 * 搜索页面
 */
public class SearchQueActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	TextView ques_back;// 返回
	TextView ques_search;// 搜索
	EditText ques_content;// 输入框
	ListView search_tag_listview;
	ListView search_name_listview;
	ListView search_wt_listview;
	/**
	 * Overwritten with 1, then 2, then 3 while a reply is processed, and used only as the adapter
	 * kind. After a reply that has a wtList it therefore ends at 3.
	 */
	int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ques_search);
		ques_back = (TextView) findViewById(R.id.ques_back);
		ques_search = (TextView) findViewById(R.id.ques_search);
		ques_content = (EditText) findViewById(R.id.ques_content);
		search_tag_listview = (ListView) findViewById(R.id.search_tag_listview);
		search_name_listview = (ListView) findViewById(R.id.search_name_listview);
		search_wt_listview = (ListView) findViewById(R.id.search_wt_listview);
		ques_back.setOnClickListener(this);
		ques_search.setOnClickListener(this);
		ques_content.addTextChangedListener(this);
	}

	/*
	 * 请求数据
	 */
	private void requestData() {
		String url = "/zxjyService/call.nut";
		// Trimming drops surrounding spaces, so input of only spaces is sent as an empty
		// search_str when the search button is tapped.
		String content = ques_content.getText().toString().trim();
		// 用JSON对象构造参数，避免输入中的引号破坏请求
		JSONObject requestJson = new JSONObject();
		JSONObject parmsJson = new JSONObject();
		parmsJson.put("search_str", content);
		// ACTION_NAME picks the remote action and ACTION_INFO carries its parameters, which here
		// is only search_str.
		requestJson.put("ACTION_NAME", "appBiz.searchWtUserTag#searchWtUserTag");
		requestJson.put("ACTION_INFO", parmsJson);
		WebServiceUtil util = new WebServiceUtil(this, mHandler);
		util.setDialogEnable(true, this);
		util.doStartWebServicerequestWebService(url, requestJson.toJSONString(), true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is read before msg.what is checked, so every message posted to this handler
			// must carry a non-null obj.
			String respond = msg.obj.toString();
			// Only what == 1 is handled; any other code leaves the screen unchanged.
			if (msg.what == 1) {
				// 正常
				JSONObject json = JSONObject.parseObject(respond);
				final JSONArray tagList = json.getJSONArray("tagList");// 标签
				final JSONArray userList = json.getJSONArray("userList");// 老师
				final JSONArray wtList = json.getJSONArray("wtList");// 问题
				// 判断返回的所有内容是否为空
				if ((tagList == null || tagList.size() == 0) && (userList == null || userList.size() == 0)
						&& (wtList == null || wtList.size() == 0)) {
					CustomerToast.showToast(SearchQueActivity.this, "您搜索的内容不存在");
				}
				// 判断接口标签是否为空
				if (tagList == null || tagList.size() == 0) {
					search_tag_listview.setVisibility(View.GONE);
				} else {
					search_tag_listview.setVisibility(View.VISIBLE);
				}
				// A null array leaves the adapter from the previous search in place behind the
				// hidden list. An empty array replaces it with an empty adapter.
				if (tagList != null) {
					type = 1;
					SearchListAdapter adapter = new SearchListAdapter(
							SearchQueActivity.this, tagList, type);
					search_tag_listview.setAdapter(adapter);
				}
				// 点击listView事件
				search_tag_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								String tag_id = tagList.getJSONObject(arg2)
										.getString("tag_id");
								Bundle bd = new Bundle();
								// The key is "tag_Id", the same key ShuaiXuanQuesActivity uses
								// when it starts LabelActivity.
								bd.putString("tag_Id", tag_id);
								Intent intent = new Intent();
								intent.setClass(SearchQueActivity.this,
										LabelActivity.class);
								intent.putExtras(bd);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}
						});
				// 判断老师是否为空
				if (userList == null || userList.size() == 0) {
					search_name_listview.setVisibility(View.GONE);
				} else {
					search_name_listview.setVisibility(View.VISIBLE);
				}
				if (userList != null) {
					type = 2;
					SearchListAdapter adapter = new SearchListAdapter(
							SearchQueActivity.this, userList, type);
					search_name_listview.setAdapter(adapter);
				}
				// 点击listView事件
				search_name_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
							}
						});
				// 如果问题为空
				if (wtList == null || wtList.size() == 0) {
					search_wt_listview.setVisibility(View.GONE);
				} else {
					search_wt_listview.setVisibility(View.VISIBLE);
				}
				if (wtList != null) {
					type = 3;
					SearchListAdapter adapter = new SearchListAdapter(
							SearchQueActivity.this, wtList, type);
					search_wt_listview.setAdapter(adapter);
				}
				// 点击listView事件
				search_wt_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								String wt_id = wtList.getJSONObject(arg2)
										.getString("wt_id");
								Bundle bd = new Bundle();
								// Passed under the key "Wt_id" to AnswerTypeActivity.
								bd.putString("Wt_id", wt_id);
								Intent intent = new Intent();
								intent.putExtras(bd);
								intent.setClass(SearchQueActivity.this,
										AnswerTypeActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							}
						});
			}
		}
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	// 文字改变
	@Override
	public void afterTextChanged(Editable s) {
		// The runnable is posted with no delay on every non-empty edit, so typing "abc" sends
		// three requests, for "a", "ab" and "abc". Clearing the field sends nothing and leaves the
		// last results on screen.
		if (s.length()!=0) {
			handler.post(runnable);
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ques_back:// 返回
			finish();
			break;
		case R.id.ques_search:// 搜索
			requestData();
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the thread's looper when the activity is constructed, so the runnable runs
	 * requestData on that same thread.
	 */
	Handler handler = new Handler();

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			requestData();
		}
	};

}
