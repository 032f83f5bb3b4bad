/*
 * Fills a grid with course cards from a fastjson array. Each card shows a cover image from the
 * shared image host, the course name and the teacher name, and opens PlayerActivity when tapped.
 * The click listener is rebuilt on every bind and carries the course id, video address, purchase
 * flag and VIP flag, sent as "Cou_Id", "video_url", "buyed_flag" and "vip_Flg". Starting the
 * player casts the context to Activity for the transition, so an Activity context is required.
 * Cells reuse views through a ViewHolder in the row tag.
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

public class AllGridAdapter extends BaseAdapter {
    Context context;
    JSONArray array;
    public AllGridAdapter(Context context,JSONArray array){
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        // A null array yields zero cells.
        return array ==null?0: array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_all_grid_adapter,null);
            viewHolder.grid_imge = (ScaleImageView)convertView.findViewById(R.id.grid_scale);
            viewHolder.grid_text = (TextView)convertView.findViewById(R.id.grid_title);
            viewHolder.grid_text2 = (TextView)convertView.findViewById(R.id.grid_techname);
            viewHolder.grid_text3 = (TextView)convertView.findViewById(R.id.grid_studynum);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder)convertView.getTag();
        }
        viewHolder.grid_imge.setBound(true, 42, 25);
        // The position indexes the array directly; getCount keeps it in range.
        JSONObject jsonObject = array.getJSONObject(position);
        System.out.println("JSONObject" + jsonObject );
        String pic_url = jsonObject.getString("pic_url");
        // The relative pic_url is joined to the shared host before loading.
        pic_url = Globals.IMGHOST+pic_url;
        ImageLoader.getInstance().displayImage(pic_url, viewHolder.grid_imge, Globals.picOptions);
        String cou_Id = jsonObject.getString("cou_id");
        String cou_Name = jsonObject.getString("cou_name");
        String cou_teacher = jsonObject.getString("cou_teacher");
        String cou_time = jsonObject.getString("cou_time");
        String pic_url_ = jsonObject.getString("pic_url");
        String vId_Url = jsonObject.getString("file_url");
        String tea_name = jsonObject.getString("tea_name");
        // getIntValue returns 0 for a missing or null key, so an entry without these flags sends 0
        // to the player instead of failing.
        int buyed_flag = jsonObject.getIntValue("buy_flag");
        int con_vip = jsonObject.getIntValue("cou_vip");
        viewHolder.grid_text.setText(cou_Name);
        viewHolder.grid_text2.setText(tea_name);
        // Rebuilding the listener on each bind keeps a recycled cell pointing at the course it now
        // shows.
        convertView.setOnClickListener(new MyOnClickListener(cou_Id,vId_Url,buyed_flag,con_vip));
        return convertView;
    }
    private class MyOnClickListener implements View.OnClickListener {
        String cou_Id;
        String vId_Url;
        int buyed_flag;
        int con_vip;
        public MyOnClickListener(String cou_Id,String vId_Url,int buyed_flag,int con_vip){
            this.cou_Id = cou_Id;
            this.vId_Url = vId_Url;
            this.buyed_flag = buyed_flag;
            this.con_vip = con_vip;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,PlayerActivity.class);
            intent.putExtra("video_url", vId_Url);
            intent.putExtra("Cou_Id", cou_Id);
            // Both flags travel as int extras, so the receiving screen has to read them as ints
            // rather than strings.
            intent.putExtra("buyed_flag",buyed_flag);
            intent.putExtra("vip_Flg",con_vip);
            context.startActivity(intent);

            ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }
    /**
     * Holds the views looked up once per cell view; the cover and two text views are written on
     * each bind.
     */
    class ViewHolder{
        TextView grid_text;
        ScaleImageView grid_imge;
        TextView grid_text2;
        TextView grid_text3;
        TextView grid_text4;
    }
}
