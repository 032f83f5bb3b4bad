/*
 * Lists professions for the role-course or question-bank view, selected by the intent's "type".
 * The list is loaded once from profession_list_all. Each reply is passed whole to
 * RoleCourseAdapter together with the type. Pull-to-refresh only stops its spinner, and the
 * title's right text opens AllVideoActivity.
 */
package com.elrenia.eduproject.activity.study;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.RoleCourseAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class RoleCourseActivity extends BaseActivity{
	RoleCourseAdapter role_adapter;
	
	/**
	 * Each server reply is appended as one element holding the whole RESULT_LIST array.
	 */
	List<JSONArray> mDataList;

	XListView role_listView;
	int type = 0; //0-->角色课程  1-->题库
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_study);
	}

	@Override
	protected void initView() {
		// getExtras() must not be null here. A missing "type" key gives 0 and so the role-course
		// view.
		type = this.getIntent().getExtras().getInt("type");
		role_listView = (XListView) findViewById(R.id.study_listview);
		role_listView.setPullLoadEnable(false);
		role_listView.setPullRefreshEnable(true);
		role_listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads nothing and only hides the indicator after 1000 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						role_listView.stopRefresh();
					}
				}, 1000);
			}

			@Override
			public void onLoadMore() {
			}
		});

		mDataList = new ArrayList<>();
		//加载数据
		role_adapter = new RoleCourseAdapter(RoleCourseActivity.this, mDataList, type);
		role_listView.setAdapter(role_adapter);
		
		requestData();
		
		// Type 1 is titled 题库, and types 0, 2 and 3 share 角色课程. Any other value sets no title.
		if (type==0) {
		setBackText("角色课程");
		}else if (type==1) {
			setBackText("题库");
		}else if (type==2) {
			setBackText("角色课程");
		}else if (type==3) {
			setBackText("角色课程");
		}
		
	}



	private void requestData() {
		String url = "/zxjyService/call.nut";
		
		// The request takes no filter, so every profession is returned.
		String params = "{'ACTION_NAME': 'sqlKeyBiz.list#profession_list_all','ACTION_INFO':{}}";
		
		//异步网络请求
		WebServiceUtil utils=new WebServiceUtil( RoleCourseActivity.this, mHandler);
		utils.doStartWebServicerequestWebService(url, params, true);
	}
	
	
		
	
	
	Handler mHandler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject obj = JSONObject.parseObject(respond);
				JSONArray jsonArray = obj.getJSONArray("RESULT_LIST");
				// Repeated replies would add further arrays beside the first rather than replace
				// it.
				mDataList.add(jsonArray);
				
				role_adapter.upData(mDataList);
				role_adapter.notifyDataSetChanged();
				
			}
		}
		
	};
    
    @Override
    protected void rightOnclick(TextView v) {
        switch (v.getId()) {
            // Only the right title text is handled, and it opens the full video list with no
            // extras.
            case R.id.right_text:
               startIntent(AllVideoActivity.class,null);
                break;
        }
    }
}
