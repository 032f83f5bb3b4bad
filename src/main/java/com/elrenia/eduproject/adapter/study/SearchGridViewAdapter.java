/*
 * Adapts a list of maps to grid cells, drawing only each map's "name" value. Other keys are
 * ignored here but stay reachable through getItem, which returns the whole map.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrenia.eduproject.R;

import java.util.List;
import java.util.Map;

/**
 * Search cells: each entry's "name" as a line of text. A null list shows none.
 */
public class SearchGridViewAdapter extends BaseAdapter {
	Context context;
	List<Map<String, Object>> list;

	public SearchGridViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_searchgrded, null);
		}
		// A missing or null "name" shows as an empty cell rather than the text "null"; any other
		// value goes through toString, so the number 3 shows as "3".
		Object name = list.get(position).get("name");
		((TextView) convertView.findViewById(R.id.search_grid_txt)).setText(name == null ? "" : name.toString());
		return convertView;
	}
}
