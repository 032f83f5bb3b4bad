/*
 * Shows a vertical list of sections, each a header with a "more" link above a StudyGridView filled
 * from one JSON array of the list. Position 0 is the VIP-labelled section and every later position
 * is the all-videos section. Their "more" links open AllVideoActivity with Code 0 or Code 1
 * respectively. Each bind builds a new StudyGridViewAdapter for that section and passes the row
 * position as its third argument.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.study.AllVideoActivity;
import com.elrenia.eduproject.view.study.StudyGridView;

import java.util.List;

public class StudyAdapter extends BaseAdapter {

	Context context;
	List<JSONArray> mDataList;
	Intent intent;

	public StudyAdapter(Context context, List<JSONArray> mDataList) {
		this.mDataList = mDataList;
		this.context = context;
	}

	@Override
	public int getCount() {

		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Replaces the whole section list and redraws; the list is kept by reference, so later changes
	 * the caller makes to it appear on the next redraw.
	 */
	public void update(List<JSONArray> mDataList) {
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {

		LayoutInflater fliter = LayoutInflater.from(context);

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = fliter.inflate(R.layout.activity_studyadapter, null);

			holder.study_text = (TextView) convertView.findViewById(R.id.study_text);
			holder.study_text2 = (TextView) convertView.findViewById(R.id.study_text2);
			holder.study_gridview = (StudyGridView) convertView.findViewById(R.id.study_gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONArray jsonAry = mDataList.get(position);

		// Titles and listeners are reset on every bind, so a recycled row that came from position
		// 0 and is reused elsewhere gets the all-videos title and Code 1.
		if (position == 0) {
			holder.study_text.setText("vip课程");
			holder.study_text2.setText("更多");
			holder.study_text2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Bundle bundle = new Bundle();
					bundle.putInt("Code", 0);
					Intent intent = new Intent(context,
							AllVideoActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);

				}
			});
		} else {
			holder.study_text.setText("全部视频");
			holder.study_text2.setText("更多");
			holder.study_text2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Bundle bundle = new Bundle();
					bundle.putInt("Code", 1);
					Intent intent = new Intent(context,
							AllVideoActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);

				}
			});
		}

		// An empty or null section is hidden with GONE but still returned, so it keeps its slot in
		// the list, and its grid still gets an adapter over that array.
		if (jsonAry == null || jsonAry.size() == 0) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}

		StudyGridViewAdapter gridViewAdapter = new StudyGridViewAdapter(
				context, jsonAry, position);
		
		holder.study_gridview.setAdapter(gridViewAdapter);
		return convertView;
	}

	class ViewHolder {
		StudyGridView study_gridview;
		TextView study_text, study_text2;

	}

}
