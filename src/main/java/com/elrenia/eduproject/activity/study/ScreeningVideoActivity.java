/*
 * Lists courses matching the filters chosen in ScreeningActivity. onCreate reads px, lx, zl, nd,
 * pd and Code, then uses px to pick one of three request methods. Each method maps the -1 values
 * to empty strings and sends a searchCourses action, and each has its own handler. All three
 * handlers do the same work: stop the refresh spinner, wrap the returned array in a one-element
 * list, then create or update the shared AllVideoAdapter, or show a toast when the array is empty.
 * Pulling to refresh re-sends the search; load-more is disabled.
 */
package com.elrenia.eduproject.activity.study;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.AllVideoAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class ScreeningVideoActivity extends BaseActivity {

	private String lx;
	private String zl;
	/**
	 * Sort, difficulty and channel default to -1, meaning no choice was made on the filter screen.
	 */
	private int px = -1;
	private int nd = -1;
	private int pd = -1;
	List<JSONArray> mDataList;
	XListView scr_video_xlistview;
	AllVideoAdapter adapter;
	private int code;
	/**
	 * Rebuilt on every request: sf becomes cou_vip and sw becomes cou_grade.
	 */
	String sf ="";
	String sw ="";
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message stops the pull-refresh animation, even when what is not 1.
			scr_video_xlistview.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {


				JSONArray jsonArray = JSONArray.parseArray(respond);
				if (jsonArray != null && jsonArray.size() != 0) {
					// Each reply replaces the list wholesale. The whole array is held as the
					// list's single element.
					ScreeningVideoActivity.this.mDataList = new ArrayList<JSONArray>();
					ScreeningVideoActivity.this.mDataList.add(jsonArray);
					if(adapter==null){
						// The adapter is built from the first non-empty result; later ones replace its data.
						adapter =new AllVideoAdapter(ScreeningVideoActivity.this,mDataList);
						scr_video_xlistview.setAdapter(adapter);
					}else{
						adapter.updateData(mDataList);
					}
				}else {
					CustomerToast.showToast(ScreeningVideoActivity.this, "你搜索的内容不存在");
				}
				
			}
		};
	};
	
	/**
	 * Receives replies to requestData2 (hot ordering).
	 */
	Handler dHandler = new Handler() {
		public void handleMessage(Message msg) {
			scr_video_xlistview.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				
				
				JSONArray jsonArray = JSONArray.parseArray(respond);
				System.out.println("JSONArray"+jsonArray);
				if (jsonArray != null && jsonArray.size() != 0) {
					ScreeningVideoActivity.this.mDataList = new ArrayList<JSONArray>();
					ScreeningVideoActivity.this.mDataList.add(jsonArray);
					if(adapter==null){
						adapter =new AllVideoAdapter(ScreeningVideoActivity.this,mDataList);
						scr_video_xlistview.setAdapter(adapter);
					}else{
						adapter.updateData(mDataList);
					}
				}else {
					CustomerToast.showToast(ScreeningVideoActivity.this, "你搜索的内容不存在");
				}
				
			}
		};
	};
	
	/**
	 * Receives replies to requestData3, used when no sort was chosen.
	 */
	Handler fHandler = new Handler() {
		public void handleMessage(Message msg) {
			scr_video_xlistview.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				
				
				JSONArray jsonArray = JSONArray.parseArray(respond);
				System.out.println("JSONArray"+jsonArray);
				if (jsonArray != null && jsonArray.size() != 0) {
					ScreeningVideoActivity.this.mDataList = new ArrayList<JSONArray>();
					ScreeningVideoActivity.this.mDataList.add(jsonArray);
					if(adapter==null){
						adapter =new AllVideoAdapter(ScreeningVideoActivity.this,mDataList);
						scr_video_xlistview.setAdapter(adapter);
					}else{
						adapter.updateData(mDataList);
					}
				}else {
					CustomerToast.showToast(ScreeningVideoActivity.this, "你搜索的内容不存在");
				}
				
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_scrvideo);
		this.px = getIntent().getIntExtra("px", -1);
		this.lx = getIntent().getStringExtra("lx");
		this.zl = getIntent().getStringExtra("zl");
		this.nd = getIntent().getIntExtra("nd", -1);
		this.pd = getIntent().getIntExtra("pd", -1);
		this.code = getIntent().getIntExtra("Code", -1);
		// Code 0 titles the screen as VIP courses and 1 as all videos. Any other value leaves the
		// title unset.
		if(code==0){
			setBackText("Vip课程");
		}else if(code==1){
			setBackText("全部视频");
		}
		// px 0 sends order_new true, px 1 sends order_hot true, and -1 sends order_hot as an empty
		// string. Any other px sends no request at first load.
		if(px==0){
			boolean order_new=true;
			requestData(order_new);
		}else if(px==1){
			boolean order_hot=true;
			requestData2(order_hot);
		}else if(px==-1){
			String xs="";
			requestData3(xs);
		}
		// The handlers call stopRefresh on this view, so it must be bound before a reply is
		// delivered.
		this.scr_video_xlistview =(XListView) findViewById(R.id.scr_video_xlistview);
		scr_video_xlistview.setPullLoadEnable(false);
		scr_video_xlistview.setPullRefreshEnable(true);
		
		
		
		scr_video_xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// On refresh, any px other than 0, including -1, goes through requestData2 with
				// order_hot true.
				if(px==0){
					 boolean  order_new=true;
					requestData(order_new);
				}else{
					boolean  order_hot=true;
					requestData2(order_hot);
				}
				
			}

			@Override
			public void onLoadMore() {
				
				
			}
		});
	}

	@Override
	protected void initView() {
		
		
	}
	private void requestData(boolean flage) {
		
		String url="/zxjyService/call.nut";
		// Code 0 forces cou_vip "1" whatever pd is. Otherwise pd -1, 0 and 1 give "", "0" and "1".
		// Other pd values keep the previous sf, which starts as "".
		if(code==0){
			sf = "1"; 
		}else if(pd==-1){
			sf = "";
		}else if(pd==0){
			sf = "0";
		}else if (pd==1) {
			sf = "1";
		}
		
		// nd 0 to 4 becomes the same digit as text, and -1 becomes "". Other values keep the
		// previous sw.
		if(nd==-1){
			sw = "";
		}else if(nd==0){
			sw="0";
		}else if(nd==1){
			sw="1";
		}else if(nd==2){
			sw="2";
		}else if(nd==3){
			sw="3";
		}else if(nd==4){
			sw="4";
		}
		// Unchosen tags arrive as null. Concatenating null would put the text "null" into the
		// request, so they are replaced with "".
		if (zl==null) {
			zl ="";
		}
		if (lx==null) {
			 lx ="";
		}
		// Example: zl "", lx "", nd 2, pd 0, Code 1 and flage true give cou_tag '', cou_type '',
		// cou_grade '2', cou_vip '0' and order_new 'true'.
		String params="{'ACTION_NAME': 'appBiz.searchCourses#searchCourses'," +
				"'ACTION_INFO':{'cou_tag':'"+zl+"','cou_type':'"+lx+"','cou_grade':'"+sw+"','cou_vip':'"+sf+"'," +
				"'order_new':'"+flage+"'}}";
		WebServiceUtil util = new WebServiceUtil(this,mHandler);
		util.setDialogEnable(true, this);
		util.doStartWebServicerequestWebService(url, params, true);
	}
	
	
	/**
	 * Same mapping as requestData, but sends the flag as order_hot and reports to dHandler.
	 */
	private void requestData2(boolean flage) {
		
		String url="/zxjyService/call.nut";
		if(code==0){
			sf = "1"; 
		}else if(pd==-1){
			sf = "";
		}else if(pd==0){
			sf = "0";
		}else if (pd==1) {
			sf = "1";
		}
		
		if(nd==-1){
			sw = "";
		}else if(nd==0){
			sw="0";
		}else if(nd==1){
			sw="1";
		}else if(nd==2){
			sw="2";
		}else if(nd==3){
			sw="3";
		}else if(nd==4){
			sw="4";
		}
		if (zl==null) {
			zl ="";
		}
		if (lx==null) {
			lx ="";
		}
		String params="{'ACTION_NAME': 'appBiz.searchCourses#searchCourses'," +
				"'ACTION_INFO':{'cou_tag':'"+zl+"','cou_type':'"+lx+"','cou_grade':'"+sw+"','cou_vip':'"+sf+"'," +
				"'order_hot':'"+flage+"'}}";
		WebServiceUtil util = new WebServiceUtil(this,dHandler);
		util.setDialogEnable(true, this);
		util.doStartWebServicerequestWebService(url, params, true);
	}
	
	
	/**
	 * Same mapping again. The String flag goes into order_hot, so the call from onCreate sends
	 * order_hot ''.
	 */
	private void requestData3(String flage) {
		
		String url="/zxjyService/call.nut";
		if(code==0){
			sf = "1"; 
		}else if(pd==-1){
			sf = "";
		}else if(pd==0){
			sf = "0";
		}else if (pd==1) {
			sf = "1";
		}
		
		if(nd==-1){
			sw = "";
		}else if(nd==0){
			sw="0";
		}else if(nd==1){
			sw="1";
		}else if(nd==2){
			sw="2";
		}else if(nd==3){
			sw="3";
		}else if(nd==4){
			sw="4";
		}
		if (zl==null) {
			zl ="";
		}
		if (lx==null) {
			lx ="";
		}
		String params="{'ACTION_NAME': 'appBiz.searchCourses#searchCourses'," +
				"'ACTION_INFO':{'cou_tag':'"+zl+"','cou_type':'"+lx+"','cou_grade':'"+sw+"','cou_vip':'"+sf+"'," +
				"'order_hot':'"+flage+"'}}";
		// Reports to fHandler.
		WebServiceUtil util = new WebServiceUtil(this,fHandler);
		util.setDialogEnable(true, this);
		util.doStartWebServicerequestWebService(url, params, true);
	}
}
