/*
 * Lists notification messages with their content and time. Tapping a row puts only that row's
 * xx_id in a Bundle and opens MessageDetailsActivity with a slide-in animation, so the details
 * screen receives the id and no message text.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.MessageDetailsActivity;

/**
 *消息通知
 */
public class MessageNoticeAdapter extends BaseAdapter
{
	Context context;
	JSONArray dataJsonArray;

	public MessageNoticeAdapter(Context context, JSONArray dataJsonArray) {
		this.context=context;
		this.dataJsonArray=dataJsonArray;
	}

	@Override
	public int getCount()
	{
		// A null array is treated as empty.
		return dataJsonArray==null?0:dataJsonArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup)
	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater
					.from(context).inflate(
							R.layout.adapter_message_notice,
							null);
			holder.message_txt = (TextView) convertView.findViewById(R.id.message_txt);
			holder.message_time=(TextView) convertView.findViewById(R.id.message_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject object=dataJsonArray.getJSONObject(position);

		String xxcontent=object.getString("xxcontent");//消息内容
		String xxtime=object.getString("xxtime");//消息时间
		String xx_id=object.getString("xx_id");

		holder.message_txt.setText(xxcontent);
		holder.message_time.setText(xxtime);

		// A listener is made on each bind, so the id stays matched to the row a recycled view
		// currently shows.
		convertView.setOnClickListener(new MyOnClickListener(xx_id));

		return convertView;
	}
	class MyOnClickListener implements View.OnClickListener
	{

	    String xx_id;
        public MyOnClickListener(String xx_id) {
           this.xx_id=xx_id;
        }
        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putString("xx_id",xx_id);
            Intent intent=new Intent(context, MessageDetailsActivity.class);
            intent.putExtras(bundle);
            // context must be an Activity, both for the cast that follows and because Android
            // rejects startActivity from a non-Activity context unless the intent has the new-task
            // flag.
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }
	class ViewHolder
	{
		/**
		 * Cached on each row view through setTag, so rebinding skips the view lookups.
		 */
		TextView message_time,message_txt;
	}
}
