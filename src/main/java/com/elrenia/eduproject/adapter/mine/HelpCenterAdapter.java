/*
 * Lists help topics from a JSON array by their title field, with one TextView per row. Tapping a
 * row serializes that row's whole JSON object into a Bundle under "json" and opens BuyVipActivity
 * with a slide-in animation. The opened screen therefore receives the full entry, not an index.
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
import com.elrenia.eduproject.activity.mine.BuyVipActivity;

/**
 *帮助中心adapter
 */
public class HelpCenterAdapter extends BaseAdapter {
    Context context;
    JSONArray arrayData;
    public HelpCenterAdapter(Context context, JSONArray array) {
        this.context=context;
        this.arrayData=array;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty, so nothing is drawn until a list is supplied.
        return arrayData==null?0:arrayData.size();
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
    public View getView(int Position, View convertView, ViewGroup parentGroup) {
        HelpCenterAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(context).inflate(
                            R.layout.adapter_help_center,
                            null);
            holder.hlp_text = (TextView) convertView.findViewById(R.id.hlp_text);
            convertView.setTag(holder);
        } else {
            holder = (HelpCenterAdapter.ViewHolder) convertView.getTag();
        }

        JSONObject object=arrayData.getJSONObject(Position);
        String title=object.getString("title");

        holder.hlp_text.setText(title);


        // The listener holds this row's own object, so a recycled view always opens the entry it
        // currently shows.
        convertView.setOnClickListener(new MyOnclickListener(object));

        return convertView;
    }
    class MyOnclickListener implements View.OnClickListener
    {
        JSONObject objectData;
        public MyOnclickListener(JSONObject object){
            this.objectData=object;
        }
        @Override
        public void onClick(View arg0) {
            Bundle bd = new Bundle();
            // The object is sent as text because Bundle has no JSON type, and the receiving
            // activity reads it back from the "json" key.
            bd.putString("json",objectData.toString());
            Intent intent = new Intent(context,BuyVipActivity.class);
            intent.putExtras(bd);
            // The cast on the next statement means context must be an Activity; any other Context
            // throws ClassCastException after the activity has already been started.
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

    }

    class ViewHolder
    {
        TextView hlp_text;
    }
}
