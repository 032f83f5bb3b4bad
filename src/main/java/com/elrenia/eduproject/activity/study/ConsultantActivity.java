/*
 * Shows one profession's detail. The intent's roleBean JSON gives the title, the image and the
 * intro, and a request by pro_Id returns its stages, each with a list of courses. The intro is
 * clamped to three lines after its first measure, and the "more" link toggles it between that and
 * its full line count. The stages fill an expandable list: group rows get a level label by
 * position, and child rows alternate background. Tapping a course opens PlayerActivity with the
 * course's video URL and its purchase and VIP flags.
 */
package com.elrenia.eduproject.activity.study;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.youku.PlayerActivity;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConsultantActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
	/**
	 * Profession record parsed from the "roleBean" extra. onCreate reads pro_name, pro_img and
	 * pro_intro from it.
	 */
	JSONObject databean;
	private String imgeUrl;
	private String intro;
	TextView expand_text;
	private ExpandableListView mExpandableList;
	private JSONArray stageList;
	ImageView mimge;
	private String pro_Id;
	/**
	 * Full line count of the intro, measured once before the first draw. It holds 2 until then.
	 */
	int totalLines = 2;
	/**
	 * Line limit for the collapsed intro.
	 */
	int max = 3;
	/**
	 * Makes the pre-draw listener measure and clamp only once. The listener stays registered and
	 * is called before each draw.
	 */
	boolean hasMesure = false;
	/**
	 * True while the intro is expanded.
	 */
	boolean moreflag = false;
	

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String respond = msg.obj.toString();
			// what 1 carries the detail JSON; other values carry a message shown as a toast.
			if (msg.what == 1) {
				JSONObject object = JSONObject.parseObject(respond);
				stageList = object.getJSONArray("stageList");
				if (stageList != null) {
					// A new adapter is made for each reply. stageList is also kept on the activity
					// for onChildClick.
					MyExpandableListAdapter adapter = new MyExpandableListAdapter(stageList);
					mExpandableList.setAdapter(adapter);
				}

			} else {
				CustomerToast.showToast(ConsultantActivity.this, respond);
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String str = getIntent().getStringExtra("roleBean");
		pro_Id = getIntent().getStringExtra("pro_Id");

		databean = JSONObject.parseObject(str);

		setBackText(databean.getString("pro_name"));
		// The image path from the record is appended to Globals.IMGHOST.
		imgeUrl = Globals.IMGHOST + databean.getString("pro_img");
		intro = databean.getString("pro_intro");
		setBaseContentView(R.layout.activity_consultant);

	}

	@Override
	protected void initView() {
		expand_text = (TextView) findViewById(R.id.expand_text);
		final TextView getmore = (TextView) findViewById(R.id.getmore);
		mimge = (ImageView) findViewById(R.id.mimge);
		getmore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		getmore.getPaint().setAntiAlias(true);

		expand_text.setText(intro);
		ImageLoader.getInstance().displayImage(imgeUrl, mimge, Globals.picOptions);

		ViewTreeObserver viewTreeObserver = expand_text.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The line count is only known after layout, so it is read here. Reading it before
				// setMaxLines keeps the full count, and the clamp then cuts the intro to three
				// lines. Returning true lets the draw go on.
				if (!hasMesure) {
					totalLines = expand_text.getLineCount();
					expand_text.setMaxLines(max);
					hasMesure = true;
				}
				return true;
			}
		});

		mExpandableList = (ExpandableListView) findViewById(R.id.consultant_expandablelist);
		mExpandableList.setOnChildClickListener(this);
		getmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreflag=!moreflag;
				// Toggles between the measured full count and max. Example: a 7-line intro shows 3
				// lines, then 7, then 3 again.
				if(moreflag){
					expand_text.setMaxLines(totalLines);
					((TextView)v).setText("点击收起");
				}else{
					expand_text.setMaxLines(max);
					((TextView)v).setText("查看更多");
				}
			}
		});
		// Without the default indicator, consult_imge in each group row is the only expand marker.
		mExpandableList.setGroupIndicator(null);
		requestData();

	}

	private void requestData() {
		String url = "/zxjyService/call.nut";

		// pro_Id is inserted into the request text as is.
		String params = "{'ACTION_NAME': 'appBiz.professionDetail#profession_detail','ACTION_INFO':{'pro_id':'" + pro_Id + "'}}";

		WebServiceUtil untils = new WebServiceUtil(this, mHandler);
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url, params,true);

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Reads the activity's stageList, set by mHandler, with the same group and child indexes
		// the adapter uses.
		JSONArray arrayData = stageList.getJSONObject(groupPosition).getJSONArray("couList");
		JSONObject object = arrayData.getJSONObject(childPosition);
		String cou_Id = object.getString("cou_id");
		String vId_Url = object.getString("file_url");

		// getIntValue returns 0 when a flag is missing.
		int buy_flag = object.getIntValue("buy_flag");
		int cou_vip = object.getIntValue("cou_vip");
		Bundle bd = new Bundle();
		bd.putString("video_url", vId_Url);
		bd.putInt("buyed_flag", buy_flag);
		bd.putInt("vip_Flg", cou_vip);
		bd.putString("Cou_Id", cou_Id);
		startIntent(PlayerActivity.class, bd);

	
		// Returning false reports the click as not handled.
		return false;
	}

	/**
	 * Adapter over the stage array: each group is a stage, and its children are the entries of
	 * that stage's couList.
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		private String cou_id;
		private String file_url;
		private String vId_Url;
		JSONArray stageList;

		public MyExpandableListAdapter(JSONArray stageList) {
			this.stageList = stageList;
		}

		@Override
		public int getGroupCount() {
			// A null array counts as zero groups. Each stage must carry a couList, because
			// getChildrenCount reads its size.
			return stageList == null ? 0 : stageList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return stageList.getJSONObject(groupPosition).getJSONArray("couList").size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return stageList.getJSONObject(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return stageList.getJSONObject(groupPosition).getJSONArray("couList").getJSONObject(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@SuppressLint("InflateParams") 
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View view = View.inflate(ConsultantActivity.this, R.layout.expandablelist_group_item, null);
			RelativeLayout comsult_relayout = (RelativeLayout) view.findViewById(R.id.comsult_relayout);
			TextView gjd_txt = (TextView) view.findViewById(R.id.gjd_txt);
			TextView gjd_txt2 = (TextView) view.findViewById(R.id.gjd_txt2);
			TextView jd_code = (TextView) view.findViewById(R.id.jd_code);
			ImageView consult_imge = (ImageView) view.findViewById(R.id.consult_imge);

			// A stage with no courses keeps the plain background, and its arrow image is left as
			// the layout defines it.
			if (getChildrenCount(groupPosition) == 0) {
				comsult_relayout.setBackgroundResource(R.drawable.sharp_consult_jieduan);
			} else {
				if (isExpanded) {
					comsult_relayout.setBackgroundResource(R.drawable.sharp_consult_jieduan3);
					consult_imge.setImageResource(R.drawable.select_before);
				} else {
					comsult_relayout.setBackgroundResource(R.drawable.sharp_consult_jieduan);
					consult_imge.setImageResource(R.drawable.select_after);

				}
			}
			JSONObject objectData = stageList.getJSONObject(groupPosition);
			// Labels depend only on position: groups 0 to 4 get the five level names, and from 5
			// on the label keeps the layout's text.
			if (groupPosition == 0) {
				jd_code.setText("入门");
			} else if (groupPosition == 1) {
				jd_code.setText("初级");
			} else if (groupPosition == 2) {
				jd_code.setText("中级");
			} else if (groupPosition == 3) {
				jd_code.setText("高级");
			} else if (groupPosition == 4) {
				jd_code.setText("专家级");
			}

			String stage_intro = objectData.getString("stage_intro");
			String stage_name = objectData.getString("stage_name");

			gjd_txt.setText(stage_name);
			gjd_txt2.setText(stage_intro);
			return view;

		}

		@SuppressLint("InflateParams") 
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			View view = View.inflate(ConsultantActivity.this, R.layout.expandablelist_child_item, null);
			RelativeLayout right_view = (RelativeLayout) view.findViewById(R.id.right_view);
			RelativeLayout container_last = (RelativeLayout) view.findViewById(R.id.container_last);
			TextView child_txt = (TextView) view.findViewById(R.id.child_txt);
			TextView child_txt2 = (TextView) view.findViewById(R.id.child_txt2);
			ImageView child_img = (ImageView) view.findViewById(R.id.child_img1);
			TextView tea_name = (TextView) view.findViewById(R.id.tea_name);
			TextView chid_txt = (TextView) view.findViewById(R.id.chid_txt);
			TextView chid_txt2 = (TextView) view.findViewById(R.id.chid_txt2);
			JSONObject obj = stageList.getJSONObject(groupPosition);
			JSONArray childAry = obj.getJSONArray("couList");

			JSONObject object = childAry.getJSONObject(childPosition);
			String cou_name = object.getString("cou_name");
			String tea_Name = object.getString("tea_name");
			String cou_time = object.getString("cou_time");
			vId_Url = object.getString("file_url");
			cou_id = object.getString("cou_id");

			// Even rows are white and odd rows use bg_gray_line. Both branches treat the first and
			// last rows the same way. The first row hides child_txt and uses point_after; the last
			// row hides child_txt2 and gets sharp_consult_jieduan2; a single row does both.
			// Example with 3 courses: row 0 is white and first, row 1 is gray, row 2 is white and
			// last.
			if (childPosition % 2 == 0) {
				right_view.setBackgroundColor(getResources().getColor(R.color.white));
				if (childPosition == childAry.size() - 1) {
					if (childPosition == 0) {
						child_txt.setVisibility(View.GONE);
						child_txt2.setVisibility(View.GONE);
						container_last.setBackgroundResource(R.drawable.sharp_consult_jieduan2);
						child_img.setImageResource(R.drawable.point_after);
					} else {
						child_txt2.setVisibility(View.GONE);
						container_last.setBackgroundResource(R.drawable.sharp_consult_jieduan2);
					}
				} else {
					if (childPosition == 0) {
						child_txt.setVisibility(View.GONE);
						child_img.setImageResource(R.drawable.point_after);
					}
				}
			} else {
				if (childPosition == childAry.size() - 1) {
					if (childPosition == 0) {
						child_txt.setVisibility(View.GONE);
						child_txt2.setVisibility(View.GONE);
						child_img.setImageResource(R.drawable.point_after);
						container_last.setBackgroundResource(R.drawable.sharp_consult_jieduan2);
					} else {
						child_txt2.setVisibility(View.GONE);
						container_last.setBackgroundResource(R.drawable.sharp_consult_jieduan2);
					}
				} else {
					if (childPosition == 0) {
						child_txt.setVisibility(View.GONE);
						child_img.setImageResource(R.drawable.point_after);
					}
				}
				right_view.setBackgroundColor(getResources().getColor(R.color.bg_gray_line));
			}

			chid_txt.setText(cou_name);
			chid_txt2.setText("课程时长:" + cou_time);
			tea_name.setText("讲师:" + tea_Name);
			return view;

		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children must be selectable for onChildClick to be called.
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

}
