/*
 * Shows a list screen: each onCreateView inflates the layout and binds a new ZBFragAdapter, built
 * from the host activity, to its XListView.
 */
package com.elrenia.eduproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenia.eduproject.adapter.study.ZBFragAdapter;
import com.elrenia.eduproject.view.xlist.XListView;

public class ZBVideoFragement extends Fragment{
	private XListView zb_listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragement_zbvideo, null);
		zb_listview = (XListView) v.findViewById(R.id.zb_listview);
		// getActivity() is non-null here because onCreateView runs only while the fragment is
		// attached.
		ZBFragAdapter adapter = new ZBFragAdapter(getActivity());
		zb_listview.setAdapter(adapter);
		return v;
	}
}
