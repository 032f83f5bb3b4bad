/*
 * Shows a pull-to-refresh list of help notices fetched once when the screen opens. requestData
 * asks for notices with notice_type 0, and dHandler builds a HelpCenterAdapter from the returned
 * JSON array.
 */
package com.elrenia.eduproject.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.mine.HelpCenterAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.analytics.MobclickAgent;

public class HelpCenterActivity extends BaseActivity {
	
	XListView help_listview;
	HelpCenterAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("帮助中心");
		setBaseContentView(R.layout.activity_help_center);
		// The request starts before help_listview is looked up; dHandler is the only place that
		// uses the reply.
		requestData();
		help_listview=(XListView)findViewById(R.id.help_listview);
		// Pull to refresh is on but onRefresh is empty, and loading more is off, so only
		// requestData fills the list.
		help_listview.setPullRefreshEnable(true);
		help_listview.setPullLoadEnable(false);
		help_listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
			}
		});
		
	}
	Handler dHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The refresh indicator is stopped whatever the outcome; a reply with any what other
			// than 1 leaves the list unchanged.
			help_listview.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				
				JSONArray arryData=JSONArray.parseArray(respond);
				// Each successful reply builds a new adapter that replaces any earlier one.
				adapter=new HelpCenterAdapter(HelpCenterActivity.this, arryData);
				help_listview.setAdapter(adapter);
				
			}
		}

	};
	private void requestData()
	{
		String url = "/zxjyService/call.nut";
		int type =0;
		String parms = "{'ACTION_NAME' : 'sqlKeyBiz.page#listNotice','ACTION_INFO':{'notice_type':'"
				+ type
				+ "'}}";
		
		 WebServiceUtil untils;
		
			untils = new WebServiceUtil(this,
					dHandler);
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url,
					parms, true);
		}
	@Override
	protected void initView() {

		
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		  // Start and end calls use the same page name string, so they stay paired across onResume
		  // and onPause.
		  MobclickAgent.onPageStart("HelpCenterActivity"); //统计页面
	      MobclickAgent.onResume(this);

	}
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HelpCenterActivity"); 
        MobclickAgent.onPause(this);
    }
	
}
