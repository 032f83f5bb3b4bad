/*
 * A video list screen that runs in VIP mode when the int extra "Code" is 0 and shows all videos
 * otherwise. It requests the course list with cou_vip set to "1" or "" together with the stored
 * user id, and the reply arrives on mHandler. There the tagList becomes the tab titles, with an
 * extra "全部" tab put first, and it is handed with couList and type to MyPagerAdapter. The tab
 * strip is then bound to the pager and styled. The title text works as a back button, the search
 * button opens StudySeachVideoActivity, and the filter view opens ScreeningActivity with code
 * passed as "Type".
 */
package com.elrenia.eduproject.activity.study;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.MyPagerAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.study.PagerSlidingTabStrip;

/*
 * 全部视频
 */
public class AllVideoActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager pager;/* viewpager */
	private RadioGroup group;/* radioGroup */
	PagerSlidingTabStrip head;/* 滚动的标题 */

	private View shaixuan;/* 筛选 */
	private TextView text;/* 文本 */
	private ImageButton imge_screen_search;/* 搜索 */
	/**
	 * Read once from the starting intent. It picks the title text, the cou_vip value and the
	 * "Type" extra given to ScreeningActivity.
	 */
	private int code;/* 0为VIP1为全部 */
	/**
	 * Set by requestData before the request goes out and later passed to MyPagerAdapter, so it
	 * holds "1" in VIP mode and "" otherwise.
	 */
	String type;
	private float fromToX;
	int currentPosition=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allvideos);
		// The intent must carry extras. If "Code" is missing, getInt returns 0 and the screen
		// opens in VIP mode.
		code = getIntent().getExtras().getInt("Code");
		head = (PagerSlidingTabStrip) findViewById(R.id.head);
		imge_screen_search = (ImageButton) findViewById(R.id.imge_screen_search);
		pager = (ViewPager) findViewById(R.id.pager);
		text = (TextView) findViewById(R.id.text);
		if (code == 0) {
			text.setText("Vip课程");
		} else {
			text.setText("全部视频");
		}
		requestData(code);
		shaixuan = findViewById(R.id.shaixuan);
		text.setOnClickListener(this);
		imge_screen_search.setOnClickListener(this);
		
		shaixuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The current mode is forwarded as "Type" so the filter screen knows whether it is
				// filtering VIP or all courses.
				Bundle bd=new Bundle();
				bd.putInt("Type",code);
				Intent intent2=new Intent();
				intent2.putExtras(bd);
				intent2.setClass(AllVideoActivity.this, ScreeningActivity.class);
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
		});
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text:/* 返回键 */
			finish();
			break;
		case R.id.imge_screen_search:/* 搜索 */
			Intent intent = new Intent(AllVideoActivity.this, StudySeachVideoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		}

	}

	private void requestData(int code) {
		String url = "/zxjyService/call.nut";
		SharedPreferences spf = getSharedPreferences("edu", MODE_PRIVATE);
		// Falls back to "" when no user id has been saved under "edu".
		String uid = spf.getString("userId", "");
		if (code == 0) {
			type = "1";
		} else {
			type = "";
		}
		// Built by joining strings with single-quoted JSON. For example, code 0 with uid "42"
		// gives {'ACTION_NAME':
		// 'appBiz.allList#allList','ACTION_INFO':{'cou_vip':'1','user_id':'42'}}.
		String param = "{'ACTION_NAME': 'appBiz.allList#allList',"
				+ "'ACTION_INFO':{'cou_vip':'" + type + "','" + "user_id':'"
				+ uid + "'}}";
		WebServiceUtil util = new WebServiceUtil(this, mHandler);
		util.doStartWebServicerequestWebService(
				url, param, true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject json = JSONObject.parseObject(respond);
				if (json != null) {
					JSONArray headAry = json.getJSONArray("tagList");
					JSONArray videopAry = json.getJSONArray("couList");
					// Inserting at index 0 moves every server tag one place to the right, so tab i
					// shows tagList entry i-1. The added "全部" tab has an empty tag_id.
					headAry.add(
							0,
							JSONObject
									.parse("{\"tag_id\":\"\",\"tag_name\":\"全部\",\"tag_type\":\"\"}"));
					pager.setAdapter(new MyPagerAdapter(
							getSupportFragmentManager(), headAry,videopAry ,type));
					// The strip is bound after the pager has its new adapter, and setheadValue
					// styles it again on every reply.
					head.setViewPager(pager);
					setheadValue();
				}
			}
		}
		
		// Spreads the tabs over the full width and makes the divider and underline transparent.
		// The indicator and selected text use top_color, other text is black, and a fade with a
		// zoom of 0.2 is enabled.
		private void setheadValue() {
			head.setShouldExpand(true);
			head.setDividerColor(getResources()
					.getColor(R.color.transparent));
			head.setDividerPaddingTopBottom(12);
			head.setUnderlineHeight(1);
			head.setUnderlineColor(getResources()
					.getColor(R.color.transparent));
			head.setIndicatorHeight(2);
			head.setIndicatorColor(getResources().getColor(
					R.color.top_color));
			head.setTextSize(16);
			head.setSelectedTextColor(getResources().getColor(
					R.color.top_color));
			head.setTextColor(getResources().getColor(R.color.black));

			head.setTabBackground(R.drawable.background_tab);
			head.setFadeEnabled(true);
			head.setZoomMax(0.2f);
		}
		
	};

}
