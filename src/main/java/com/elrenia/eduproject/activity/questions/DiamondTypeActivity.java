/*
 * Fills the header from the answer passed in, then asks for the question's comments, which
 * mHandler loads into the list. The extras are parsed before super.onCreate, so answer and wt_id
 * are already set during anything that call and setBaseContentView run. The comment button passes
 * the same question id on.
 */
package com.elrenia.eduproject.activity.questions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.question.CommentAdapter;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 回答详情：extras "Json" 为一条回答（content、like_num、img_url、nick_name、sex、signature），"Wt_id" 为它的问题；
 * 下方列出该问题的评论，“评论”进入 CommentActivity。
 */
public class DiamondTypeActivity extends BaseActivity {
	private String wt_id;
	private JSONObject answer;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		wt_id = getIntent().getStringExtra("Wt_id");
		answer = JSONObject.parseObject(getIntent().getStringExtra("Json"));
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_diamondtype);
		setBackText("回答详情");
		requestComments();
	}

	@Override
	protected void initView() {
		list = (ListView) findViewById(R.id.list);
		((TextView) findViewById(R.id.hd_deatil_title)).setText(answer.getString("content"));
		((TextView) findViewById(R.id.diamond_name)).setText(answer.getString("nick_name"));
		((TextView) findViewById(R.id.diamond_sex)).setText("1".equals(answer.getString("sex")) ? "女" : "男");
		((TextView) findViewById(R.id.diamond_intro)).setText(answer.getString("signature"));
		((TextView) findViewById(R.id.praise_text)).setText(answer.getString("like_num"));
		// A missing or empty image path falls back to the default user icon instead of loading an
		// image from the host.
		String img_url = answer.getString("img_url");
		ImageView diamond_imge = (ImageView) findViewById(R.id.diamond_imge);
		if (img_url == null || img_url.equals("")) {
			diamond_imge.setImageResource(R.drawable.icon_user);
		} else {
			ImageLoader.getInstance().displayImage(Globals.IMGHOST + img_url, diamond_imge, Globals.picOptions);
		}
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.comment_text:
			Bundle bd = new Bundle();
			// The comment screen is given the question id the comments were listed by, not an
			// answer id.
			bd.putString("Wt_id", wt_id);
			startIntent(CommentActivity.class, bd);
			break;
		}
	}

	private void requestComments() {
		// The comment list is requested with the question id as obj_id.
		String params = "{'ACTION_NAME': 'sqlKeyBiz.page#getPlList','ACTION_INFO':{'obj_id':'" + wt_id + "'}}";
		WebServiceUtil utils = new WebServiceUtil(this, mHandler);
		utils.doStartWebServicerequestWebService("/zxjyService/call.nut", params, true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				// On success the reply text is parsed as a bare comment array, and a new adapter
				// replaces any earlier one.
				JSONArray comments = JSONArray.parseArray(respond);
				list.setAdapter(new CommentAdapter(DiamondTypeActivity.this, comments));
			} else {
				// On failure the reply text itself is shown as the message.
				CustomerToast.showToast(DiamondTypeActivity.this, respond);
			}
		}
	};
}
