/*
 * Lets the user pick one of five exam levels for a product and then start a randomly chosen paper
 * of that level. onCreate reads pro_Id and asks the server for the level list. mHandler turns the
 * first five entries into five swipeable pages in result_viewpager. Tapping a page stores its
 * level in type and calls requestSjData, which sends a login check or a paper request. dHandler
 * then opens AnswerActivity with one random paper from the reply and closes this screen.
 */
package com.elrenia.eduproject.activity.study;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.adapter.study.StudyPagerAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.study.StudyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ResultActivity extends BaseActivity {
	StudyViewPager result_viewpager;
	private ImageView result_imge;
	private View view1,view2,view3,view4,view5;
	StudyPagerAdapter resultAdapter;
	List<View> viewDatas;
	/**
	 * The level of the page tapped most recently, 0 to 4, later forwarded to AnswerActivity as
	 * "gard".
	 */
	int type=0;
	private String pro_Id;
	@Override
	protected void initView() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("珠宝顾问");
		pro_Id = this.getIntent().getStringExtra("pro_Id");
		setBaseContentView(R.layout.activity_result);
		 requestData();
	}

	private void requestData() {
		JSONObject requsetjson=new JSONObject();
		JSONObject paramjson=new JSONObject();
		// The intent extra is read again here, so it carries the same value already stored in
		// pro_Id.
		paramjson.put("proId", this.getIntent().getStringExtra("pro_Id"));
		requsetjson.put("ACTION_NAME", "sqlKeyBiz.list#listJuanLevel");
		requsetjson.put("ACTION_INFO", paramjson);
		String url = "/zxjyService/call.nut";
		WebServiceUtil untils = new WebServiceUtil(this, mHandler);
		untils.doStartWebServicerequestWebService(url, requsetjson.toJSONString(), true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			// Only a what of 1 is handled, and any other reply to the level request is ignored.
			if (msg.what == 1) {
				JSONObject parseObject = JSONObject.parseObject(respond);
				JSONArray arrayData = parseObject.getJSONArray("RESULT_LIST");
				initData(arrayData);
			}

		}

		// Builds the pages in fixed order: entry 0 goes to initView1 and so on up to entry 4 in
		// initView5. The list must therefore hold at least five entries.
		private void initData(JSONArray arrayData) {
			result_viewpager = (StudyViewPager) ResultActivity.this.findViewById(R.id.result_viewpager);
			viewDatas = new ArrayList<>();

			for (int i = 0; i < arrayData.size(); i++) {
				view1 = initView1(arrayData.getJSONObject(0));
				view2=initView2(arrayData.getJSONObject(1));
				view3=initView3(arrayData.getJSONObject(2));
				view4=initView4(arrayData.getJSONObject(3));
				view5=initView5(arrayData.getJSONObject(4));
			}
			viewDatas.add(view1);
			viewDatas.add(view2);
			viewDatas.add(view3);
			viewDatas.add(view4);
			viewDatas.add(view5);
			// The listener only prints to standard output, so paging has no effect on the data.
			result_viewpager.setOnPageChangeListener(new AdPageChangeListener());
			resultAdapter = new StudyPagerAdapter(viewDatas);
			result_viewpager.setAdapter(resultAdapter);

		}
	};
	/**
	 * 初入视图展示
	 */
	private View initView1(JSONObject jo) {
		// Each level entry must supply "intro" and "score". With a score of "85", the label reads
		// "上次考核 :85分".
		String intro = jo.getString("intro");
		String score = jo.getString("score");
		View view = View.inflate(this, R.layout.result_view, null);
		ImageView view1 = (ImageView) view.findViewById(R.id.imge_rmj);
		TextView intros = (TextView) view.findViewById(R.id.intro);
		TextView defen = (TextView) view.findViewById(R.id.defen);
		intros.setText("简介:"+intro);
		defen.setText("上次考核 :"+score+"分");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				type=0;
				if (type==0) {
					int code=0;
					// Page one stands for level 0, which is sent as the "level" parameter of the
					// paper request.
					requestSjData(code);
				}
			}
		});
		return view;
	}
	
	
	/**
	 * 初入视图展示
	 */
	private View initView2(JSONObject jo) {
		String intro = jo.getString("intro");
		String score = jo.getString("score");
		View view = View.inflate(this, R.layout.result_view2, null);
		TextView cj_intro=(TextView) view.findViewById(R.id.cj_intro);
		TextView cj_garde=(TextView) view.findViewById(R.id.cj_garde);
		cj_intro.setText("简介:"+intro);
		cj_garde.setText("上次考核 :"+score+"分");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Page two maps to level 1, and the stored type matches the code sent.
				type=1;
				if (type==1) {
					int code=1;
					requestSjData(code);
				}
			}
		});
		return view;
	}
	
	
	/**
	 * 初入视图展示
	 */
	private View initView3(JSONObject jo) {
		String intro = jo.getString("intro");
		String score = jo.getString("score");
		View view = View.inflate(this, R.layout.result_view3, null);
		TextView zj_intro=(TextView) view.findViewById(R.id.zj_intro);
		TextView zj_grade=(TextView) view.findViewById(R.id.zj_grade);
		zj_intro.setText("简介:"+intro);
		zj_grade.setText("上次考核 :"+score+"分");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Page three maps to level 2.
				type=2;
				if (type==2) {
					int code=2;
					requestSjData(code);
				}
				
			}
		});
		return view;
	}
	
	
	/**
	 * 初入视图展示
	 */
	private View initView4(JSONObject jo) {
		String intro = jo.getString("intro");
		String score = jo.getString("score");
		View view = View.inflate(this, R.layout.result_view4, null);
		TextView gj_intro=(TextView) view.findViewById(R.id.gj_intro);
		TextView gj_garde=(TextView) view.findViewById(R.id.gj_garde);
		gj_intro.setText("简介:"+intro);
		gj_garde.setText("上次考核 :"+score+"分");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Page four maps to level 3.
				type=3;
				if (type==3) {
					int code=3;
					requestSjData(code);
				}
			}
		});
		return view;
	}
	
	
	/**
	 * 初入视图展示
	 */
	private View initView5(JSONObject jo) {
		String intro = jo.getString("intro");
		String score = jo.getString("score");
		View view = View.inflate(this, R.layout.result_view5, null);
		TextView view1 = (TextView) view.findViewById(R.id.zjj_intro);
		TextView zjj_garde=(TextView) view.findViewById(R.id.zjj_garde);
		view1.setText("简介:"+intro);
		zjj_garde.setText("上次考核 :"+score+"分");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// Page five maps to level 4.
					type=4;
					if (type==4) {
						requestSjData(4);
					}
				}
		});
		return view;
	}

	/**
	 * Its three callbacks only log, one message each.
	 */
	class AdPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			System.out.println("最开始调用的方法");
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			System.out.println("页面一直移动时候的方法");

		}

		@Override
		public void onPageSelected(int postion) {
			System.out.println("上一个页面滑到下一个页面时调用的方法");
		}

	}
	private void requestSjData(int code) {
		String url = "/zxjyService/call.nut";
		// A missing userId yields "", which is treated as not logged in. The user is sent to
		// LoginActivity and no request is made.
		String uid=sp.getString("userId", "");
		if (uid==null||uid.equals("")) {
			CustomerToast.showToast(getApplicationContext(), "请您先登录");
			startIntent(LoginActivity.class, null);
		}else {
			JSONObject requsetJson=new JSONObject();
			JSONObject parmJsons=new JSONObject();
			parmJsons.put("proId", pro_Id);
			// The level is the page code from 0 to 4, and proId is the product read in onCreate.
			parmJsons.put("level", code);
			requsetJson.put("ACTION_NAME", "sqlKeyBiz.list#listJuan");
			requsetJson.put("ACTION_INFO", parmJsons);
			WebServiceUtil util=new WebServiceUtil(this, dHandler);
			util.setDialogEnable(true, this);
			util.doStartWebServicerequestWebService(url, requsetJson.toString(), true);
		}
		
		
	
	}
	/**
	 * Receives the paper list for the chosen product and level.
	 */
	Handler dHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject parseObject = JSONObject.parseObject(respond);
				JSONArray array = parseObject.getJSONArray("RESULT_LIST");
				
				
				// No papers for the level gives an "in progress" toast and keeps the user on this
				// screen.
				if (array==null||array.size() == 0){
					CustomerToast.showToast(getApplicationContext(),"试卷还在更新中");
				}else {
					try {
						Random random=new Random();
						// Picks one paper at random. With 3 papers, nextInt(3) gives an index of
						// 0, 1 or 2.
						int code= random.nextInt(array.size());
						JSONObject jos = array.getJSONObject(code);
						// getIntValue yields 0 when the key is absent, so missing scores are
						// passed on as 0.
						int allfen=jos.getIntValue("allfen");
						int jgfen=jos.getIntValue("jgfen");
						String j_level=jos.getString("j_level");
						String sJ_Id=jos.getString("j_id");
						String j_createtime=jos.getString("j_createtime");
						Bundle bd=new Bundle();
						bd.putString("sJ_Id", sJ_Id);
						bd.putInt("zfen", allfen);
						// The grade sent is the type of the tapped page, not the paper's own
						// j_level.
						bd.putInt("gard", type);
						bd.putInt("jgfen", jgfen);
						bd.putString("pro_Id", pro_Id);
						startIntent(AnswerActivity.class, bd);
						// The screen is finished after starting AnswerActivity, so going back from
						// the answer screen skips it.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				

			} else {
				// Any reply code other than 1 shows obj as the toast text.
				CustomerToast.showToast(ResultActivity.this, respond);
			}

		}
	};
}
