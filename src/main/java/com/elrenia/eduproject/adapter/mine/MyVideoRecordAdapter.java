/*
 * Shows a JSON array of course entries as list rows and opens the video player when a row is
 * tapped. getView recycles row views through a ViewHolder held in the view's tag and reads the
 * thumbnail path, texts, VIP flag, purchase flag, id, price and video URL from the JSON object at
 * that position. A new listener per bind carries these values into the player's intent extras. The
 * array is given once at construction and has no replacement method here.
 */
package com.elrenia.eduproject.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.youku.PlayerActivity;
import com.elrenia.eduproject.tools.Globals;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyVideoRecordAdapter extends BaseAdapter {
	Context context;
	JSONArray array;
	public MyVideoRecordAdapter(Context context, JSONArray array) {
		this.context=context;
		this.array=array;
	}
	@Override
	public int getCount() {
		// With a null array the list is empty. An array of n objects gives positions 0 to n-1,
		// each read directly in getView.
		return array == null ? 0 : array.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the JSON entry behind it.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_videorecord_item, null);
			 holder.gk_imge=(ImageView) convertView.findViewById(R.id.gk_imge);
			 holder.gk_vip=(ImageView) convertView.findViewById(R.id.gk_vip);
			 holder.gk_title=(TextView) convertView.findViewById(R.id.gk_title);
			 holder.gk_teacher=(TextView) convertView.findViewById(R.id.gk_teacher);
			 holder.gk_time=(TextView) convertView.findViewById(R.id.gk_time);
			 convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		 String pic_Url=Globals.IMGHOST;
		 JSONObject jsobject=array.getJSONObject(position);
		 // The pic_url value is appended straight onto IMGHOST without adding a separator, so any
		 // slash must already be in one of the two strings.
		 String va_cou_pic=pic_Url+jsobject.getString("pic_url");
		 ImageLoader.getInstance().displayImage(va_cou_pic, holder.gk_imge, Globals.picOptions); 
		 String va_cou_name=jsobject.getString("cou_name");
		 String tea_name=jsobject.getString("tea_name");
		 String course_time=jsobject.getString("cou_time");
		 int vip_flg=jsobject.getIntValue("cou_vip");
		 // The purchase flag comes from each row's buy_flag key. getIntValue turns a missing key
		 // into 0, as it does for cou_vip and now_price.
		 int buyed_flag=jsobject.getIntValue("buy_flag");
		 String va_cou_id=jsobject.getString("cou_id");
		 int video_Price=jsobject.getIntValue("now_price");
		 String vId_Url=jsobject.getString("file_url");
		 if(vip_flg==1){
			 // Setting it on every bind clears a badge left
			 // over from a recycled row.
			 holder.gk_vip.setVisibility(View.VISIBLE);
		 }else{
			 holder.gk_vip.setVisibility(View.GONE);
		 }
		 holder.gk_title.setText(va_cou_name);
		 holder.gk_teacher.setText("讲师："+tea_name);
		 holder.gk_time.setText("课时时长:"+course_time);
		 // Replacing the listener on every bind keeps a recycled row from opening the course it
		 // displayed earlier.
		 convertView.setOnClickListener(new MyOnclickListener(buyed_flag,vip_flg,va_cou_id,vId_Url,video_Price));
		 return convertView;
	}
	class ViewHolder{
		ImageView gk_imge;
		ImageView gk_vip;
		TextView gk_title;
		TextView gk_teacher;
		TextView gk_time;
	}
	/**
	 * Captures the row's values at bind time, so the extras sent on a tap do not depend on later
	 * list changes.
	 */
	class MyOnclickListener implements View.OnClickListener{
		int buy_flag;
		int vip_flg;
		String cou_Id;
		String video_Url;
		int video_Price;
		 public MyOnclickListener(int buy_Flg,int vip_flg,String vaCouId,String video_Url,int video_Price){
			 this.buy_flag=buy_Flg;
			 this.vip_flg=vip_flg;
			 this.cou_Id=vaCouId;
			 this.video_Url=video_Url;
			 this.video_Price=video_Price;
		 }
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(context,PlayerActivity.class);
			intent.putExtra("video_url",video_Url);
		    intent.putExtra("Cou_Id", cou_Id);
		    intent.putExtra("now_price",video_Price);
		    intent.putExtra("buyed_flag",buy_flag);
		    intent.putExtra("vip_Flg",vip_flg);
			// The cast that follows requires an Activity context. Any other Context throws
			// ClassCastException after the player has already been launched.
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
