/*
 * A filter screen that asks the service for the tag list as soon as it is created and builds two
 * grids from the reply handled in mHandler. The sort grid has two fixed local entries, newest and
 * hottest, and uses adapter type 9. The tag grid uses the returned RESULT_LIST with adapter type
 * 10. Taps record the chosen sort position in currentPosition and the chosen tag in tag_Id. The
 * shuaixuan_btn click then passes both to LabelActivity as "tag_Id" and "px".
 */
package com.elrenia.eduproject.activity.questions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.SearchListAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;

/*
 * 筛选页面
 */
public class ShuaiXuanQuesActivity extends BaseActivity {
	GridView sort_ques_grd;// 排序
	SearchListAdapter adapter;
	GridView shuai_ques_grd;// 标签
	SearchListAdapter adapter2;
	/**
	 * Stays -1 until a sort cell is tapped, then becomes 0 for newest or 1 for hottest, and is
	 * sent as "px".
	 */
	int currentPosition=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_shuaixuanques);
		setBackText("筛选");
		requestData();
	}

	@Override
	protected void initView() {
		sort_ques_grd = (GridView) findViewById(R.id.sort_ques_grd);// 排序
		shuai_ques_grd = (GridView) findViewById(R.id.shuai_ques_grd);// 标签
		
	}

	private void requestData() {
		String url = "/zxjyService/call.nut";
		JSONObject requestJson = new JSONObject();
		JSONObject parmsJson = new JSONObject();
		requestJson.put("ACTION_NAME", "sqlKeyBiz.list#queryTag");
		requestJson.put("ACTION_INFO", parmsJson);
		WebServiceUtil util = new WebServiceUtil(this, mHandler);
		util.setDialogEnable(true, ShuaiXuanQuesActivity.this);
		util.doStartWebServicerequestWebService(url, requestJson.toJSONString(), true);

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject json = JSONObject.parseObject(respond);
				JSONArray array = json.getJSONArray("RESULT_LIST");
				// A missing or empty RESULT_LIST returns before intitData runs, so neither grid
				// gets an adapter, not even the fixed sort grid.
				if (array == null || array.size() == 0) {
					return;
				}
				intitData(array);
			}
		}

		private void intitData(final JSONArray array) {

			// 排序
			final JSONArray sortJson = new JSONArray();
			// The loop body runs once and adds exactly two entries, newest at position 0 and
			// hottest at position 1, which the position check below relies on.
			for (int i = 0; i < 1; i++) {
				JSONObject newsestJson = new JSONObject();
				newsestJson.put("name", "最新");
				sortJson.add(newsestJson);

				JSONObject hostestJson = new JSONObject();
				hostestJson.put("name", "最热");
				sortJson.add(hostestJson);

			}
			if (sortJson != null) {
				int type = 9;
				adapter = new SearchListAdapter(ShuaiXuanQuesActivity.this,
						sortJson, type);
				sort_ques_grd.setAdapter(adapter);
				
				sort_ques_grd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// changeCheck is given the tapped position so the adapter can mark that
						// cell as the selected one.
						adapter.changeCheck(arg2);
						JSONObject objectersData = sortJson.getJSONObject(arg2);
						// Position 0 maps to 0 and every other position maps to 1, so with the two
						// entries above, tapping hottest at position 1 stores 1.
						if (arg2==0) {
							currentPosition=0;//最新
						}else {
							currentPosition=1;//最热
						}
					}
				});
			}

			// 标签
			if (array != null) {
				final int code = 10;
				adapter2 = new SearchListAdapter(ShuaiXuanQuesActivity.this,
						array, code);
				shuai_ques_grd.setAdapter(adapter2);
				shuai_ques_grd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The grid position indexes RESULT_LIST directly, so the adapter's cells
						// must keep the array's order.
						adapter2.changeCheck(arg2);
						JSONObject objectData = array.getJSONObject(arg2);
						// Each tap overwrites the previous choice. If no tag is tapped, tag_Id is
						// still null when the button sends it.
						tag_Id = objectData.getString("tag_id");

					}
				});
			}

		}
	};
	/**
	 * Written by the tag grid's listener and read in responseClick.
	 */
	private String tag_Id;

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.shuaixuan_btn:
			Bundle bd=new Bundle();
			bd.putString("tag_Id",tag_Id);
			bd.putInt("px",currentPosition);
			startIntent(LabelActivity.class, bd);
			break;
		default:
			break;
		}

	}
}
