/*
 * Feeds a list whose rows each hold a StudyGridView: getView gives every row a new AllGridAdapter
 * over that row's JSONArray, and updateData swaps the whole list and tells the list view to
 * redraw.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.view.study.StudyGridView;

import java.util.List;

/**
 * Outer list adapter of course grids: each row shows one JSONArray of courses through
 * AllGridAdapter. A null list shows nothing.
 */
public class AllVideoAdapter extends BaseAdapter {
	Context context;
	List<JSONArray> mDataList;

	public AllVideoAdapter(Context context, List<JSONArray> mDataList) {
		this.context = context;
		this.mDataList = mDataList;
	}

	public void updateData(List<JSONArray> mDataList) {
		// The list is kept by reference, not copied, so later edits to it show only after another
		// notifyDataSetChanged.
		this.mDataList = mDataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_all_video_adapter, null);
		}
		StudyGridView gridView = (StudyGridView) convertView.findViewById(R.id.all_gridview);
		// A new adapter is set on every call, so a recycled row stops showing its old courses and
		// shows this position's.
		gridView.setAdapter(new AllGridAdapter(context, mDataList.get(position)));
		return convertView;
	}
}
