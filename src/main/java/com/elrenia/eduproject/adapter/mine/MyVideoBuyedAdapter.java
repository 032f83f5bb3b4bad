/*
 * Shows a JSON array of course entries as list rows and opens the video player for the tapped row.
 * getView reuses row views through a ViewHolder kept as the view's tag. It fills the thumbnail,
 * VIP badge, title, teacher and duration from the JSON object at that position, then attaches a
 * listener holding that row's values. The purchase flag sent to the player comes from the
 * constructor and is the same for every row. updateData swaps the whole array and refreshes the
 * list.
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

public class MyVideoBuyedAdapter extends BaseAdapter{
	Context context;
	JSONArray array;
	/**
	 * Sent unchanged to the player as "buyed_flag" for every row; no row's JSON can change it.
	 */
	int buy_flag ;
	public MyVideoBuyedAdapter(Context context,JSONArray array,int buy_flag){
		this.context=context;
		this.array=array;
		this.buy_flag=buy_flag;
	}
	/**
	 * A null array gives zero rows instead of a failure. An array of three objects gives positions
	 * 0 to 2, and getView indexes the array with that position directly.
	 */
	@Override
	public int getCount() {
		return array==null?0:array.size();
	}
	/**
	 * Returns the position boxed as an Integer, not the JSON object, so getItem never yields
	 * course data.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the backing array and asks the list to rebind. Passing null empties the list
	 * through getCount.
	 */
	public void updateData( JSONArray array){
		this.array=array;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			 convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_buyedvipvideo, null);
			 holder.buyed_imge=(ImageView) convertView.findViewById(R.id.buyed_imge);
			 holder.buyed_vip=(ImageView) convertView.findViewById(R.id.buyed_vip);
			 holder.buyed_title=(TextView) convertView.findViewById(R.id.buyed_title);
			 holder.buyed_teacher=(TextView) convertView.findViewById(R.id.buyed_teacher);
			 holder.buyed_time=(TextView) convertView.findViewById(R.id.buyed_time);
			 convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		 // The host prefix is joined to pic_url with no separator, so a pic_url of "a.jpg" becomes
		 // IMGHOST followed directly by "a.jpg".
		 String pic_Url=Globals.IMGHOST;
		 JSONObject jsonobj=array.getJSONObject(position);
		 String cou_pic=pic_Url+jsonobj.getString("pic_url");
		 ImageLoader.getInstance().displayImage(cou_pic, holder.buyed_imge, Globals.picOptions);
		 String cou_name=jsonobj.getString("cou_name");
		 String tea_name=jsonobj.getString("tea_name");
		 String course_time=jsonobj.getString("cou_time");
		 // fastjson's getIntValue yields 0 for a missing key, so a row without cou_vip or
		 // now_price shows no badge and sends a price of 0.
		 int vip_flg=jsonobj.getIntValue("cou_vip");
		 String vaCouId=jsonobj.getString("cou_id");
		 String video_Url=jsonobj.getString("file_url");
		 int video_Price=jsonobj.getIntValue("now_price");
		 if(vip_flg==1){
			 // Every bind sets the badge either way, so a recycled
			 // row never keeps the previous row's badge.
			 holder.buyed_vip.setVisibility(View.VISIBLE);
		 }else{
			 holder.buyed_vip.setVisibility(View.GONE);
		 }
		 holder.buyed_title.setText(cou_name);
		 holder.buyed_teacher.setText("讲师："+tea_name);
		 holder.buyed_time.setText("课时时长:"+course_time);
		 // A new listener replaces the one from whatever row last used this recycled view, so a
		 // tap opens the course now shown.
		 convertView.setOnClickListener(new MyOnclickListener(buy_flag,vip_flg,vaCouId,video_Url,video_Price));
		return convertView;
	}
	class ViewHolder{
		ImageView buyed_imge;
		ImageView buyed_vip;
		TextView buyed_title;
		TextView buyed_teacher;
		TextView buyed_time;
	}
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
			// The cast requires the adapter's context to be an Activity. With any other Context,
			// the player still starts, and then this line throws ClassCastException.
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
}
