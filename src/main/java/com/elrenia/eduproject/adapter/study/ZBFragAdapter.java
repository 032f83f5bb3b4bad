/*
 * A list adapter with no data: getCount returns 0, so the list never asks getView for a row and
 * never reaches getItem's null.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrenia.eduproject.R;

/**
 * The live-course rows of ZBVideoFragement. It is handed no courses, so it shows none.
 */
public class ZBFragAdapter extends BaseAdapter {
	Context context;

	public ZBFragAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against parent without attaching it keeps the row root's layout params.
		return convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.fragment_zb_adapter, parent, false);
	}
}
