/*
 * Binds a fastjson array of role records to grid cells, each showing an image loaded from
 * Globals.IMGHOST plus the record's pro_img path, a name and an intro. getView reuses cells
 * through a ViewHolder kept in the view's tag. On every bind it attaches a fresh click listener
 * that captures the row's id, its whole JSON object, the adapter's type and the hastm flag. The
 * listener routes by type to ConsultantActivity or ResultActivity, or shows a toast, with a
 * left-push transition when it navigates. The Context passed in must be an Activity, because each
 * navigation casts it to call overridePendingTransition.
 */
package com.elrenia.eduproject.adapter.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.study.ConsultantActivity;
import com.elrenia.eduproject.activity.study.ResultActivity;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.EqualImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoleGridViewAdapter extends BaseAdapter {

	Context context;
	JSONArray jsonArray;
	/**
	 * Chooses what a click does: 0 and 3 open ConsultantActivity, 1 opens ResultActivity or shows
	 * a toast, and any other value makes clicks do nothing.
	 */
	private int type;

	public RoleGridViewAdapter(Context context, JSONArray jsonArray, int type) {
		this.context = context;
		this.jsonArray = jsonArray;
		this.type = type;

	}

	@Override
	public int getCount() {
		return jsonArray == null ? 0 : jsonArray.size();
	}

	@Override
	public Object getItem(int position) {

		return jsonArray.get(position);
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
			convertView = View.inflate(context, R.layout.activity_rolegrid, null);
			holder.container = (LinearLayout) convertView.findViewById(R.id.container);
			holder.role_text1 = (TextView) convertView.findViewById(R.id.role_text1);
			holder.role_text2 = (TextView) convertView.findViewById(R.id.role_text2);
			holder.img = (EqualImage) convertView.findViewById(R.id.role_img);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject object = jsonArray.getJSONObject(position);

		String pro_Id = object.getString("pro_id");
		String imgeUrl = Globals.IMGHOST + object.getString("pro_img");
		System.out.println("图片地址" + imgeUrl);
		String pro_Intro = object.getString("pro_intro");
		String pro_Name = object.getString("pro_name");
		// getIntValue yields 0 when the key is absent, so under type 1 a record without hastm
		// behaves like hastm 0 and shows the toast.
		int hastm = object.getIntValue("hastm");
		ImageLoader.getInstance().displayImage(imgeUrl, holder.img, Globals.picOptions);
		holder.role_text1.setText(pro_Name);
		holder.role_text2.setText(pro_Intro);
		// A new listener is set on every bind so a recycled cell never keeps the previous row's id
		// or object.
		convertView.setOnClickListener(new MyOnClickListener(pro_Id, object, type, hastm));
		return convertView;
	}

	class ViewHolder {
		LinearLayout container;
		EqualImage img;
		TextView role_text1;
		TextView role_text2;

	}

	private class MyOnClickListener implements View.OnClickListener {
		String pro_Id;
		JSONObject object;
		int type, hastm;

		public MyOnClickListener(String pro_Id, JSONObject object, int type, int hastm) {
			this.pro_Id = pro_Id;
			this.object = object;
			this.type = type;
			this.hastm = hastm;
		}

		@Override
		public void onClick(View arg0) {

			 Intent intent=new Intent();	 
			if(type==0){
				// Type 0 passes the whole record as a JSON string plus the id as a separate extra;
				// type 3 below sends only the record.
				intent.putExtra("roleBean", object.toJSONString());
				intent.putExtra("pro_Id", pro_Id);	
				intent.setClass(context, ConsultantActivity.class);
		             context.startActivity(intent);
		            ((Activity) context).overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
			}else if(type==1){
				
				// Only the values 1 and 0 are handled, so any other hastm value makes the click a
				// no-op.
				if(hastm==1){				                 
					 intent.putExtra("pro_Id", pro_Id);
					 intent.setClass(context, ResultActivity.class);
		       context.startActivity(intent);
		      ((Activity)context).overridePendingTransition(R.anim.push_left_in,
	         R.anim.push_left_out);
				}
				if(hastm==0){
				    CustomerToast.showToast(context, "题库正在更新中");
					
				}
				
			}else if(type==3){
				intent.putExtra("roleBean", object.toJSONString());
				intent.setClass(context, ConsultantActivity.class);
		       context.startActivity(intent);
		       ((Activity) context).overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
			}
			
		}

	}
}
