package com.elrenia.eduproject.adapter.mine;

import android.content.Context;

import com.elrenia.eduproject.R;

import java.util.List;

/**
 * The income ranges to choose from, one a row of the pop-up list.
 */
public class PopInComeAdapter extends ProfessionAdapter {

	public PopInComeAdapter(Context context, List<String> dataList) {
		super(context, dataList, R.layout.adapter_pop_layout, R.id.pop_textview);
	}
}
