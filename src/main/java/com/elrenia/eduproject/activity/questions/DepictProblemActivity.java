/*
 * Builds a two-page screen for posting a question: page one holds a text box for the question, and
 * page two holds a grid of tags fetched from the server, with a radio group and a sliding
 * indicator image kept in step with the pager. onCreate starts the tag request, and the reply
 * reaches mHandler, which calls initData to inflate both pages and link the pager and the radio
 * group. Tapping grid cells toggles up to three tag ids, which are rejoined into wt_tag after
 * every tap. The right title button sends the text, the stored user id and wt_tag to the server,
 * and the activity finishes when that reply arrives with code 0x01.
 */
package com.elrenia.eduproject.activity.questions;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.adapter.study.StudyPagerAdapter;
import com.elrenia.eduproject.adapter.question.LableGridAdapter;
import com.elrenia.eduproject.bean.MyObject;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.ViewPagerTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述问题界面
 */
public class DepictProblemActivity extends BaseActivity {
	
	private View view1, view2;// 需要滑动的页卡
    private int currentPosition = 0;// 当前页卡编号
    private EditText dict_edit;
    private RadioGroup mGroup;
    private String first_tag;
    private ViewPagerTabView moveImg;//横行滑动tab按钮
    private String second_tag;
    private String third_tag;
    /**
     * Comma-joined ids of the selected tags; it stays null until at least one tag is chosen, and
     * posting is refused while it is null.
     */
    private String wt_tag;
    
    private TextView dict_edit2;
	ArrayList<MyObject> mDataSourceArrayList;
	/**
	 * Ids of the selected tags in tap order, kept parallel to mSelectDataContentList, which holds
	 * their names; entries 0 to 2 feed first_tag, second_tag and third_tag.
	 */
	private ArrayList<String> mSelectDataList;
	private ArrayList<String> mSelectDataContentList;
	/**
	 * Cap shared by both selection lists.
	 */
	private final int LIMIT_NUM=3;
	ViewPager mViewPager;
	List<View> viewDatas;
	GridView lable_gird;
	ImageView wt_img_loader;
	private TextView lable_txt;
	boolean flag=false;
	LableGridAdapter adapter;
	StudyPagerAdapter depictadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_depict_problem);
		setBackText("描述问题");
		setRightText("发布");
		resquestData();
		mDataSourceArrayList = new ArrayList<>();
		mSelectDataList=new ArrayList<>();
		mSelectDataContentList=new ArrayList<>();
		mViewPager = (ViewPager) findViewById(R.id.depict_viewpager);
		mGroup = (RadioGroup) findViewById(R.id.activity_depict_group);
		wt_img_loader = (ImageView) findViewById(R.id.wt_img_loader);
		viewRight.setBackgroundResource(R.drawable.shape_btn_orange);
		viewRight.setOnClickListener(new View.OnClickListener(){

			// Receives the reply to the post; on code 0x01 it prints the parsed JSON and closes
			// the screen, and other codes are ignored.
			Handler dHandler=new Handler(){
				public void handleMessage(Message msg) {
						String val = msg.obj.toString();
						switch (msg.what) {
						case 0x01:
							JSONObject json = JSONObject.parseObject(val);
							System.out.println("JSONObject:"+json);
							finish();
							break;
						}
					}
			};
			@Override
			public void onClick(View arg0) {
				resquestData2();
			}
	
			// Checks run in order: a stored user id, non-empty text, then a chosen tag; each
			// failure only shows a toast, and a missing user id also opens the login screen.
			private void resquestData2(){
				String url="/zxjyService/call.nut";
				// Before the tag reply arrives, page one is not inflated, so dict_edit is null and
				// content falls back to empty.
				content=dict_edit==null?"":dict_edit.getText().toString();
				String user_Id = sp.getString("userId", ""); 
				if(user_Id==null||user_Id.equals("")){
					CustomerToast.showToast(DepictProblemActivity.this,"请先登录您的账号");
					startIntent(LoginActivity.class,null);
				}else{
					if(content.equals("")){
						CustomerToast.showToast(DepictProblemActivity.this,"请您填写一个你要发布的问题");
					}else{
						if(wt_tag==null){
							CustomerToast.showToast(DepictProblemActivity.this,"请给您的问题选一个类型");
						}else{
						// 转义用户输入，避免破坏请求参数结构
						String safeContent=content.replace("\\","\\\\").replace("'","\\'");
						// The request is a single-quoted JSON-like string; the user id and wt_tag
						// are inserted unchanged, while the text is escaped, so it's becomes
						// it\'s.
						String params="{'ACTION_NAME': 'appBiz.commitWt#commitWt'," +
								"'ACTION_INFO':{'content':'"+safeContent+"','issuer':'"+user_Id+"','wt_tag':'"+wt_tag+"'}}";
						WebServiceUtil  untils=new  WebServiceUtil(DepictProblemActivity.this, dHandler);
						untils.setDialogEnable(true, DepictProblemActivity.this);
						untils.doStartWebServicerequestWebService(url, params, true);
						}
					}
				}
			}
		});
		// The radio listener is only attached later in initData, so this check does not move the
		// pager.
		mGroup.check(R.id.activity_depict_radiobtn1);
		mViewPager.setCurrentItem(0);
	}

    private void resquestData(){
		String url="/zxjyService/call.nut";
		String params="{'ACTION_NAME': 'sqlKeyBiz.list#tagIndex','ACTION_INFO':{}}";
		WebServiceUtil  untils=new  WebServiceUtil(DepictProblemActivity.this, mHandler);
		untils.setDialogEnable(true, DepictProblemActivity.this);
		untils.doStartWebServicerequestWebService(url, params, true);
	}
    
    @Override
    protected void initView() {
        
    }
    
    /**
     * Handles the tag list reply; on 0x01 it reads RESULT_LIST, and if that key is absent the
     * pager never gets an adapter.
     */
    Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
				String val = msg.obj.toString();
				switch (msg.what) {
				case 0x01:
					  JSONObject josnObject=JSONObject.parseObject(val);
					  JSONArray jsonArray=josnObject.getJSONArray("RESULT_LIST");
					  if(jsonArray!=null){
						  initData(jsonArray);
					  }	
					break;
				}
			}
	};
	
	
	
	private String tag_name;
	private String tag_type;
	private String tag_id;
	
	private void initData(JSONArray jsonArray) {
		viewDatas = new ArrayList<View>();
		view1 = ViewData();
		view2 = ViewData2(jsonArray);
		viewDatas.add(view1);
		viewDatas.add(view2);
		depictadapter = new StudyPagerAdapter(viewDatas);
		mViewPager.setAdapter(depictadapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        	private float fromX;

			@Override
			public void onPageSelected(int page) {
				// Selecting a page checks the matching radio button, which fires onCheckedChanged
				// and sets the same page again.
				switch (page) {
				case 0:
					mGroup.check(R.id.activity_depict_radiobtn1);
					break;
				case 1:
					mGroup.check(R.id.activity_depict_radiobtn2);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The indicator moves half the pager width per page; with width 1080, page 0 at
				// offset 0.5 gives toX 270. fromX keeps the last target, so each 300 ms animation
				// starts where the previous one ended, and fill-after holds the image there.
				int imgwidht=mViewPager.getWidth();
				int moveToX=imgwidht/2;
				int toX=arg0*moveToX+(int)(moveToX*arg1);
		        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		        animation.setDuration(300);
		        animation.setFillAfter(true);
		        wt_img_loader.startAnimation(animation);
		        fromX=toX;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unknown ids keep the previous currentPosition.
				switch (checkedId) {
				case R.id.activity_depict_radiobtn1:
					currentPosition = 0;
					break;

				case R.id.activity_depict_radiobtn2:
					currentPosition = 1;
					break;
				}
				mViewPager.setCurrentItem(currentPosition);
			}
		});
	}

	private View ViewData() {
		view1 = LayoutInflater.from(this).inflate(
				R.layout.activity_pager_ques, null);
		dict_edit = (EditText) view1.findViewById(R.id.dict_edit);
		dict_edit.setPaintFlags(dict_edit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		return view1;
	}

	private String content;
	
	private View ViewData2(JSONArray jsonArray) {
		view2 = LayoutInflater.from(this).inflate(
				R.layout.activity_pager_lable, null);
		lable_gird=(GridView) view2.findViewById(R.id.lable_gird);
		lable_txt=(TextView) view2.findViewById(R.id.lable_txt);
		dict_edit2=(TextView) view2.findViewById(R.id.dict_edit2);
		// Returns null for an empty array, so the adapter is then given null.
		mDataSourceArrayList=getMyObjectArrayList(jsonArray);
		adapter=new LableGridAdapter(this);
		lable_gird.setAdapter(adapter);
		adapter.setDataSource(mDataSourceArrayList);
		adapter.notifyDataSetChanged();
		
		lable_gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int i=0;
				MyObject item=adapter.getItem(arg2);
				if(item==null) return;
				// Refuses only when both lists already hold three entries and the tapped tag is
				// not among them; tapping one of the three still deselects it. The check sits
				// inside the loop, so with nothing selected it is never reached.
				for(i=0;i<mSelectDataList.size();i++){
					if(!mSelectDataContentList.contains(item.getName())
							&&mSelectDataContentList.size()==LIMIT_NUM&&!mSelectDataList.contains(item.getId())&&mSelectDataList.size()==LIMIT_NUM){
					item.setSelect(false);
					CustomerToast.showToast(DepictProblemActivity.this,"选中标签不得超过三项");
					return;
					}
				}
				
				// Removal is by value, so the matching id and name are dropped from wherever they
				// sit in the lists.
				item.isSelect=!item.isSelect;
				if(item.isSelect){
					mSelectDataList.add(item.getId());
					mSelectDataContentList.add(item.getName());
				}else{
					mSelectDataList.remove(item.getId());
					mSelectDataContentList.remove(item.getName());
				}
				
				// Shows the names in list form, for example [math, physics].
				dict_edit2.setText(mSelectDataContentList+"");
				
				// 按当前选中项重新生成标签串，清除已取消的标签
				first_tag=null;
				second_tag=null;
				third_tag=null;
				wt_tag=null;
				for(i=0;i<mSelectDataList.size();i++){
					if(i==0){
						first_tag=mSelectDataList.get(0);
					}else if(i==1){
						second_tag=mSelectDataList.get(1);
					}else if(i==2){
						third_tag=mSelectDataList.get(2);
					}
					// Only the slots in use are joined: one tag "7" gives "7", two give "7,9";
					// with none selected the loop never runs and wt_tag stays null.
					wt_tag=first_tag+(second_tag==null?"":","+second_tag)+(third_tag==null?"":","+third_tag);
				}
				// Passes the tapped position to the adapter and redraws the grid so the toggled
				// state shows.
				adapter.setSelectedItem(arg2);
				adapter.notifyDataSetChanged();
			}
		});
	
		return view2;
	}
	/**解析集合*/
	private ArrayList<MyObject> getMyObjectArrayList(JSONArray jsonArray) {
		// Stays null for a null or empty array; entries that are null are skipped, and if parsing
		// throws, the items built so far are returned.
		ArrayList<MyObject> list=null;
		try {
			if(jsonArray != null&&jsonArray.size() > 0){
			list=new ArrayList<>();
			int i=0;
			JSONObject json;
			MyObject order;
			for(i=0;i<jsonArray.size();i++){
				json=jsonArray.getJSONObject(i);
				if(json != null){
					order=new MyObject();
					// Only tag_id and tag_name are read from each entry, into the item's id and
					// name.
					order.setId(json.getString("tag_id"));
					order.setName(json.getString("tag_name"));
					list.add(order);
				}
			}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
