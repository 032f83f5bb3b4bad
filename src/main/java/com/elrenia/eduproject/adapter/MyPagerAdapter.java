/*
 * Builds one FragmentContent page for each tag object in jsonArray and titles it with that tag's
 * tag_name. Each page gets a Bundle holding the tag's tag_id and tag_type, the shared code string
 * and the whole videopAry as JSON text, so every page receives the same video array.
 */
package com.elrenia.eduproject.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.fragment.FragmentContent;

public class MyPagerAdapter extends FragmentPagerAdapter
{
	JSONArray  jsonArray = null;
	String type = "";
	JSONArray  videopAry = null;
	public MyPagerAdapter(FragmentManager fm,JSONArray  jsonArray,JSONArray  videopAry,String code) {
		super(fm);
		this.jsonArray = jsonArray;
		this.type = code;
		this.videopAry = videopAry;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return jsonArray.getJSONObject(position).getString("tag_name");
	}

	@Override
	public int getCount() {
		// jsonArray must not be null here, because the pager asks for the count as soon as the
		// adapter is attached.
		return jsonArray.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}


	@Override
	public Fragment getItem(int position) {
		Bundle b = new Bundle();
		JSONObject object = jsonArray.getJSONObject(position);
		b.putString("title",object.getString("tag_id"));
		b.putString("title2",object.getString("tag_type"));
		b.putString("Codeed", type);
		// The array is passed as a string because a Bundle holds no JSON types, so the fragment
		// has to parse "json" back.
		b.putString("json", videopAry.toString());

		return FragmentContent.getInstance(b);
	}

}
