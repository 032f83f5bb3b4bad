/*
 * Lists courses by name and price, each with a button that opens the course payment screen for
 * that course. getView recycles rows through a tag-held ViewHolder and fills the name and price
 * from the JSON object at the position. It then gives the button a listener holding the course id,
 * name and price, which are packed as strings into a Bundle on tap.
 */
package com.elrenia.eduproject.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.zhifu.zhifubao.AccountCourseActivity;

public class MyVideoIntroAdapter extends BaseAdapter {
	private JSONArray arrayData;
	private Context mContext;
	public MyVideoIntroAdapter(Context mcContext, JSONArray array) {
		this.mContext=mcContext;
		this.arrayData=array;
	}
	@Override
	public int getCount() {
		// A null array yields no rows. The array is only ever set in the constructor.
		return arrayData == null ? 0 : arrayData.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final ViewHolder holder;
		 if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_introvipvideo, null);
			holder.recomed_buyed_btn=(ImageButton) convertView.findViewById(R.id.recomed_buyed_btn);
			holder.recomed_course=(TextView) convertView.findViewById(R.id.recomed_course);
			holder.recomed_price=(TextView) convertView.findViewById(R.id.recomed_price);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		  JSONObject jsobject=arrayData.getJSONObject(position);
		  String video_name=jsobject.getString("cou_name");
		  // The price is read as a string here, not an int, so a now_price of 30 is shown as "30元"
		  // and forwarded as the String "30".
		  String video_price=jsobject.getString("now_price");
		  holder.recomed_course.setText(video_name);
		  holder.recomed_price.setText(video_price+"元");
		  // The listener goes on the button only, so tapping elsewhere in the row does nothing
		  // here. Each bind replaces the listener from any earlier row that used this view.
		  holder.recomed_buyed_btn.setOnClickListener(new MyonclickListener(jsobject.getString("cou_id"),video_name,video_price));
		  return convertView;
	}
	class ViewHolder{
		ImageButton recomed_buyed_btn;
		TextView recomed_course;
		TextView recomed_price;
	}
	class MyonclickListener implements View.OnClickListener{
		String cou_id;
		String video_name;
		String video_price;
		public MyonclickListener(String cou_id,String name,String price){
			this.cou_id=cou_id;
			this.video_name=name;
			this.video_price=price;
		}
		
		@Override
		public void onClick(View arg0) {
			Bundle bd = new Bundle();
			// "now_price" carries a String here, while the player-launching adapters put an int
			// under the same key, so a receiver must read the type matching its sender.
			bd.putString("now_price", video_price);
			bd.putString("cou_name", video_name);
			bd.putString("Cou_Id", cou_id);
			Intent intent = new Intent();
			intent.setClass(mContext, AccountCourseActivity.class);
			intent.putExtras(bd);
			// The context must be an Activity because the next line casts it; the payment screen
			// is started before that cast runs.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
