/*
 * Shows two tabs for the signed-in user, watch history and saved videos, each a pull-to-refresh
 * list inside a ViewPager. initView builds both pages, keeps the radio group and pager in step,
 * and starts both web requests at once. Each request sends the userId stored in the "edu"
 * preferences and delivers its reply to its own Handler. That Handler stops the list's refresh
 * spinner and, when the message code is 1, parses the reply as a JSON array into a new adapter. An
 * indicator image slides under the tabs as the pager scrolls.
 */
package com.elrenia.eduproject.activity.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.mine.MyVideoCollectionAdapter;
import com.elrenia.eduproject.adapter.mine.MyVideoRecordAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends Activity implements View.OnClickListener{

	private TextView backView;
	private RadioGroup course_group;
	private RadioButton record_btn;
	private RadioButton collection_btn;
	private ImageView img;
	
	protected TextView rightView; 
	private  LinearLayout my_course_layout;
	
	private ViewPager pager;
	/**
	 * Pages in pager order: index 0 is the record list and index 1 the collection list, an order
	 * that chekTab and onPageSelected rely on.
	 */
	List<View> mDaList;
	private ImageButton imge_title_more;
	private ImageButton imge_title_share;
	private ImageButton imge_title_search;
	private RadioGroup mycourse_group;
	private TextView titleView;
	/**
	 * Index of the page last chosen, written by both the radio group path and the pager listener.
	 */
	int currentPosition=0;
	boolean flag=true;
	/**
	 * Set inside dataView and dataView2, so the Handlers that use these lists rely on initView
	 * having built the pages first.
	 */
	XListView record_listview;
	XListView colletion_listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_mycourse);
		initView();
	}

	
	public void initView() {
		my_course_layout=(LinearLayout) findViewById(R.id.my_course_layout);
		mycourse_group=(RadioGroup) findViewById(R.id.mycourse_group);
		backView = (TextView) findViewById(R.id.txt_back);
		titleView=(TextView) findViewById(R.id.txt_title);
		rightView=(TextView) findViewById(R.id.right_text);
		pager =  (ViewPager)findViewById(R.id.mycourse_viewpager);
		record_btn=(RadioButton) findViewById(R.id.record_btn);
		collection_btn=(RadioButton) findViewById(R.id.collection_btn);
		img=(ImageView) findViewById(R.id.mycourse_img_loader);
		
		imge_title_more=(ImageButton) findViewById(R.id.imge_title_more);
		imge_title_share=(ImageButton) findViewById(R.id.imge_title_share);
		imge_title_search=(ImageButton) findViewById(R.id.imge_title_search);
		
		backView.setOnClickListener(this);
		
		imge_title_share.setVisibility(View.GONE);
		imge_title_more.setVisibility(View.GONE);
		imge_title_search.setVisibility(View.GONE);
		
		rightView.setVisibility(View.VISIBLE);
		rightView.setBackgroundResource(R.drawable.shape_btn_orange);
		rightView.setText("编辑");
		rightView.setVisibility(View.GONE);
		
		
		backView.setText("我的课程");
		titleView.setVisibility(View.GONE);
		record_btn.setText("观看纪录");
		collection_btn.setText("我的收藏");
		
		mycourse_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup parent, int chekId) {
				 chekTab(chekId);
			}
		});
		// Filled before the adapter is created, since getCount reads its size.
		mDaList=new ArrayList<View>();
		View view=dataView();
		mDaList.add(view);
		View view2=dataView2();
		mDaList.add(view2);
		MyCoursePagerAdapter adapter=new MyCoursePagerAdapter(mDaList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new myOnPageChangeListener());
		// Checking the record button fires the group listener, which runs chekTab and moves the
		// pager to page 0.
		mycourse_group.check(R.id.record_btn);
		pager.setCurrentItem(0);
		// Both lists are requested up front so the second tab already has data when shown; replies
		// arrive through dHandler and mHandler.
		requesRecordVideoData();
		requesVideoCollectiontData();
	}
	/**
	 * 观看纪录
	 */
	private View dataView() {
		View view=LayoutInflater.from(this).inflate(R.layout.record_video, null);
		record_listview=(XListView) view.findViewById(R.id.record_listview);
		// Only pull-down refresh is on, which is why onLoadMore is left empty.
		record_listview.setPullLoadEnable(false);
		record_listview.setPullRefreshEnable(true);
		
		record_listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				requesRecordVideoData();
			}
			
			@Override
			public void onLoadMore() {

			}
		});
		return view;
	}
	/**
	 * 我的收藏
	 */
	private View dataView2() {
		View view=LayoutInflater.from(this).inflate(R.layout.collection_video, null);
		
		colletion_listview=(XListView) view.findViewById(R.id.colletion_listview);
		colletion_listview.setPullLoadEnable(false);
		colletion_listview.setPullRefreshEnable(true);
		
		colletion_listview.setXListViewListener(new  XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				requesVideoCollectiontData();
			}
			
			@Override
			public void onLoadMore() {

			}
		});
		return view;
	}

	private void chekTab(int chekId) {
		// Any id other than the two buttons leaves position at 0, so the pager falls back to the
		// record page.
		int position = 0;
			switch (chekId) {
			case R.id.record_btn:
				position = 0;
				break;
			case R.id.collection_btn:
				position = 1;
				break;
			}
			if (currentPosition != position) {
				currentPosition = position;
			}
			// Moves the pager to match the checked tab, so tapping a tab and swiping both end on
			// the same page.
			pager.setCurrentItem(position);
	}
	/**
	 * PagerAdapter
	 */
	public  class MyCoursePagerAdapter extends PagerAdapter {
		List<View> dataList;

		public MyCoursePagerAdapter(List<View> dataList) {
			this.dataList = dataList;
		}
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view itself, matching what instantiateItem returns.
			return view == object;
		}

		/**
		 * Adds the stored view rather than inflating a new one, so list state survives while the
		 * page is off screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(dataList.get(position));
			return dataList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(dataList.get(position));
		}
	}
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private float fromX;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * Moves the indicator in proportion to how far the swipe has gone.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Each tab takes half the layout width. Example: at 720 px, imgwidth is 360, so page 0
			// at offset 0.5 gives toX = 0*360 + 180 = 180, half way to the second tab.
			int total = my_course_layout.getWidth();
			int imgwidth = total / 2;
			int toX = position * imgwidth + (int) (imgwidth * positionOffset);
			// The animation starts from the previous end point held in fromX, and setFillAfter
			// keeps the image at toX once it ends.
			TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);
			img.startAnimation(animation);
			fromX = toX;
		}

		@Override
		public void onPageSelected(int position) {
			// Swiping checks the matching radio button, which keeps the tab row in step with the
			// page.
			switch (position) {
			case 0:
				mycourse_group.check(R.id.record_btn);
				chekTab(R.id.record_btn);
				break;
			case 1:
				mycourse_group.check(R.id.collection_btn);
				break;

			}
			currentPosition = position;
		}
	}
	@Override
	public void onClick(View v) {
		// The back text view is the only clickable view registered with this listener.
		switch (v.getId()) {
			case R.id.txt_back:
				finish();
				break;
		}
	}
	/**
	 * 纪录列表
	 */
	Handler dHandler=new Handler(){
		// Handles the watch-history reply on the main thread and replaces the list adapter on each
		// success.
		@Override
		public void handleMessage(Message msg) {
			// Called before the code check, so the spinner stops on a failed reply too.
			record_listview.stopRefresh();
			String respond=msg.obj.toString();
			if(msg.what==1){
				JSONArray arryData=JSONArray.parseArray(respond);
				MyVideoRecordAdapter adapter=new MyVideoRecordAdapter(MyCourseActivity.this,arryData);
				record_listview.setAdapter(adapter);
			}
		}
	};
	private void requesRecordVideoData(){
			String url="/zxjyService/call.nut";
			// userId falls back to an empty string when none is saved, and it is inserted into the
			// action string exactly as stored.
			SharedPreferences preferences= this.getSharedPreferences("edu", MODE_PRIVATE);
			String uid=preferences.getString("userId", "");
			// ACTION_NAME picks the server query; the collection request differs only in this name
			// and in its Handler.
			String parms="{'ACTION_NAME' : 'sqlKeyBiz.page#getMyGkSp','ACTION_INFO':{'user_id':'"+uid+"'}}";
			WebServiceUtil untils=new WebServiceUtil(this,dHandler);
			// Shows a dialog while the request runs.
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url,parms,true);
	}
	
	/**
	 * 我的收藏
	 */
	Handler mHandler=new Handler(){
		// Same flow as dHandler, but fills the collection list.
		@Override
		public void handleMessage(Message msg) {
			colletion_listview.stopRefresh();
			String respond=msg.obj.toString();
			if(msg.what==1){
				JSONArray arryData=JSONArray.parseArray(respond);
				MyVideoCollectionAdapter adapter=new MyVideoCollectionAdapter(MyCourseActivity.this,arryData);
				colletion_listview.setAdapter(adapter);
			}
		}
	};
	
	
	private void requesVideoCollectiontData(){
			String url="/zxjyService/call.nut";
			SharedPreferences preferences= this.getSharedPreferences("edu", MODE_PRIVATE);
			String uid=preferences.getString("userId", "");
			String parms="{'ACTION_NAME' : 'sqlKeyBiz.page#getMyScSp','ACTION_INFO':{'user_id':'"+uid+"'}}";
			WebServiceUtil untils=new WebServiceUtil(this,mHandler);
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url,parms,true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause bracket the time this screen is visible for
		// MobclickAgent.
		MobclickAgent.onPageStart("MyCourseActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCourseActivity");
		MobclickAgent.onPause(this);
	}
}
