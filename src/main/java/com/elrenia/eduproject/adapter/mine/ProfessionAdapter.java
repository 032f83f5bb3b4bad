/*
 * Adapts a list of strings to list rows, one text view per row. The public constructor picks the
 * profession row, and subclasses pass their own layout and text view id through the protected one.
 * getView then only sets text in whichever layout and id pair it was given.
 */
package com.elrenia.eduproject.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrenia.eduproject.R;

import java.util.List;

/**
 * The professions to choose from, one name a row; other lists of texts use it with their own row.
 */
public class ProfessionAdapter extends BaseAdapter {
	Context context;
	List<String> dataList;
	private final int layout;
	private final int textId;

	public ProfessionAdapter(Context context, List<String> dataList) {
		this(context, dataList, R.layout.adapter_profession, R.id.profession_name);
	}

	protected ProfessionAdapter(Context context, List<String> dataList, int layout, int textId) {
		this.context = context;
		this.dataList = dataList;
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and getItem is never reached
		// on null.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the row root's layout params; a recycled row
			// skips inflation and only gets new text.
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		((TextView) convertView.findViewById(textId)).setText(dataList.get(position));
		return convertView;
	}
}
