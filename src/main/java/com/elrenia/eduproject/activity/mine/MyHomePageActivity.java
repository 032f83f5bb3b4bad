/*
 * Shows the signed-in user's profile header, read from the "edu" preferences, above three
 * swipeable lists: my questions, my answers and my collections. Each list has its own request
 * method and Handler. The handler given to WebServiceUtil receives the server reply as text in
 * msg.obj and fills or empties its list. Pull-to-refresh on a list repeats that list's request.
 * The RadioGroup tabs and the ViewPager are kept in step through chekTab and the page-change
 * listener, which also slides the indicator image under the tabs.
 */
package com.elrenia.eduproject.activity.mine;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.mine.HomePageAnswerAdapter;
import com.elrenia.eduproject.adapter.mine.HomePageCollectorAdapter;
import com.elrenia.eduproject.adapter.mine.HomePageQuestionAdapter;
import com.elrenia.eduproject.adapter.study.StudyPagerAdapter;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyHomePageActivity extends Activity implements View.OnClickListener{

	/**
	 * Index of the shown page, 0 to 2. Both chekTab and onPageSelected write it, so it follows
	 * whichever page was selected last.
	 */
	int currentPosition=0;//当前位置
	
	private ViewPager pager;
	private ImageView img;
	/**
	 * The three page views in the order question, answer, collection. A view's index here is its
	 * ViewPager position and matches the mapping in chekTab.
	 */
	List<View> mDaList;
	private RadioButton myquestion;
	private RadioButton myanswer;
	private RadioButton mycollector;
	RadioGroup zhy_group;
	SharedPreferences sp;
	private ImageButton imge_title_search;
	private String obj_id;
	private String user_id;
	private  TextView backView;
	private  TextView titleView;
	private  TextView right_text;
	private  ImageView zhy_imge;
	private  TextView zhy_name;
	private LinearLayout  vip_layout;
	private  TextView zhy_sex;
	private  TextView zhy_js;
	RelativeLayout  mycourse_hd_layout;
	private XListView  fragment_homepage_listview1;
	private  XListView  fragment_homepage_listview2;
	private  XListView  fragment_homepage_listview3;
	/**
	 * Collection list most recently parsed by mHandler.
	 */
	private com.alibaba.fastjson.JSONArray jsonArray;//收藏列表
	RelativeLayout mycourse_sc_layout;
	RelativeLayout mycourse_wt_layout;
	ImageView myhomepage_wt_imge;
	ImageView myhomepage_hd_imge;
	ImageView myhomepage_sc_imge;
	private ImageButton imge_title_more;
	private ImageButton imge_title_share;
	boolean flag;
	
	/**
	 * Parses one combined reply object holding the keys myWtlist, myHdlist and mySclist, and fills
	 * all three lists from it. A missing or empty array shows that page's placeholder layout and
	 * hides its list. The adapter is still built and set with that array.
	 */
	Handler jHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String respond=msg.obj.toString();
			// Only a reply with what == 1 is parsed. Any other value is ignored here without a
			// message.
			if(msg.what==1){
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(respond);
				JSONArray wtJson =json.getJSONArray("myWtlist");
				JSONArray hdJson =json.getJSONArray("myHdlist");
				JSONArray scJson =json.getJSONArray("mySclist");
				//问题
				if(wtJson == null||wtJson.size()==0){
					mycourse_wt_layout.setVisibility(View.VISIBLE);
					fragment_homepage_listview1.setVisibility(View.GONE);
					myhomepage_wt_imge.setImageResource(R.drawable.imge_mycourse_wt);
				}
				HomePageQuestionAdapter adapter = new HomePageQuestionAdapter(MyHomePageActivity.this, wtJson);
				fragment_homepage_listview1.setAdapter(adapter);
				adapter.update(wtJson);
				//回答
				if (hdJson == null||hdJson.size()==0) {
					mycourse_hd_layout.setVisibility(View.VISIBLE);
					fragment_homepage_listview2.setVisibility(View.GONE);
					myhomepage_hd_imge.setImageResource(R.drawable.imge_mycourse_hd);
				}
				HomePageAnswerAdapter adapters = new HomePageAnswerAdapter(MyHomePageActivity.this, hdJson);
				fragment_homepage_listview2.setAdapter(adapters);
				adapters.updateData(hdJson);
				//收藏
				if (scJson == null||scJson.size()==0) {
					mycourse_sc_layout.setVisibility(View.VISIBLE);
					fragment_homepage_listview3.setVisibility(View.GONE);
					myhomepage_sc_imge.setImageResource(R.drawable.imge_mycourse_sc);
				}
				HomePageCollectorAdapter adapter3 = new HomePageCollectorAdapter(MyHomePageActivity.this, scJson);
				fragment_homepage_listview3.setAdapter(adapter3);
				adapter3.updateData(scJson);

			}
		}
		
	};
	
	
	/**
	 * Receives the reply to RequestCollection. That reply is parsed as a bare JSON array, not as
	 * an object with a key.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The refresh header is closed before the reply is checked, so a pull-to-refresh ends
			// whatever the result is.
			fragment_homepage_listview3.stopRefresh();
			String respond = msg.obj.toString();
				if (msg.what == 1) {
					jsonArray=com.alibaba.fastjson.JSONArray.parseArray(respond);//获取收藏列表
					System.out.println("JSONArray"+jsonArray);
					if (jsonArray == null||jsonArray.size()==0) {
						mycourse_sc_layout.setVisibility(View.VISIBLE);
						fragment_homepage_listview3.setVisibility(View.GONE);
						myhomepage_sc_imge.setImageResource(R.drawable.imge_mycourse_sc);
					}
					HomePageCollectorAdapter adapter = new HomePageCollectorAdapter(MyHomePageActivity.this, jsonArray);
					fragment_homepage_listview3.setAdapter(adapter);
					adapter.updateData(jsonArray);
				}
			}
	};
	
	/**
	 * Receives the reply to RequestHdDta. It reads myHdlist from a reply object. Unlike the other
	 * handlers, it builds an adapter only when the list has rows. A reply with what other than 1
	 * shows the reply text as a toast.
	 */
	Handler dHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			fragment_homepage_listview2.stopRefresh();
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(respond);
				JSONArray arrayData=json.getJSONArray("myHdlist");
				if (arrayData == null||arrayData.size()==0) {
					mycourse_hd_layout.setVisibility(View.VISIBLE);
					fragment_homepage_listview2.setVisibility(View.GONE);
					myhomepage_hd_imge.setImageResource(R.drawable.imge_mycourse_hd);
				}else{
					HomePageAnswerAdapter adapter = new HomePageAnswerAdapter(MyHomePageActivity.this, arrayData);
					fragment_homepage_listview2.setAdapter(adapter);
					adapter.updateData(arrayData);
				}
				

			} else {
				CustomerToast.showToast(MyHomePageActivity.this, respond);

			}
		}
	};
	
	/**
	 * Receives the reply to requestWtData. It reads myWtlist and fills the question list. It
	 * closes the refresh header first, as the other list handlers do.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			fragment_homepage_listview1.stopRefresh();

			String respond = msg.obj.toString();
			if (msg.what == 1) {
				com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(respond);
				JSONArray array = json.getJSONArray("myWtlist");
				if (array == null||array.size()==0) {
					mycourse_wt_layout.setVisibility(View.VISIBLE);
					fragment_homepage_listview1.setVisibility(View.GONE);
					myhomepage_wt_imge.setImageResource(R.drawable.imge_mycourse_wt);
				}
				HomePageQuestionAdapter adapter = new HomePageQuestionAdapter(MyHomePageActivity.this, array);
				fragment_homepage_listview1.setAdapter(adapter);
				adapter.update(array);
			}

		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_homepage);
		// The request methods take the user id from the "userId" preference, not from these
		// extras.
		obj_id = getIntent().getStringExtra("obj_id");
		user_id = getIntent().getStringExtra("user_id");
		flag=getIntent().getBooleanExtra("Flag", false);
		initView();
		
	}
	/**
	 * Order matters here. The dataView methods assign the list and placeholder fields that the
	 * handlers and requestWtData use, so the pages are built before the three requests start at
	 * the end.
	 */
	public void initView(){
		zhy_js=(TextView)findViewById(R.id.zhy_js);
		zhy_sex=(TextView)findViewById(R.id.zhy_sex);
		zhy_imge=(ImageView)findViewById(R.id.zhy_imge);
		vip_layout=(LinearLayout)findViewById(R.id.vip_layout);
		zhy_name=(TextView)findViewById(R.id.zhy_name);
		backView=(TextView)findViewById(R.id.txt_back);
		titleView=(TextView)findViewById(R.id.txt_title);
		right_text=(TextView)findViewById(R.id.right_text);
		pager = (ViewPager) findViewById(R.id.homepage_viewpager);//管理器
		img = (ImageView) findViewById(R.id.homepage_img_loader);//滚动条
		myquestion = (RadioButton) findViewById(R.id.homepage_myquestion);
		myanswer = (RadioButton) findViewById(R.id.homepage_myanswer);
		mycollector = (RadioButton) findViewById(R.id.homepage_mycollector);
		imge_title_more = (ImageButton) findViewById(R.id.imge_title_more);
		imge_title_share = (ImageButton) findViewById(R.id.imge_title_share);
		imge_title_search = (ImageButton) findViewById(R.id.imge_title_search);
		zhy_group=(RadioGroup)findViewById(R.id.zhy_group);
		backView.setOnClickListener(this);
		backView.setText("我的主页");
		right_text.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		imge_title_search.setVisibility(View.GONE);
		imge_title_more.setVisibility(View.GONE);
		imge_title_share.setVisibility(View.GONE);
		imge_title_share.setImageResource(R.drawable.imge_title_share);
		myquestion.setText("我的问题");
		myanswer.setText("我的回答");
		mycollector.setText("我的收藏");
		//获取头像
		if(sp==null){
			sp=getSharedPreferences("edu", MODE_PRIVATE);
		}
		String uid=sp.getString("userId", "");
		String imgUrl=sp.getString("imgUrl", "");
		// The avatar URL is built from the stored id and file name. For example, uid "42" and
		// imgUrl "a.png" give IMGHOST + "upload/headImg/42/a.png".
		String relUrl=Globals.IMGHOST + "upload/headImg/"+uid+"/"+imgUrl;
		String nickName=sp.getString("nickName", "");
		int mSex=sp.getInt("sex", 0);
		String Signature=sp.getString("signature", "");
		ImageLoader.getInstance().displayImage(relUrl, zhy_imge,Globals.picOptions);
		zhy_name.setText(nickName);
		// A missing "sex" value reads as 0, as does a stored 0, and shows 男. Any other number
		// shows 女.
		if(mSex==0){
			zhy_sex.setText("男");
		}else{
			zhy_sex.setText("女");
		}
		zhy_js.setText(Signature);
		//RadioGroup 选中
		zhy_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup parent, int chekId) {
				chekTab(chekId);
			}
		});
		mDaList = new ArrayList<View>();//存储View
		View view =dataView();
		mDaList.add(view);
		View view2 =dataView2();
		mDaList.add(view2);
		View view3 =dataView3();
		mDaList.add(view3);
		StudyPagerAdapter adapter = new StudyPagerAdapter(mDaList);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new myOnPageChangeListener());//监听器
		// Checking the first tab fires the listener, and so chekTab, if the selection changes. The
		// setCurrentItem(0) call below selects page 0 either way.
		zhy_group.check(R.id.homepage_myquestion);
		pager.setCurrentItem(0);
		//请求数据
		requestWtData();
		RequestHdDta();
		RequestCollection();
	}
	
	/**
	 * 初始化数据
	 */
	private void requestData(){
		String url = "/zxjyService/call.nut";
		String uid=this.getSharedPreferences("edu", MODE_PRIVATE).getString("userId", "");
		// ACTION_NAME picks the server action, and ACTION_INFO carries the stored user id. The id
		// is joined straight into the single-quoted parameter text.
		String parms = "{'ACTION_NAME' : 'appBiz.userCenter#userCenter','ACTION_INFO':{'user_id':'"+uid+"'}}";
		WebServiceUtil untils = new WebServiceUtil(this,jHandler);
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url,parms, true); 
	}
	
	/**
	 * 我的收藏
	 */
	private void RequestCollection() {
		String url = "/zxjyService/call.nut";
		String uid=this.getSharedPreferences("edu", MODE_PRIVATE).getString("userId", "");
		// Same endpoint as the other requests; only the action name differs.
		String parms = "{'ACTION_NAME' : 'sqlKeyBiz.page#getMyScWt','ACTION_INFO':{'user_id':'"+uid+"'}}";
		WebServiceUtil untils = new WebServiceUtil(this, mHandler);
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url, parms, true);

	}

	
	/**
	 * 我的回答
	 */
	private void RequestHdDta() {
		String url = "/zxjyService/call.nut";
		String uid=this.getSharedPreferences("edu", MODE_PRIVATE).getString("userId", "");
		// The answer request sends the id as user_id, as the collection request does. The question
		// request sends it as issuer.
		String parms = "{'ACTION_NAME' : 'appBiz.getMyHdList#getMyHdList','ACTION_INFO':{'user_id':'"+uid+"'}}";
		WebServiceUtil untils = new WebServiceUtil(this, dHandler);
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url, parms, true);

	}
	
	
	/**
	 * 请求问题数据
	 */
	private void requestWtData(){
		String url = "/zxjyService/call.nut";
		String uid=this.getSharedPreferences("edu", MODE_PRIVATE).getString("userId", "");
		// An empty stored id means no account is signed in. The method shows a toast, closes any
		// open refresh header and sends nothing. The answer and collection requests have no such
		// check and send even an empty id.
		if(uid.equals("")){
			CustomerToast.showToast(MyHomePageActivity.this, "请先登录您的账号");
			fragment_homepage_listview1.stopRefresh();
		}else{
			String parms = "{'ACTION_NAME' : 'appBiz.getMyWtList#getMyWtList','ACTION_INFO':{'issuer':'"+uid+"'}}";
			WebServiceUtil untils = new WebServiceUtil(this, handler);
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url, parms, true);
		}

	}
	//第一个view
	private View dataView() {
		// All three pages inflate the same layout, so the same ids appear in each page. Lookups
		// must be made on the inflated view, not on the activity, to reach this page's own list.
		View view = View.inflate(this, R.layout.fragment_homepage, null);
		fragment_homepage_listview1 =(XListView) view.findViewById(R.id.fragment_homepage_listview);
		mycourse_wt_layout =(RelativeLayout)view.findViewById(R.id.myhomepage_layout);
		myhomepage_wt_imge =(ImageView)view.findViewById(R.id.myhomepage_imge);
		// Pull-down refresh is on and load-more is off, which leaves onLoadMore empty.
		fragment_homepage_listview1.setPullRefreshEnable(true);
		fragment_homepage_listview1.setPullLoadEnable(false);
		fragment_homepage_listview1.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A pull on the question list sends its request again, and handler closes the
				// header when the reply arrives.
				requestWtData();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		return view;
	}
	//第二个view
	private View dataView2() {
		View view = View.inflate(this, R.layout.fragment_homepage, null);
		mycourse_hd_layout =(RelativeLayout)view.findViewById(R.id.myhomepage_layout);
		fragment_homepage_listview2 =(XListView) view.findViewById(R.id.fragment_homepage_listview);
		myhomepage_hd_imge =(ImageView)view.findViewById(R.id.myhomepage_imge);
		fragment_homepage_listview2.setPullRefreshEnable(true);
		fragment_homepage_listview2.setPullLoadEnable(false);
		fragment_homepage_listview2.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A pull on the answer list sends its request again, and dHandler closes the
				// header.
				RequestHdDta();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		return view;
	}
	//第三个view
	private View dataView3() {
		View view = View.inflate(this, R.layout.fragment_homepage, null);
		fragment_homepage_listview3 =(XListView) view.findViewById(R.id.fragment_homepage_listview);
		mycourse_sc_layout =(RelativeLayout)view.findViewById(R.id.myhomepage_layout);
		myhomepage_sc_imge=(ImageView)view.findViewById(R.id.myhomepage_imge);
		fragment_homepage_listview3.setPullRefreshEnable(true);
		fragment_homepage_listview3.setPullLoadEnable(false);
		fragment_homepage_listview3.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// A pull on the collection list sends its request again, and mHandler closes the
				// header.
				RequestCollection();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			// The back text is the only view registered with this listener, so any other id falls
			// to the empty default.
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Maps a tab id to a page index: question 0, answer 1, collection 2. An unknown id leaves the
	 * index at 0, which shows the question page. The if below stores the index; the result is the
	 * same as storing it every time.
	 */
	private void chekTab(int chekId) {
		int position=0;
		switch (chekId) {
		case R.id.homepage_myquestion:
			position=0;
			break;
		case R.id.homepage_myanswer:
			position=1;
			break;
		case R.id.homepage_mycollector:
			position=2;
			break;
		default:
			break;
		}
		if(currentPosition!=position){
			currentPosition=position;
		}
		pager.setCurrentItem(position);
	}
	
	/**
	 * Starts Umeng page and session statistics.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyHomePageActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume, or the visit is not
		// closed.
		MobclickAgent.onPageEnd("MyHomePageActivity");// 与 onResume 中的页面名称一致
	    MobclickAgent.onPause(this);
	}
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener{
        /**
         * End point of the last indicator animation, used as the start of the next one so the
         * movement stays continuous.
         */
        private float fromX;//起始横坐标
		//滚动状态改变的时候调用
		@Override
		public void onPageScrollStateChanged(int state)
		{
			
		}

		//页面滚动时移动指示条
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			//按pager宽度的三分之一计算指示条位置
			int toX = 0;//转换的横坐标
			// The indicator moves in steps of one third of the pager width, one step per page.
			int total = pager.getWidth();
			int imgwidth = total / 3;
			// For example, a width of 900 gives steps of 300. At position 1 with offset 0.5, toX =
			// 300 + 150 = 450.
			toX = position * imgwidth +(int)(imgwidth*positionOffset);
			// The animation moves only horizontally. setFillAfter keeps the image at toX after the
			// 300 ms run, because the view's own position never changes.
			TranslateAnimation animation =new TranslateAnimation(fromX, toX, 0, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);
			img.startAnimation(animation);
			//记住终点作为下次的起点
			fromX = toX;
		}

		//当某个pager被选中的时候回调
		@Override
		public void onPageSelected(int position)
		{
			// A swipe checks the tab that matches the new page, which fires the tab listener if
			// the checked tab changes. Page 0 also calls chekTab directly. Pages 1 and 2 rely on
			// the listener alone.
			switch (position)
			{
			case 0:
				zhy_group.check(R.id.homepage_myquestion);
				chekTab(R.id.homepage_myquestion);
				break;
			case 1:
				zhy_group.check(R.id.homepage_myanswer);
				break;
			case 2:
				zhy_group.check(R.id.homepage_mycollector);
				break;
			default:
				break;
			}
			// The index is stored here as well, so it stays correct even when no tab listener
			// fires.
			currentPosition = position;
		}

	}
	
	
	
}
