/*
 * Builds one row per entry of a list of maps, each row being a StudyGridView inside a layout
 * inflated for that row.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrenia.eduproject.R;
import com.elrenia.eduproject.view.study.StudyGridView;

import java.util.ArrayList;
import java.util.Map;

public class SearchAdapter extends BaseAdapter {
	Context context;

	ArrayList<Map<String, Object>> Search_list;

	public SearchAdapter(Context context,ArrayList<Map<String, Object>> list) {
		this.context = context;
		Search_list=list;
	}

	@Override
	public int getCount() {

		return Search_list == null ? 0 : Search_list.size();
	}

	@Override
	public Object getItem(int position) {

		return Search_list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {

		// convertView is ignored, so a fresh layout and a fresh grid adapter are created on every
		// bind.
		View view = View.inflate(context, R.layout.activity_studyadapter,
				null);
		StudyGridView study_gridview = (StudyGridView) (view
				.findViewById(R.id.study_gridview));
		Map<String, Object> map=Search_list.get(position);
		// Every row's grid receives the full list rather than only the entry at its position, so
		// all rows are backed by the same data.
		SearchGridViewAdapter searchGridViewAdapter=new SearchGridViewAdapter(context,Search_list);
		study_gridview.setAdapter(searchGridViewAdapter);
		
		return view;
	}
}
