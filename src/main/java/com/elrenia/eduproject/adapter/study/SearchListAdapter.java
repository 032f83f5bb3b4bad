/*
 * Shows a JSON array as text rows whose field and styling depend on a type fixed at construction,
 * and keeps a parallel list of checked flags for the filter-style types. Types 0 to 3 write one
 * field into sr_txt. Types 4 to 10 hide sr_txt and the underline view, show shuai_txt and colour
 * it by the row's checked state. changeCheck flips a flag and redraws, and getCheckedTag reads the
 * flags back as tag_id values. The flag list is sized once from the constructor's array, so it
 * stays aligned only while that array is not resized.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

	Context context;

	JSONArray teanameList;

	// 列表类型，决定每行显示的字段与样式
	int type = -1;

	/**
	 * Selection index held for callers through setPosition and getPosition; -1 means nothing
	 * selected, and getView does not read it.
	 */
	int currentPosition = -1;

	/**
	 * One flag per array element, all false at start; it is left null when the array is null, so
	 * changeCheck and getCheckedTag must not be called in that case.
	 */
	ArrayList<Boolean> checkList;

	public SearchListAdapter(Context context, JSONArray teanameList, int type) {
		this.context = context;
		this.teanameList = teanameList;
		this.type = type;
		if (teanameList != null) {
			checkList = new ArrayList<Boolean>();
			for (int i = 0; i < teanameList.size(); i++) {
				checkList.add(false);
			}
		}

	}

	/**
	 * Toggles one flag by removing it and reinserting the negation at the same index, so the
	 * length and all other positions stay unchanged; for example [false, false, true] becomes
	 * [true, false, true] after changeCheck(0). The redraw lets types 4 to 10 recolour the row.
	 */
	public void changeCheck(int position) {
		boolean flag = checkList.get(position);
		checkList.remove(position);
		checkList.add(position, !flag);
		this.notifyDataSetChanged();
	}

	/**
	 * Walks the flags in index order and collects tag_id from each checked element; with flags
	 * [true, false, true] it returns the ids of elements 0 and 2, and an empty list when nothing
	 * is checked. An element lacking tag_id adds null.
	 */
	public List<String> getCheckedTag() {
		List<String> mTagIds = new ArrayList<String>();
		for (int i = 0; i < checkList.size(); i++) {
			if (checkList.get(i)) {
				String id = teanameList.getJSONObject(i).getString("tag_id");
				mTagIds.add(id);
			}
		}
		return mTagIds;
	}

	@Override
	public int getCount() {
		return teanameList == null ? 0 : teanameList.size();
	}

	/**
	 * Returns the position itself rather than the element.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setPosition(int position) {
		currentPosition = position;
		notifyDataSetChanged();
	}

	public int getPosition() {
		return currentPosition;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.activity_searchgrid_adapter, null);
			holder.sr_txt = (TextView) convertView.findViewById(R.id.sr_txt);
			holder.shuai_txt = (TextView) convertView.findViewById(R.id.shuai_txt);
			holder.sear_undrline = (TextView) convertView.findViewById(R.id.sear_undrline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Types 0 to 3 only set text and leave visibility alone; this holds because one adapter
		// uses one type for all rows, so a recycled view was set up by the same branch.
		if (type == 0) {
			JSONObject object = teanameList.getJSONObject(position);
			String tea_name = object.getString("tea_name");
			System.out.println("JSONObject:" + object);
			holder.sr_txt.setText(tea_name);
		} else if (type == 1) {
			String tag_name = teanameList.getJSONObject(position).getString("tag_name");
			holder.sr_txt.setText(tag_name);
		} else if (type == 2) {
			String nick_name = teanameList.getJSONObject(position).getString("nick_name");
			holder.sr_txt.setText(nick_name);
		} else if (type == 3) {
			String content = teanameList.getJSONObject(position).getString("content");
			holder.sr_txt.setText(content);
		} else if (type == 4) {
			// From here on each branch hides sr_txt and the underline and shows shuai_txt, and the
			// branches differ only in the key read: tag_name for 4, 5 and 10, name for 6 and 9,
			// gard for 7, flag_vip for 8.
			holder.sr_txt.setVisibility(View.GONE);
			holder.sear_undrline.setVisibility(View.GONE);

			holder.shuai_txt.setVisibility(View.VISIBLE);
			String tag_name = teanameList.getJSONObject(position).getString("tag_name");
			holder.shuai_txt.setText(tag_name);
			// Checked rows use top_color and unchecked rows font_one; both cases are set on every
			// bind, so a recycled view never keeps another row's colour.
			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}
		} else if (type == 5) {
			holder.sear_undrline.setVisibility(View.GONE);
			holder.sr_txt.setVisibility(View.GONE);
			holder.shuai_txt.setVisibility(View.VISIBLE);
			String tag_nameed = teanameList.getJSONObject(position).getString("tag_name");
			holder.shuai_txt.setText(tag_nameed);
			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}
		} else if (type == 6) {
			holder.sear_undrline.setVisibility(View.GONE);
			holder.sr_txt.setVisibility(View.GONE);
			holder.shuai_txt.setVisibility(View.VISIBLE);
			String Name = teanameList.getJSONObject(position).getString("name");
			holder.shuai_txt.setText(Name);
			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}

		} else if (type == 7) {
			holder.sear_undrline.setVisibility(View.GONE);
			holder.sr_txt.setVisibility(View.GONE);
			holder.shuai_txt.setVisibility(View.VISIBLE);
			String garded = teanameList.getJSONObject(position).getString("gard");
			holder.shuai_txt.setText(garded);
			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}

		} else if (type == 8) {
			holder.sear_undrline.setVisibility(View.GONE);
			holder.sr_txt.setVisibility(View.GONE);
			holder.shuai_txt.setVisibility(View.VISIBLE);
			holder.shuai_txt.setText(teanameList.getJSONObject(position).getString("flag_vip"));

			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}
		} else if (type == 9) {
			holder.sear_undrline.setVisibility(View.GONE);
			holder.sr_txt.setVisibility(View.GONE);
			holder.shuai_txt.setVisibility(View.VISIBLE);
			String Nameed = teanameList.getJSONObject(position).getString("name");
			holder.shuai_txt.setText(Nameed);
			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}
			
		}else if(type==10){
			holder.sear_undrline.setVisibility(View.GONE);
			holder.sr_txt.setVisibility(View.GONE);
			holder.shuai_txt.setVisibility(View.VISIBLE);
			String tag_nameed = teanameList.getJSONObject(position).getString("tag_name");
			holder.shuai_txt.setText(tag_nameed);
			boolean flag = checkList.get(position);
			if (flag) {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.top_color));
			} else {
				holder.shuai_txt.setTextColor(context.getResources().getColor(R.color.font_one));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView sr_txt;
		TextView shuai_txt;
		TextView sear_undrline;
	}
}
