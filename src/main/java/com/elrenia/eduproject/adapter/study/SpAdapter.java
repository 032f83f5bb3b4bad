/*
 * Lists courses from a JSON array as cards with a cover image, a title, a teacher line and a
 * learner count, reusing views through a ViewHolder kept in the tag. Each bind attaches a listener
 * that captures the course id and video URL. A click opens PlayerActivity with a left-push
 * transition. The Context must be an Activity, because the transition call casts it.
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

public class SpAdapter extends BaseAdapter {

	Context context;

	JSONArray array;

	public SpAdapter(Context context, JSONArray array) {
		this.array = array;
		this.context = context;
	}

	@Override
	public int getCount() {

		return array == null ? 0 : array.size();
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
	public View getView(int position, View convertView, ViewGroup parentGroup) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_sp, null);
			holder.sp_imge = (ScaleImageView) convertView.findViewById(R.id.sp_imge);
			holder.sp_text = (TextView) convertView.findViewById(R.id.sp_text);
			holder.sp_text2 = (TextView) convertView.findViewById(R.id.sp_text2);
			holder.sp_text3 = (TextView) convertView.findViewById(R.id.sp_text3);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		// Applied on every bind, recycled views included, before the image is loaded into the
		// view.
		holder.sp_imge.setBound(true, 42, 25);
		JSONObject obj = array.getJSONObject(position);

		// 图片
		String ImgUrl = Globals.IMGHOST + obj.getString("pic_url");
		// The image URL is IMGHOST joined with pic_url by plain concatenation, with no separator
		// added between them.
		ImageLoader.getInstance().displayImage(ImgUrl, holder.sp_imge, Globals.picOptions);
		// 标题
		String cou_name = obj.getString("cou_name");
		// 讲师名称
		String tea_name = obj.getString("tea_name");
		// 在学人数
		String play_count = obj.getString("play_count");
		// 课程id
		String cou_id = obj.getString("cou_id");
		
		
		//视频地址
		String vId_Url=obj.getString("file_url");
		System.out.println("JJJJJJJJJJJJJJJJJJ"+vId_Url);
		//上课时间
		String cou_time=obj.getString("cou_time");

       
		// 设置
		holder.sp_text.setText(cou_name);
		holder.sp_text2.setText("讲师:" + tea_name);
		// play_count is used as a string, so a record without it shows "null" in front of the
		// suffix.
		holder.sp_text3.setText(play_count + "人在学");

		// A new listener on every bind keeps a recycled card from opening the previous course.
		convertView.setOnClickListener(new MyOnClickListener(cou_id,cou_time,cou_name,vId_Url));

		return convertView;
	}

	private class ViewHolder {
		ScaleImageView sp_imge;
		TextView sp_text, sp_text4, sp_text2, sp_text3;
	}

	/*
	 * 跳转视频界面
	 */
	private class MyOnClickListener implements View.OnClickListener {

		/**
		 * Always false in this class; it is sent as the IsShow extra.
		 */
		boolean isShow = false;
		String cou_id;
		String cou_time,cou_name,vId_Url;
		public MyOnClickListener(String cou_id,String cou_time,String cou_name,String vId_Url) {
			this.cou_id = cou_id;
			this.cou_time=cou_time;
			this.cou_name=cou_name;
			this.vId_Url=vId_Url;
		}

		@Override
		public void onClick(View arg0) {
			// The intent carries three extras: video_url, IsShow and Cou_Id.
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.putExtra("video_url", vId_Url);
			intent.putExtra("IsShow", isShow);		
			intent.putExtra("Cou_Id", cou_id);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

}
