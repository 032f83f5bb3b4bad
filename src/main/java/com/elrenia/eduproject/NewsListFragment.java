/*
 * Builds a filter screen of five option rows, each a LinearLayoutGroup from the layout that
 * receives a fixed list of labels through setChannelList. The first row offers newest and hottest,
 * and the other four rows (trade, material, level and access) each start with an "all" option.
 */
package com.elrenia.eduproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrenia.eduproject.view.LinearLayoutGroup;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment {
	private LinearLayoutGroup mContainer1;
	private LinearLayoutGroup mContainer2;
	private LinearLayoutGroup mContainer3;
	private LinearLayoutGroup mContainer4;
	private LinearLayoutGroup mContainer5;
	private Button btnCommit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because the layout is inflated with a null parent, its root element's layout params are
		// not applied by a container.
		View v = inflater.inflate(R.layout.activity_screen_layout1, null);
		mContainer1 = (LinearLayoutGroup) v.findViewById(R.id.screen_container1);
		mContainer2 = (LinearLayoutGroup) v.findViewById(R.id.screen_container2);
		mContainer3 = (LinearLayoutGroup) v.findViewById(R.id.screen_container3);
		mContainer4 = (LinearLayoutGroup) v.findViewById(R.id.screen_container4);
		mContainer5 = (LinearLayoutGroup) v.findViewById(R.id.screen_container5);
		btnCommit = (Button) v.findViewById(R.id.screen_commit);
		List<String> list = new ArrayList<String>();
		list.add("最新");
		list.add("最热");
		mContainer1.setChannelList(list);
		List<String> list2 = new ArrayList<String>();
		list2.add("全部");
		list2.add("销售");
		list2.add("签定");
		list2.add("切割");
		mContainer2.setChannelList(list2);
		List<String> list3 = new ArrayList<String>();
		list3.add("全部");
		list3.add("珠宝");
		list3.add("玉器");
		list3.add("钻石");
		list3.add("黄金");
		mContainer3.setChannelList(list3);
		List<String> list4 = new ArrayList<String>();
		list4.add("全部");
		list4.add("初级");
		list4.add("中级");
		list4.add("高级");
		mContainer4.setChannelList(list4);

		List<String> list5 = new ArrayList<String>();
		list5.add("全部");
		list5.add("免费");
		list5.add("会员");
		mContainer5.setChannelList(list5);
		// The commit button's handler is empty, so pressing it has no effect here.
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		return v;
	}
}
