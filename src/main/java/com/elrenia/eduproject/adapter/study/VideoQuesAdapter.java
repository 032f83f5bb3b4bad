/*
 * Shows a list of question records, each with a title and an optional attached "zxhd" object. When
 * that object exists, a panel shows its content and like count. Tapping the title opens
 * AnswerTypeActivity with the record's wt_id. Tapping the panel opens DiamondTypeActivity with the
 * same wt_id and the "zxhd" object as JSON text.
 */
package com.elrenia.eduproject.adapter.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.questions.AnswerTypeActivity;
import com.elrenia.eduproject.activity.questions.DiamondTypeActivity;

public class VideoQuesAdapter extends BaseAdapter {
	Context context;
	JSONArray array;

	public VideoQuesAdapter(Context context, JSONArray arrayData) {
		super();
		this.context = context;
		this.array = arrayData;

	}

	@Override
	public int getCount() {
		// A null array gives an empty list.
		return array == null ? 0 : array.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New views are inflated and their four child lookups cached in a ViewHolder tag. Recycled
		// views reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_videoques, null);
			holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
			holder.video_num = (TextView) convertView.findViewById(R.id.video_num);
			holder.video_content = (TextView) convertView.findViewById(R.id.video_content);
			holder.video_relayout = (RelativeLayout) convertView.findViewById(R.id.video_relayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject object = array.getJSONObject(position);
		String title = object.getString("content");
		String wt_id = object.getString("wt_id");

		// fastjson returns null when the record has no "zxhd" object. That null picks the branch
		// that hides the panel.
		JSONObject objectData = object.getJSONObject("zxhd");
		if (objectData == null) {
			// Visibility is set in both branches because a recycled view may still carry the state
			// of an earlier row. A hidden panel keeps its old listener but cannot be clicked while
			// GONE.
			holder.video_relayout.setVisibility(View.GONE);
		} else {
			holder.video_relayout.setVisibility(View.VISIBLE);
			String hd = objectData.getString("content");
			String code = objectData.getString("like_num");
			String img_url = objectData.getString("img_url");
			String nick_name = objectData.getString("nick_name");
			String sex = objectData.getString("sex");
			String signature = objectData.getString("signature");

			holder.video_content.setText(hd);
			holder.video_num.setText(code);
			// The whole "zxhd" object goes to the listener, so the next screen gets all its
			// fields, not only the two shown.
			holder.video_relayout.setOnClickListener(new MyHdOnclickListener(wt_id, objectData));
		}
		holder.video_title.setText(title);
		// Set on every bind, replacing any listener left on a recycled title with one that holds
		// this row's wt_id.
		holder.video_title.setOnClickListener(new MyOnClickListener(wt_id));
		return convertView;
	}

	class ViewHolder {
		TextView video_title, video_num, video_content;
		RelativeLayout video_relayout;
	}

	/**
	 * Sends the question id under "Wt_id" and the "zxhd" object as a JSON string under "Json".
	 */
	class MyHdOnclickListener implements View.OnClickListener {

		String wt_id;

		JSONObject objectData;

		public MyHdOnclickListener(String wt_id, JSONObject objectData) {
			super();
			this.wt_id = wt_id;
			this.objectData = objectData;
		}

		@Override
		public void onClick(View v) {
			Bundle bd = new Bundle();
			Intent intent = new Intent();
			// The object goes across as text through toString, so the receiving screen must parse
			// the "Json" extra back into an object.
			bd.putString("Json", objectData.toString());
			bd.putString("Wt_id", wt_id);
			intent.putExtras(bd);
			intent.setClass(context, DiamondTypeActivity.class);
			// The context must be an Activity, or the cast after this call throws
			// ClassCastException.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Sends only the question id under "Wt_id". Unlike the panel listener, no "Json" extra is
	 * added.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		String wt_id;

		public MyOnClickListener(String wt_id) {
			super();
			this.wt_id = wt_id;
		}

		@Override
		public void onClick(View v) {
			Bundle bd = new Bundle();
			bd.putString("Wt_id", wt_id);
			Intent intent = new Intent();
			intent.putExtras(bd);
			intent.setClass(context, AnswerTypeActivity.class);
			// The transition override that follows also requires the context to be an Activity.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
