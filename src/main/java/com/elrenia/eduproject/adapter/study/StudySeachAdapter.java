/*
 * Lists course names from a JSON array, one text row per record. The "cou_name" key of each object
 * is shown, and row views are reused through a cached ViewHolder.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.view.study.StudyGridView;

public class StudySeachAdapter extends BaseAdapter {

	private StudyGridView search_gridview;
	Context context;
	JSONArray counameList;

	public StudySeachAdapter(Context context, JSONArray counameList) {

		this.context = context;
		this.counameList = counameList;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty list.
		return counameList == null ? 0 : counameList.size();
	}

	@Override
	public JSONObject getItem(int position) {
		// Returns the record object for a row, so callers can read any of its keys, not only the
		// name shown.
		return counameList.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and the child lookup happen only for a new view. Recycled rows reuse the
		// holder kept in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_studysearch_adapter, null);
			holder.sr_txt2 = (TextView) convertView.findViewById(R.id.sr_txt2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String cou_name = counameList.getJSONObject(position).getString("cou_name");
		holder.sr_txt2.setText(cou_name);
		return convertView;
	}

	class ViewHolder {
		TextView sr_txt2;
	}

}
