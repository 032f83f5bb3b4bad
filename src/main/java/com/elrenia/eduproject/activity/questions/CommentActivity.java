/*
 * Lists the comments on one question and lets the user post a new one. The question id comes from
 * the "Wt_id" extra, and the user id from the shared preferences. requestData sends the
 * sqlKeyBiz.page#getPlList action, and dHandler replaces the list with the array it gets back.
 * Pull-to-refresh repeats that request. The submit button sends appBiz.savePl, and mHandler
 * reports the boolean result as a toast.
 */
package com.elrenia.eduproject.activity.questions;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.question.CommentAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;

public class CommentActivity extends BaseActivity{

	XListView comment_listview;
	TextView pl_commit;
	EditText edit_text;
	CommentAdapter comment_adapter;
	private String wt_id;
	private String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("评论");
		wt_id = getIntent().getStringExtra("Wt_id");
		System.out.println("问题id"+wt_id);
		uid = sp.getString("userId", "");
		System.out.println("问题uid"+uid);
		setBaseContentView(R.layout.activity_commtent);
		requestData();
	}
	private void requestData() {
		String url = "/zxjyService/call.nut";  
		String params ="{'ACTION_NAME': 'sqlKeyBiz.page#getPlList',"+"'ACTION_INFO':{'obj_id':'"+wt_id+"'}}";
		WebServiceUtil utils=new WebServiceUtil(this,dHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService(url, params, true);
		
	}
	Handler dHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The refresh indicator is stopped first, so it ends for every message type.
			comment_listview.stopRefresh();
			String respond = msg.obj.toString();  
        	switch (msg.what) {  
	        	case 1: {// 请求数据返回指令
					// Unlike the other actions, this response is a JSON array at the top level.
					// Each load builds a new adapter from it.
					JSONArray array = JSONArray.parseArray(respond);
					System.out.println("JSONArray"+array);
					comment_adapter = new CommentAdapter(CommentActivity.this, array);
					comment_listview.setAdapter(comment_adapter);
					comment_adapter.updataData(array);
					break;
	        	}	
	        	default:
	        		CustomerToast.showToast(CommentActivity.this, respond);
	        		break;
        	}
		}
	};
	@Override
	protected void initView() {
		comment_listview=(XListView)findViewById(R.id.study_listview);
		comment_listview.setPullRefreshEnable(true);
		// Load-more is disabled. Refreshing fetches the whole list again.
		comment_listview.setPullLoadEnable(false);
		comment_listview.setXListViewListener(new  XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		edit_text=(EditText)findViewById(R.id.edit_text);
		
		
		/**下滑线*/
		edit_text.setPaintFlags(edit_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
	}

	public void responseClick(View v){
		switch (v.getId()) {
		case R.id.pl_commit:
			requestCommitPl();
			break;
		}
	}

	private void requestCommitPl() {
		String url = "/zxjyService/call.nut";  
		String content = edit_text.getText().toString().trim();
		// Input is trimmed first, so text made only of spaces counts as empty and no request is
		// sent.
		if(content.equals("")){
			CustomerToast.showToast(CommentActivity.this, "您输入的内容不能为空");
		}else{
			// 评论内容为用户输入，需转义后再拼入请求
			String params ="{'ACTION_NAME': 'appBiz.savePl#savePl',"
					+"'ACTION_INFO':{'obj_id':'"+wt_id+"',"
					+"'user_id':'"+uid+"',"
					+"'content':"+JSON.toJSONString(content)+"}"
					+"}";
			WebServiceUtil utils=new WebServiceUtil(this,mHandler);
			utils.setDialogEnable(true, this);
			utils.doStartWebServicerequestWebService(url, params, true);
		}
	}
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();  
        	switch (msg.what) {  
	        	case 1: {// 请求数据返回指令
					JSONObject object = JSONObject.parseObject(respond);
					// A true result shows the success toast. The comment list is not fetched again
					// after posting.
					boolean result = object.getBoolean("result");
					if(result){
						CustomerToast.showToast(CommentActivity.this, "提交评论成功");
					}else{
						CustomerToast.showToast(CommentActivity.this, "提交评论失败");
					}
					break;
	        	}	
	        	default:
	        		CustomerToast.showToast(CommentActivity.this, respond);
	        		break;
        	}
		}
	};
}
