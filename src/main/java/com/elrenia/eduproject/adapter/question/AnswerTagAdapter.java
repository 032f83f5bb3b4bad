/*
 * Adapts a fastjson array of tag objects to grid cells. Each cell's text is read again from its
 * object on every getView, so a recycled cell shows only the tag of its current position.
 */
package com.elrenia.eduproject.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;

/**
 * The tags of a question, one tag_name a cell. A null array shows none.
 */
public class AnswerTagAdapter extends BaseAdapter {
	Context context;
	JSONArray array;

	public AnswerTagAdapter(Context context, JSONArray array) {
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_answertag, null);
		}
		TextView tag_grd_txt = (TextView) convertView.findViewById(R.id.tag_grd_txt);
		// An object without "tag_name" gives null from getString, which the TextView shows as an
		// empty cell.
		tag_grd_txt.setText(array.getJSONObject(position).getString("tag_name"));
		return convertView;
	}
}
