/*
 * Shows course entries from a fastjson array as rows with a cover image, course name, teacher and
 * learner count, and makes each row open PlayerActivity. Each bind reads the entry's fields, loads
 * the cover from the shared image host with ImageLoader, and attaches a fresh click listener. The
 * listener captures the course id, duration and video address and passes them as "video_url",
 * "Cou_Id" and "videoLength". The click handler casts the context to Activity for the transition,
 * so an Activity context is required. Rows reuse views through a ViewHolder in the row tag.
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

public class Adapter_Rm extends BaseAdapter {
    Context context;
    JSONArray array;
    public Adapter_Rm(Context context,JSONArray array){
        this.context = context;
        this.array = array;
    }
    @Override
    public int getCount() {
        // A null array yields zero rows.
        return array==null?0:array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the course entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView ==null){
            viewHolder = new ViewHolder();
            // View.inflate with a null root gives a detached row view, which the list then
            // attaches itself.
            convertView = View.inflate(context, R.layout.adapter_rm,null)  ;
            viewHolder.rm_imge= (ScaleImageView)convertView.findViewById(R.id.rm_imge);
            viewHolder.rm_text= (TextView)convertView.findViewById(R.id.rm_text);
            viewHolder.rm_text2= (TextView)convertView.findViewById(R.id.rm_text2);
            viewHolder.rm_text3= (TextView)convertView.findViewById(R.id.rm_text3);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.rm_imge.setBound(true, 42, 25);
        JSONObject jsonObject = array.getJSONObject(position);
        String pic_url = jsonObject.getString("pic_url");
        // pic_url is relative; prefixing the shared host gives the address handed to ImageLoader
        // with the shared display options.
        pic_url = Globals.IMGHOST+pic_url;
        ImageLoader.getInstance().displayImage(pic_url, viewHolder.rm_imge, Globals.picOptions);

        String cou_name= jsonObject.getString("cou_name");
        String tea_name = jsonObject.getString("tea_name");
        String play_count = jsonObject.getString("play_count");
        String cou_id = jsonObject.getString("cou_id");
        String vId_Url = jsonObject.getString("file_url");
        System.out.println("JJJJJJJJJJJJJJJJJJ" + vId_Url);
        String cou_time = jsonObject.getString("cou_time");
        viewHolder.rm_text.setText(cou_name);
        // A fixed Chinese label goes before the teacher name, and another follows the play count,
        // e.g. play_count 30 is shown as "30人在学".
        viewHolder.rm_text2.setText("讲师:"+tea_name);
        viewHolder.rm_text3.setText(play_count+"人在学");
        // A new listener is attached on every bind so that a recycled row launches the course now
        // shown in it.
        convertView.setOnClickListener(new MyOnClickListener(cou_id,cou_time,cou_name,vId_Url));
        return convertView;
    }


    /**
     * Carries one row's course values from bind time to click time.
     */
    private class MyOnClickListener implements View.OnClickListener{
        String cou_id;
        String cou_time;
        String cou_name;
        String vId_Url;
        public MyOnClickListener(String cou_id,String cou_time,String cou_name,String vId_Url){
            this.cou_id = cou_id;
            this.cou_time = cou_time;
            this.cou_name =cou_name;
            this.vId_Url = vId_Url;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,PlayerActivity.class);
            intent.putExtra("video_url", vId_Url);
            intent.putExtra("Cou_Id", cou_id);
            intent.putExtra("videoLength", cou_time);
            // The transition override must follow startActivity directly to animate this launch.
            context.startActivity(intent);

            ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        }
    }
    /**
     * Holds the cover image and the three text views bound for each row.
     */
    private class ViewHolder{
        TextView rm_;
        TextView rm_text;
        ScaleImageView rm_imge;
        TextView rm_text2;
        TextView rm_text3;

    }

}
