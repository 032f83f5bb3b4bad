/*
 * Shows a two-page VIP screen, with the user's purchased courses on one page and a VIP
 * introduction on the other, switched by a radio group or by swiping a ViewPager. initView builds
 * both page views first and places them in a fixed-list pager adapter. It then starts two web
 * service requests: dHandler fills the purchased list and mHandler fills the intro title, content
 * and video list. The radio group and the pager keep each other in step, and pager scrolling
 * slides an indicator image under the tabs. The handlers write into list and text fields set by
 * dataView and dataView2, which initView runs before either request starts.
 */
package com.elrenia.eduproject.activity.mine;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.mine.MyVideoBuyedAdapter;
import com.elrenia.eduproject.adapter.mine.MyVideoIntroAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends Activity implements View.OnClickListener{

	private TextView backView;
	private TextView titleView;
	private TextView rightView;
	private ViewPager pager;
	private RadioGroup vip_group;
	private RadioButton vip_purchased;
	private RadioButton vip_introduction;
	private ImageView img;
	private LayoutInflater inflater;
	private List<View> mDaList;
	private ImageButton imge_title_more;
	private ImageButton imge_title_share;
	private ImageButton imge_title_search;
	private XListView buyed_listview;
	private LinearLayout vip_course_layout;
	/**
	 * Starts at -1, so the first chekedId call always records a position; it is written in
	 * chekedId and onPageSelected.
	 */
	private int currentPosition = -1;
	TextView tuid_txt;
	ListView tuid_video_list;
	TextView quany_txt;
	TextView quany_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_vip);
		initView();
	}
	public void initView(){
		
		vip_course_layout=(LinearLayout) findViewById(R.id.vip_course_layout);
		backView=(TextView) findViewById(R.id.txt_back);
		titleView=(TextView) findViewById(R.id.txt_title);
		rightView=(TextView) findViewById(R.id.right_text);	
		pager=(ViewPager) findViewById(R.id.vip_viewpager);
		vip_group=(RadioGroup) findViewById(R.id.vip_group);
		vip_purchased=(RadioButton) findViewById(R.id.vip_purchased);
		vip_introduction=(RadioButton) findViewById(R.id.vip_introduction);
		img=(ImageView) findViewById(R.id.vip_img_loader);
		imge_title_more=(ImageButton) findViewById(R.id.imge_title_more);
		imge_title_share=(ImageButton) findViewById(R.id.imge_title_share);
		imge_title_search=(ImageButton) findViewById(R.id.imge_title_search);
		inflater = getLayoutInflater();
		
		backView.setOnClickListener(this);
		
		//title设置
		imge_title_share.setVisibility(View.GONE);
		imge_title_more.setVisibility(View.GONE);
		imge_title_search.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		backView.setText("Vip课程");
		vip_purchased.setText("已购买课程");
		vip_introduction.setText("vip介绍");
		vip_purchased.setOnClickListener(this);
		vip_introduction.setOnClickListener(this);
		// Any change of checked button reaches this listener, including the programmatic
		// vip_group.check calls here and in onPageSelected, so they all end in chekedId.
		vip_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int chekId) {
                chekedId(chekId);
            }
        });


		//ViewPager
        mDaList = new ArrayList<View>();
		// Page order matters: index 0 is the purchased list and index 1 the intro, matching the
		// positions used in chekedId, onClick and onPageSelected; dataView also sets
		// buyed_listview, which dHandler later uses.
		View view = dataView();
		mDaList.add(view);
		View view2 = dataView2();
		mDaList.add(view2);
		
	//给ViewPager设置适配器
	MyVipCoursePagerAdapter adapter=new MyVipCoursePagerAdapter(mDaList);
	pager.setAdapter(adapter);
	//当ViewPager中页面的状态发生改变时调用
	pager.setOnPageChangeListener(new myOnPageChangeListener());
	// Checking the button fires the change listener, which already moves the pager to 0 through
	// chekedId.
	vip_group.check(R.id.vip_purchased);
	pager.setCurrentItem(0);
	
	// Both requests start at once; requestBuyedData may return early with a login toast, but the
	// intro request is still sent.
	requestBuyedData();
	RequestIntroData();
	}
	
	/**
	 * 获取intro页面数据
	 */
	Handler mHandler=new Handler(){
		// Handles the intro reply. msg.obj is turned into a string before what is checked, so
		// every message is expected to carry an obj. On what==1 the JSON must hold a vipList array
		// for the video list and a vipInfo object with title and content.
		@Override
		public void handleMessage(Message msg) {
			String respond=msg.obj.toString();
			if(msg.what==1){
				JSONObject object = JSONObject.parseObject(respond);
				JSONArray arrayData = object.getJSONArray("vipList");
				JSONObject json = object.getJSONObject("vipInfo");
				String content = json.getString("content");
				String title = json.getString("title");
				
				quany_txt.setText(title);
				quany_content.setText(content);
				
				MyVideoIntroAdapter adapter = new MyVideoIntroAdapter(VipActivity.this, arrayData);
				tuid_video_list.setAdapter(adapter);
			}
			
		}
	};

	private void RequestIntroData() {
		String url="/zxjyService/call.nut";

		// Same envelope as every request here: {"ACTION_NAME": action, "ACTION_INFO": params}. The
		// intro action takes no parameters, so ACTION_INFO is an empty object, and the reply goes
		// to mHandler.
		JSONObject requeJson = new JSONObject();
		JSONObject parmsJson = new JSONObject();
		requeJson.put("ACTION_NAME", "appBiz.vipRecommend#vipRecommend");
		requeJson.put("ACTION_INFO", parmsJson);

		WebServiceUtil util=new WebServiceUtil(this, mHandler);

		util.setDialogEnable(true, this);
		util.doStartWebServicerequestWebService(url,requeJson.toString(),true);
	}
	
	
	
Handler dHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		// The refresh header is stopped before the outcome is checked, so a pull-to-refresh ends
		// even when the request fails.
		buyed_listview.stopRefresh();
		String respond=msg.obj.toString();
		if(msg.what==1){
			// On success the whole response is a JSON array of purchased items; a new adapter is
			// set each time, so a refresh replaces the list rather than appending.
			JSONArray arryData = JSONArray.parseArray(respond);
			System.out.println("JSONArray"+arryData);
			int buy_flag = 1;
			MyVideoBuyedAdapter adapter = new MyVideoBuyedAdapter(VipActivity.this, arryData,buy_flag);
			buyed_listview.setAdapter(adapter);
			adapter.updateData(arryData);
		}
		
	}
};

	/**
	 * Also called from pull-to-refresh. It sends the stored userId as user_id, and the reply goes
	 * to dHandler.
	 */
	private void requestBuyedData() {
		String url="/zxjyService/call.nut";
		// A missing key yields the empty-string default, so without a saved userId the request is
		// skipped and the user is asked to log in.
		String uid=getSharedPreferences("edu", MODE_PRIVATE).getString("userId","");
		if(uid.equals("") || uid.equals("")){
			CustomerToast.showToast(getApplicationContext(), "请您先登录");
			return;
		}

		JSONObject requestJson = new JSONObject();
		JSONObject parmsJson = new JSONObject();
		parmsJson.put("user_id", uid);
		//传user_id
		requestJson.put("ACTION_NAME", "sqlKeyBiz.page#getMyBuySp");
		requestJson.put("ACTION_INFO", parmsJson);

		WebServiceUtil untils=new WebServiceUtil(this, dHandler);

		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url,requestJson.toString(),true);
	}

	
	/**
	 * Maps a radio id to a page: vip_purchased gives 0, vip_introduction gives 1, and any other id
	 * leaves the default 0, so the pager shows the first page.
	 */
	private void chekedId(int chekId) {
         int position = 0;
		 switch (chekId) {
		 case R.id.vip_purchased:
			 position = 0;
			 break;
		 case R.id.vip_introduction:
			 position = 1;
			 break;
		 default:
			 break;
		 }
		 if(currentPosition!=position) {
	         currentPosition=position;
		 }
		 pager.setCurrentItem(position);
	}
	private View dataView() {
        // Pull-to-refresh is on and load-more is off, so only onRefresh re-requests data.
        View convertView=inflater.inflate(R.layout.buyed_video,null);
        buyed_listview = (XListView) convertView.findViewById(R.id.buyed_listview);
        buyed_listview.setPullLoadEnable(false);
        buyed_listview.setPullRefreshEnable(true);
        buyed_listview.setXListViewListener(new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			requestBuyedData();
		}
		@Override
		public void onLoadMore() {

		}
	});
        return convertView;
	}
	private View dataView2() {
       // Holds the intro views that mHandler writes into; these must exist before the intro reply
       // arrives.
       View convertView=inflater.inflate(R.layout.vip_intro, null);
       tuid_txt = (TextView) convertView.findViewById(R.id.tuid_txt);
       quany_content = (TextView) convertView.findViewById(R.id.quany_content);
       tuid_video_list = (ListView) convertView.findViewById(R.id.tuid_video_list);
       
       quany_content = (TextView) convertView.findViewById(R.id.quany_content);
       quany_txt = (TextView) convertView.findViewById(R.id.quany_txt);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vip_purchased:
			pager.setCurrentItem(0);
			break;			
		case R.id.vip_introduction:
			pager.setCurrentItem(1);
			break;		
		// The back text is the only way out handled here; the two radio cases mirror what chekedId
		// does.
		case R.id.txt_back:
			finish();
			break;
		default:
			break;
		
		}
	}
	
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener{
		private float fromX;
	   @Override
	   public void onPageScrollStateChanged(int state) {
		
	   }
	   @Override
	   public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		// There are two tabs, so the indicator steps by half the layout width. toX = position*half
		// + half*offset; with width 720, half is 360, halfway from page 0 gives 180, and settling
		// on page 1 gives 360.
		int total= vip_course_layout.getWidth();
		int imgwidth=total/2;
		int toX = position*imgwidth+(int)(imgwidth*positionOffset) ;
		// Each animation runs from the previous target, kept in fromX, to the new one.
		// setFillAfter keeps the image at the end spot between callbacks.
		TranslateAnimation animation=new TranslateAnimation(fromX, toX, 0, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		img.startAnimation(animation);
		fromX=toX;
	   }
	   @Override
	   public void onPageSelected(int position) {
		// Checking a button triggers the change listener and chekedId. Page 0 also calls chekedId
		// directly, which sets the same position again.
		switch (position) {
		case 0:
			vip_group.check(R.id.vip_purchased);
			chekedId(position);
			break;
		case 1:
			vip_group.check(R.id.vip_introduction);
			break;
		default:
			break;
		}
		currentPosition=position;
	   }	
	}
	
	/**
	 * Pages are the prebuilt views held in the list. instantiateItem adds a view and returns it as
	 * its key, so isViewFromObject compares by identity. destroyItem only detaches the view, so
	 * the same instance is re-added later.
	 */
	public class MyVipCoursePagerAdapter extends PagerAdapter{
		List<View> dataList;
		public MyVipCoursePagerAdapter(List<View> dataList) {
			 this.dataList = dataList;
		}
		@Override
		public int getCount() {
		 return dataList.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
		    ((ViewPager)container).addView(dataList.get(position));
		    return dataList.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		  ((ViewPager)container).removeView(dataList.get(position));
		}	
	}

	 
	  /**
	   * Umeng tracking: onPageStart/onPageEnd bracket the page named "VipActivity", and
	   * onResume/onPause time the session, so the two methods must stay paired.
	   */
	  protected void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("VipActivity"); //统计页面
	        MobclickAgent.onResume(this);          //统计时长
	    }
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("VipActivity");
	        MobclickAgent.onPause(this);
	    }
}
