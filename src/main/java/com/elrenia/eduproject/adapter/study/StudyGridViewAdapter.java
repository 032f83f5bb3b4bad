/*
 * Binds a JSON array of course records to grid cells: each cell shows an image, a name, a teacher
 * line and a play count. Clicking a cell opens PlayerActivity with that record's video and
 * purchase fields. Views are recycled through a ViewHolder stored as the view tag. The type given
 * to the constructor decides whether clicks do anything.
 */
package com.elrenia.eduproject.adapter.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.youku.PlayerActivity;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频ADAPTER
 * 
 */

public class StudyGridViewAdapter extends BaseAdapter {

	Context context;
	JSONArray jsonAry;
	/**
	 * Starts at -1 but is always set by the constructor. Only 0 and 1 make a click open the
	 * player.
	 */
	int type = -1;

	public StudyGridViewAdapter(Context context, JSONArray jsonAry, int type) {
		super();
		this.context = context;
		this.jsonAry = jsonAry;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid rather than a NullPointerException.
		return jsonAry == null ? 0 : jsonAry.size();
	}

	@Override
	public Object getItem(int position) {
		return jsonAry.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh view is inflated and its child lookups cached in the tag only when there is no
		// recycled view. Otherwise the cached holder is reused, so findViewById runs once per
		// view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.activity_studygridview, null);
			holder.grid_imge = (ScaleImageView) convertView
					.findViewById(R.id.grid_imge);
			holder.grid_text = (TextView) convertView
					.findViewById(R.id.grid_text);
			holder.grid_text2 = (TextView) convertView
					.findViewById(R.id.grid_text2);
			holder.grid_text3 = (TextView) convertView
					.findViewById(R.id.grid_text3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, so recycled and new image views get the same settings.
		holder.grid_imge.setBound(true, 42.0f, 25.0f);
		JSONObject obj = jsonAry.getJSONObject(position);
		// The image address is Globals.IMGHOST with the record's "pic_url" appended. For example,
		// "a.jpg" becomes IMGHOST followed by "a.jpg".
		String imgUrl = Globals.IMGHOST + obj.getString("pic_url");
		ImageLoader.getInstance().displayImage(imgUrl, holder.grid_imge, Globals.picOptions);
		String cou_name = obj.getString("cou_name");
		String tea_name = obj.getString("tea_name");
		String play_count = obj.getString("play_count");
		String now_price = obj.getString("now_price");

		// fastjson's getIntValue returns 0 when the key is missing, so a record without "buy_flag"
		// or "cou_vip" passes 0 to the player.
		int buyed_flag = obj.getIntValue("buy_flag");
		int con_vip = obj.getIntValue("cou_vip");
		String cou_id = obj.getString("cou_id");
		String vId_Url = obj.getString("file_url");
		String cou_time = obj.getString("cou_time");

		holder.grid_text.setText(cou_name);
		holder.grid_text2.setText("讲师:" + tea_name);
		// For example, a play_count of "120" shows as "120人在学".
		holder.grid_text3.setText(play_count + "人在学");
		// A new listener is attached on every bind. It replaces any listener left on a recycled
		// view, so a click always uses the values of the row now shown.
		convertView.setOnClickListener(new MyOnClickListener(cou_id, cou_time,
				cou_name, vId_Url, now_price, buyed_flag, con_vip));
		return convertView;
	}

	/**
	 * Holds a copy of one row's fields taken at bind time. The click does not read the array
	 * again.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		String cou_id;
		String cou_time;
		String cou_name;
		String vId_Url;
		String now_price;
		int con_vip;

		int buyed_flag;

		public MyOnClickListener(String cou_id, String cou_time,
				String cou_name, String vId_Url, String now_price,
				int buyed_flag, int con_vip) {
			super();
			this.cou_id = cou_id;
			this.cou_time = cou_time;
			this.cou_name = cou_name;
			this.vId_Url = vId_Url;
			this.now_price = now_price;
			this.buyed_flag = buyed_flag;
			this.con_vip = con_vip;
		}

		@Override
		public void onClick(View v) {
			// Both branches put the same extras into the intent. A type other than 0 or 1 makes
			// the click do nothing.
			if (type == 0) {
				// 跳转界面
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("video_url", vId_Url);
				intent.putExtra("now_price", now_price);
				intent.putExtra("Cou_Id", cou_id);
				intent.putExtra("videoLength", cou_time);
				intent.putExtra("buyed_flag", buyed_flag);
				intent.putExtra("vip_Flg", con_vip);
				// The context must be an Activity, or the cast on the next line throws
				// ClassCastException.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else if (type == 1) {
				// 跳转界面
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtra("video_url", vId_Url);
				intent.putExtra("Cou_Id", cou_id);
				intent.putExtra("now_price", now_price);
				intent.putExtra("videoLength", cou_time);
				intent.putExtra("buyed_flag", buyed_flag);
				intent.putExtra("vip_Flg", con_vip);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}

	private class ViewHolder {
		ScaleImageView grid_imge;
		TextView grid_text;
		TextView grid_text2;
		TextView grid_text3;
		TextView grid_text4;
	}
}
