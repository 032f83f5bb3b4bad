/*
 * Builds a course filter screen from server tags. resquestData sends the tagSearchIndex action,
 * mHandler parses the reply, and initdata fills five grids: sort order, type tags, category tags,
 * difficulty and membership channel. Each grid marks one cell through its adapter's changeCheck,
 * and its click listener writes the choice into a field (currentPosition, leixing, zhonglei, code,
 * cou_vip). These fields stay -1 or null until the user taps a cell. The commit button bundles
 * them with the incoming Type and opens ScreeningVideoActivity, which turns the unset values into
 * empty request fields.
 */
package com.elrenia.eduproject.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.SearchListAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;

import java.util.List;

public class ScreeningActivity extends BaseActivity {
	private SearchListAdapter adapter;
	private SearchListAdapter adapter2;
	private SearchListAdapter adapter3;
	private SearchListAdapter adapter4;
	private SearchListAdapter adapter5;
	private Button btnCommit;
	GridView flge_grd;
	GridView grade_grd;
	String leixing;
	GridView leixing_grd;
	List<String> mDataList;
	String nandu;
	String paixu;
	String pingdao;
	private TextView shuai_pd_txt;
	GridView sort_grd;
	private int type;
	String zhonglei;
	GridView zhonglei_grd;
	/**
	 * Sort choice sent as "px": 0 for 最新 (latest), 1 for 最热 (hottest), -1 if no sort cell was
	 * tapped.
	 */
	int currentPosition = -1;
	/**
	 * Difficulty index sent as "nd", from 0 for 入门级 to 4 for 专家级, or -1 when none is chosen.
	 */
	int code = -1;
	/**
	 * Channel choice sent as "pd": 1 for 会员, 0 for 免费, -1 when none is chosen.
	 */
	int cou_vip = -1;
	/**
	 * Receives the tag reply from WebServiceUtil and parses it only when what is 1. msg.obj is
	 * dereferenced before that check, so every message posted here must carry a non-null obj.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject rsponseResult = JSONObject.parseObject(respond);
				if (rsponseResult != null) {
					System.out.println(rsponseResult.toJSONString());
					initdata(rsponseResult);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_screening);
		setBackText("筛选");
		// Type is -1 when the extra is absent. It is forwarded unchanged as "Code".
		type = getIntent().getIntExtra("Type", -1);
		setImgeSearch(R.drawable.imge_title_search);
		imge_title_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScreeningActivity.this, StudySeachVideoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// With Type 0 the channel row is hidden. ScreeningVideoActivity forces cou_vip to "1"
		// whenever Code is 0, so a channel choice would have no effect.
		if (type == 0) {
			shuai_pd_txt.setVisibility(View.GONE);
			flge_grd.setVisibility(View.GONE);
		}
		// The grids stay empty until this reply reaches mHandler and initdata runs.
		resquestData();
	}
	
	private void initdata(JSONObject rsponseResult) {
		
		final JSONArray hyTagList = rsponseResult.getJSONArray("hyTagList");
		// Prepends a 全部 (All) entry with an empty tag_id. Tapping position 0 therefore sets
		// leixing to "", which is sent as an empty cou_type.
		Object rmjJson = JSONObject.parse("{\"tag_id\":\"\",\"tag_name\":\"全部\",\"tag_type\":\"\"}");
		hyTagList.add(0, rmjJson);
		
		final JSONArray zbTagList = rsponseResult.getJSONArray("zbTagList");
		Object rmfJson = JSONObject.parse("{\"tag_id\":\"\",\"tag_name\":\"全部\",\"tag_type\":\"\"}");
		// Same All entry for the category list, so position 0 gives zhonglei "".
		zbTagList.add(0, rmfJson);
		if(hyTagList != null && zbTagList != null){
			//排序-控件耦合代码block
			
			final JSONArray sortJson = new JSONArray(); 
			// The loop body runs once. It adds 最新 then 最热, so grid position 0 and 1 match the px
			// values 0 and 1.
			for (int i = 0; i <1; i++) {
				
				JSONObject rmjJsons = new JSONObject();
				rmjJsons.put("name", "最新");
				sortJson.add(rmjJsons);
				
				JSONObject cjJson = new JSONObject();
				cjJson.put("name", "最热");
				sortJson.add(cjJson);
			}
			if(sortJson != null){
				adapter3 = new SearchListAdapter(this, sortJson,6);
				sort_grd.setAdapter(adapter3);
				sort_grd.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						/**
						 * 调用Adapter中的方法.传入需要改变的位置就行了
						 * 
						 */
						adapter3.changeCheck(position);
						
						JSONObject jo = sortJson.getJSONObject(position);
						paixu = jo.getString("name");
						// Maps the tapped label back to its index. A label matching neither leaves
						// the previous currentPosition.
						if(paixu.endsWith("最新")){
							currentPosition=0;
						}else if(paixu.endsWith("最热")){
							currentPosition=1;
						}
						
					}
				});
			}
			//类型-控件耦合代码block
			if(hyTagList != null){
				adapter = new SearchListAdapter(this, hyTagList,4);
				leixing_grd.setAdapter(adapter);
				leixing_grd.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						/**
						 * 调用Adapter中的方法.传入需要改变的位置就行了
						 * 
						 */
						adapter.changeCheck(position);
						
						JSONObject jo = hyTagList.getJSONObject(position);
						// Stores the tapped tag's id, for example "" for the All cell at position
						// 0.
						leixing = jo.getString("tag_id");
					}
				});
			}
			
			//种类-控件耦合代码block
			if(zbTagList != null){
				adapter2 = new SearchListAdapter(this, zbTagList,5);
				zhonglei_grd.setAdapter(adapter2);
				zhonglei_grd.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						/**
						 * 调用Adapter中的方法.传入需要改变的位置就行了
						 * 
						 */
						adapter2.changeCheck(position);
						
						JSONObject jo = zbTagList.getJSONObject(position);
						// Stores the tapped category's tag_id, sent as "zl" and then as cou_tag.
						zhonglei = jo.getString("tag_id");
					}
				});
			}
			
			//难度:控件耦合 代码block
			final JSONArray nandJson = new JSONArray(); 
			// Adds the five difficulty labels in ascending order, so each cell's position equals
			// the code assigned below.
			for (int i = 0; i <1; i++) {
				
				JSONObject rmjJsons = new JSONObject();
				rmjJsons.put("gard", "入门级");
				nandJson.add(rmjJsons);
				
				JSONObject cjJson = new JSONObject();
				cjJson.put("gard", "初级");
				nandJson.add(cjJson);
				
				JSONObject zjJson = new JSONObject();
				zjJson.put("gard", "中级");
				nandJson.add(zjJson);
				
				JSONObject gjJson = new JSONObject();
				gjJson.put("gard", "高级");
				nandJson.add(gjJson);
				
				JSONObject zjjJson = new JSONObject();
				zjjJson.put("gard", "专家级");
				nandJson.add(zjjJson);
			} 
			if(nandJson != null){
				adapter4 = new SearchListAdapter(this, nandJson,7);
				grade_grd.setAdapter(adapter4);
				grade_grd.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						/**
						 * 调用Adapter中的方法.传入需要改变的位置就行了
						 * 
						 */
						adapter4.changeCheck(position);
						JSONObject jo = nandJson.getJSONObject(position);
						String garde = jo.getString("gard");
						// Example: tapping the third cell, 中级, gives code 2. That becomes "nd" 2,
						// which ScreeningVideoActivity sends as cou_grade "2".
						if(garde.equals("入门级")){
							code = 0;
						}else if(garde.equals("初级")){
							code = 1;
						}else if(garde.equals("中级")){
							code = 2;
						}else if(garde.equals("高级")){
							code = 3;
						}else if(garde.equals("专家级")){
							code = 4;
						}
					}
				});
			}
			
			//频道:控件耦合 代码block
			final JSONArray pindJson = new JSONArray(); 
			// Adds two channel entries: 会员 at position 0 and 免费 at position 1.
			for (int i = 0; i <1; i++) {
				
				JSONObject rmjJsons = new JSONObject();
				rmjJsons.put("flag_vip", "会员");
				pindJson.add(rmjJsons);
				
				JSONObject cjJson = new JSONObject();
				cjJson.put("flag_vip", "免费");
				pindJson.add(cjJson);
			}
			if(pindJson != null){
				adapter5 = new SearchListAdapter(this, pindJson, 8);
				flge_grd.setAdapter(adapter5);
				flge_grd.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						/**
						 * 调用Adapter中的方法.传入需要改变的位置就行了
						 * 
						 */
						adapter5.changeCheck(position);
						JSONObject jo = pindJson.getJSONObject(position);
						String flag_vip = jo.getString("flag_vip");
						// 会员 maps to 1 and 免费 to 0. ScreeningVideoActivity sends these as cou_vip
						// "1" and "0".
						if(flag_vip.equals("会员")){
							cou_vip =1;
						}else if(flag_vip.equals("免费")){
							cou_vip =0;
						}
						
						
					}
				});
			}
		
		
		}
	}
	
	@Override
	protected void initView() {
		// Binds the grids, the commit button and the channel label used by onCreate and initdata.
		this.sort_grd = (GridView) findViewById(R.id.sort_grd);
		this.leixing_grd = (GridView) findViewById(R.id.leixing_grd);
		this.zhonglei_grd = (GridView) findViewById(R.id.zhonglei_grd);
		this.grade_grd = (GridView) findViewById(R.id.grade_grd);
		this.flge_grd = (GridView) findViewById(R.id.flge_grd);
		this.btnCommit = (Button) findViewById(R.id.screen_commits);
		this.shuai_pd_txt = (TextView) findViewById(R.id.shuai_pd_txt);
        
	}

	@Override
	public void responseClick(View id) {
		// Only the commit button is handled; any other id does nothing.
		switch (id.getId()) {
		case R.id.screen_commits:
			Bundle bd =new Bundle();
			// The keys px, lx, zl, nd, pd and Code are exactly those ScreeningVideoActivity reads.
			// Unchosen filters travel as -1 or null.
			bd.putInt("px", currentPosition);
			bd.putString("lx", leixing);
			bd.putString("zl", zhonglei);
			bd.putInt("nd", code);
			bd.putInt("pd", cou_vip);
			bd.putInt("Code", type);
			
			startIntent(ScreeningVideoActivity.class,bd);
			break;

		default:
			break;
		}
		
	}
	private void resquestData() {
		
		getSharedPreferences("edu", MODE_PRIVATE).getString("user_id","");
		// Posts the tag index action with an empty ACTION_INFO. The reply is delivered to
		// mHandler.
		String url="/zxjyService/call.nut";
		String params="{'ACTION_NAME': 'appBiz.tagSearchIndex#tagSearchIndex'," +
				"'ACTION_INFO':{}}";
		WebServiceUtil untils =new WebServiceUtil(this,mHandler);
		// Shows a loading dialog while the request runs.
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url, params, true);
	}
}
