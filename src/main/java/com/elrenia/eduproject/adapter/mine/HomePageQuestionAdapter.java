/*
 * Displays the user's own questions from a JSON array: the question text, a follow figure from
 * sc_flag, the answer count from count_num and the creation time. Rows have no click handling in
 * this adapter. update swaps in a new array and refreshes the list.
 */
package com.elrenia.eduproject.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;

/**
 * 首页 问题
 */
public class HomePageQuestionAdapter extends BaseAdapter {

private Context mContext;

    JSONArray array;

    public HomePageQuestionAdapter(Context mContext, JSONArray array) {
        this.mContext = mContext;
        this.array = array;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty.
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

    public void update(JSONArray array){
        this.array=array;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {

        Viewholder holder = null;
        if (convertView == null) {
            holder = new Viewholder();

            convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.listview_homepage_question_item,
                            null);


            holder.wt_name = (TextView) convertView.findViewById(R.id.wt_name);
            holder.wt_cancle = (TextView) convertView.findViewById(R.id.wt_cancle);
            holder.wt_gz = (TextView) convertView.findViewById(R.id.wt_gz);
            holder.wt_hd = (TextView) convertView.findViewById(R.id.wt_hd);
            holder.wt_time = (TextView) convertView.findViewById(R.id.wt_time);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }


        // The row is read from the current array on every bind, so after update the same recycled
        // views show the new data.
        JSONObject objectData = array.getJSONObject(position);
        String content = objectData.getString("content");
        String sc_flag = objectData.getString("sc_flag");
        String create_time = objectData.getString("create_time");
        String hdNum=objectData.getString("count_num");

        holder.wt_name.setText(content);
        // For example, sc_flag "3" gives "3关注" and count_num "7" gives "7人回答"; a missing key
        // prints as "null".
        holder.wt_gz.setText(sc_flag+"关注");
        holder.wt_hd.setText(hdNum+"人回答");
        holder.wt_time.setText(create_time);

        return convertView;
    }
    class Viewholder  {
        /**
         * Holds the row's views so that recycled rows skip the findViewById lookups.
         */
        TextView wt_cancle,wt_hd,wt_name,wt_time,wt_gz;
    }
}
