/*
 * Runs a quiz for the paper whose id comes in the intent. It loads the question list, then shows
 * one question at a time with its options in a list, and counts the answers whose chosen option
 * has selectflag "1". dHandler gets the question list and fills the one shared AnswerAdapter. Item
 * clicks move currentPosition forward, and the back text moves it back. After the last answer,
 * getInCome scales the full score by the share of right answers and builds a popup. Its save
 * button posts the score through requsetData, and mHandler opens ResultActivity when the server
 * reports success.
 */
package com.elrenia.eduproject.activity.study;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends BaseActivity {

	ListView answer_list;
	Button result_btn;
	TextView answer_title;
	TextView answer_back;
	private String title;
	private String pro_Id;
	/**
	 * Full score for the paper, read from the intent extra "zfen" (0 if absent). The final score
	 * is this value scaled by the share of right answers.
	 */
	private int zfen;
	/**
	 * Read from the extra "gard" (-1 if absent) and sent to the server as "level" when the score
	 * is saved.
	 */
	int type;
	/**
	 * Final score worked out in getInCome. It is kept as a field so the save button's listener can
	 * send it later.
	 */
	private double zfened;

	private String sJ_Id;
	/**
	 * Pass mark from the extra "jgfen". A final score below it gives pass_flag 0.
	 */
	int jgfen;
	JSONArray tmList;
	AnswerAdapter adapter;
	/**
	 * Pass flag: 1 when zfened reaches jgfen, otherwise 0. It is set in getInCome and sent by the
	 * save button.
	 */
	private int code;
	PopupWindow popupWindow;
	/**
	 * Indices, stored as strings, of the questions whose chosen option was right. Each index is
	 * kept at most once, so the size equals the count of right answers.
	 */
	List<String> mDataList = new ArrayList<String>();
	/**
	 * Index into tmList of the question now on screen. The item click, the back text and both
	 * handlers all read and move it.
	 */
	int currentPosition = 0;
	/**
	 * Gets the question list. Only what == 1 is handled; any other reply is dropped without
	 * notice. Every reply resets the quiz to the first question.
	 */
	Handler dHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String respond = msg.obj.toString();
			currentPosition = 0;
			if (msg.what == 1) {
				JSONObject object = JSONObject.parseObject(respond);
				// Each entry of tmList is a question with tm_title and a couList array of options.
				tmList = object.getJSONArray("tmList");
				if (tmList != null) {
					/** Show the first question **/
					JSONObject jsonbJsonObject = tmList.getJSONObject(currentPosition);
					title = jsonbJsonObject.getString("tm_title");
					if (jsonbJsonObject != null) {
						answer_title.setText(title);

						// The adapter is built once and reused, so a later load only swaps the
						// question it shows.
						if (adapter == null) {
							adapter = new AnswerAdapter(AnswerActivity.this, jsonbJsonObject);
							answer_list.setAdapter(adapter);
						} else {
							adapter.update(jsonbJsonObject);
						}
					}

				}

			}

		};

	};

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String respond = msg.obj.toString();
			// what 1 carries the server's JSON reply; any other value carries a message that is
			// shown as is.
			if (msg.what == 1) {
				JSONObject object = JSONObject.parseObject(respond);
				// When result is false, a toast is shown and the user stays on the popup. When it
				// is true, ResultActivity opens with the project id.
				boolean flag = object.getBoolean("result");
				if (!flag) {
					CustomerToast.showToast(getApplicationContext(), "您的成绩保存失败");
				} else {
					Bundle bd = new Bundle();
					bd.putString("pro_Id", pro_Id);
					startIntent(ResultActivity.class, bd);
				}

			} else {
				CustomerToast.showToast(getApplicationContext(), respond);
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("答题");
		setBaseContentView(R.layout.activity_answer);
		sJ_Id = getIntent().getStringExtra("sJ_Id");
		pro_Id = getIntent().getStringExtra("pro_Id");
		zfen = getIntent().getIntExtra("zfen", 0);
		type = getIntent().getIntExtra("gard", -1);
		jgfen = getIntent().getIntExtra("jgfen", 0);

		// Loading starts at once; the list stays empty until dHandler gets the reply.
		requestData(sJ_Id);
	}

	private void requestData(String sJ_Id) {
		String url = "/zxjyService/call.nut";
		// The user id comes from shared preferences. An empty id sends the user to login instead
		// of loading.
		String uid = sp.getString("userId", "");
		if (!uid.equals("") && uid != null) {

			String parms = "{'ACTION_NAME' : 'appBiz.listTm#listTm','ACTION_INFO' : { 'tmJid':'" + sJ_Id + "','user_id':'" + uid + "'}}";
			WebServiceUtil untils = new WebServiceUtil(this, dHandler);
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url, parms,true);
		} else {
			CustomerToast.showToast(getApplicationContext(), "请您先登录");
			startIntent(LoginActivity.class, null);
		}

	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.answer_txt:
			finish();
			break;

		}

	}

	private void showPopupWindow(View view) {

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Dims the activity window to 80% while the popup is up. The dismiss listener set below
		// restores full opacity.
		backgroundAlpha(0.8f);

		popupWindow.setFocusable(true);
		// On PopupWindow, a background together with focus lets the back key and outside touches
		// close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	
		popupWindow.showAtLocation(answer_list, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * Changes the alpha of the whole window through its layout params; 1f is fully opaque.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

	}

	@SuppressLint({ "ShowToast", "InflateParams" }) private View getInCome() {
		final View view = LayoutInflater.from(this).inflate(R.layout.popup_result, null);
		Button chakan_gard = (Button) view.findViewById(R.id.chakan_gard);
		TextView fs_txt = (TextView) view.findViewById(R.id.fs_txt);
		Button gu_fen = (Button) view.findViewById(R.id.gu_fen);

		// Doubles keep the division from truncating to 0. Example: 3 right out of 4 with zfen 100
		// gives rate 0.75 and a score of 75. 2 right out of 3 gives 66.66…, which ceil rounds up
		// to 67.
		double da_dui = mDataList.size();
		double tm_total = tmList.size();
		double rate = da_dui / tm_total;
		zfened = Math.ceil(zfen * rate);
		if (zfened < jgfen) {
			code = 0;
		} else {
			code = 1;
		}

		// zfened is already whole after ceil, so round only drops the ".0" from the text.
		fs_txt.setText("您最后的得分是:" + Math.round(zfened) + "分");
		/** Click to view the card **/
		chakan_gard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Opens RoleCourseActivity with type 1, then closes the popup and this activity
				// without saving the score.
				case R.id.chakan_gard:
					Bundle bd = new Bundle();
					int type = 1;
					bd.putInt("type", type);
					startIntent(RoleCourseActivity.class, bd);
					popupWindow.dismiss();
					finish();
					break;

				}
			}
		});
		/** Click to save the score **/
		gu_fen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends the pass flag and score worked out when the popup was built. The popup is
				// not closed here.
				requsetData(code, zfened);
			}

		});
		return view;
	}

	@Override
	protected void initView() {
		answer_list = (ListView) findViewById(R.id.answer_list);
		result_btn = (Button) findViewById(R.id.result_btn);
		answer_title = (TextView) findViewById(R.id.answer_title);
		answer_back = (TextView) findViewById(R.id.answer_back);
		/** ListView item click event **/
		answer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				/** Check the chosen option of the question being shown; mDataList holds the questions answered right **/
				JSONArray array = tmList.getJSONObject(currentPosition).getJSONArray("couList");
				String code = array.getJSONObject(position).getString("selectflag");
				// Removing first, then adding only for a right option, means a question answered
				// again after going back replaces its old result. Example: a right answer to
				// question 2, then a wrong one, leaves "2" out of the list.
				mDataList.remove(String.valueOf(currentPosition));
				if ("1".equals(code)) {
					mDataList.add(String.valueOf(currentPosition));
				}
				currentPosition++;
				// setPosition only records the index and redraws; the options shown change only
				// through update.
				adapter.setPosition(currentPosition);
				if (currentPosition < tmList.size()) {
					/** Set title **/
					JSONObject jsonbJsonObject = tmList.getJSONObject(currentPosition);
					title = jsonbJsonObject.getString("tm_title");
					answer_title.setText(title);
					/** Show the options of the question **/
					adapter.update(jsonbJsonObject);
					result_btn.setVisibility(View.GONE);
				} else {
					// Past the end, the index is stepped back onto the last question. This way the
					// back text and a repeat click still read a valid entry of tmList.
					currentPosition--;
					showPopupWindow(getInCome());
				}
			}
		});
		/** Back to the previous question **/
		answer_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// At the first question the index is not moved, and a toast says so.
				if (currentPosition > 0) {
					currentPosition--;
					JSONObject jsonbJsonObject = tmList.getJSONObject(currentPosition);
					title = jsonbJsonObject.getString("tm_title");
					answer_title.setText(title);
					adapter.update(jsonbJsonObject);
					result_btn.setVisibility(View.GONE);
				} else {
					Toast.makeText(AnswerActivity.this, "已经是第一个题目了！", 2000).show();
				}
			}
		});

	}

	private void requsetData(int Code, double zfened) {
		String url = "/zxjyService/call.nut";
		String user_Id = sp.getString("userId", "");
		JSONObject requsetJson = new JSONObject();

		JSONObject parmJson = new JSONObject();
		requsetJson.put("ACTION_NAME", "appBiz.saveExamLog#saveExamLog");
		requsetJson.put("ACTION_INFO", parmJson);
		parmJson.put("pro_id", pro_Id);
		parmJson.put("j_id", sJ_Id);
		parmJson.put("level", type);
		parmJson.put("score", zfened);
		parmJson.put("pass_flag", Code);
		parmJson.put("user_id", user_Id);

		WebServiceUtil util = new WebServiceUtil(this, mHandler);
		util.setDialogEnable(true, this);
		util.doStartWebServicerequestWebService(url, requsetJson.toString(),true);
	}

	/**
	 * Lists the options (couList) of one question as text rows. update swaps in another question
	 * and redraws.
	 */
	private class AnswerAdapter extends BaseAdapter {
		JSONArray jsonary;
		JSONObject data;
		Context mContext;
		int position;

		public AnswerAdapter(Context mContext, JSONObject data) {
			this.mContext = mContext;
			this.data = data;
			// The question must carry a couList array, because getCount reads its size.
			this.jsonary = data.getJSONArray("couList");

		}

		public void setPosition(int position) {
			this.position = position;
			notifyDataSetChanged();
		}

		public int getPosition() {
			return position;
		}

		public void update(JSONObject data) {
			this.data = data;
			this.jsonary = data.getJSONArray("couList");
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return jsonary.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the option object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") 
		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			// Each row is inflated anew and converView is not reused. Rows show the option's
			// "question" field.
			View view = View.inflate(mContext, R.layout.adapter_answer, null);
			TextView answer_txt = (TextView) view.findViewById(R.id.answer_txt);

			JSONObject obj = jsonary.getJSONObject(position);
			if (obj != null) {
				String questionString = obj.getString("question");
				answer_txt.setText(questionString);
			}

			return view;
		}

	}

}
