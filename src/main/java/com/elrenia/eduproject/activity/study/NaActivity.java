/*
 * Shows the courses found for one teacher in a grid. The teacher id arrives as the intent extra
 * "tea_id" and is sent as a searchCourses request. mHandler receives the reply and fills
 * rm_gridview through Adapter_Rm, or shows a not-found toast when nothing comes back.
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
import com.elrenia.eduproject.adapter.study.Adapter_Rm;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.study.StudyGridView;

public class NaActivity extends Activity {
	Adapter_Rm adapter;
	StudyGridView rm_gridview;
	TextView rmm_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rm);
		String  tea_Id = this.getIntent().getStringExtra("tea_id");
		String tea_Name = this.getIntent().getStringExtra("tea_Name");
		rm_gridview=(StudyGridView) findViewById(R.id.rm_gridview);
		rmm_text=(TextView) findViewById(R.id.rmm_text);
		// Tapping rmm_text finishes the activity, so it works as the back control.
		rmm_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		requestData(tea_Id);
	}

	private void requestData(String tea_Id) {
		String url = "/zxjyService/call.nut";
		JSONObject requsetjson=new JSONObject();
		JSONObject paramjson=new JSONObject();
		// The server key "tea_id" matches the intent extra name, so the id is passed on unchanged.
		paramjson.put("tea_id", tea_Id);
		requsetjson.put("ACTION_NAME", "appBiz.searchCourses#searchCourses");
		requsetjson.put("ACTION_INFO", paramjson);
		WebServiceUtil utils=new WebServiceUtil(this, mHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService(url, requsetjson.toJSONString(), true);
		
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				
				// The reply body is parsed as a top-level JSON array, with no RESULT_LIST wrapper
				// as the other study screens use.
				JSONArray arrayData = JSONArray.parseArray(respond);
				// On a null or empty result only the toast appears and the grid keeps no adapter.
				if (arrayData==null || arrayData.size() == 0) {
					CustomerToast.showToast(NaActivity.this,"你搜索的内容不存在");
				}
				else {
					
				
					adapter=new Adapter_Rm(NaActivity.this, arrayData);
					rm_gridview.setAdapter(adapter);
					
				}
				}
				
			// A what of 7 carries a text message in obj, which is shown as it is.
			if (msg.what == 7) {
				CustomerToast.showToast(NaActivity.this, respond);
			}
		}
	};
}
