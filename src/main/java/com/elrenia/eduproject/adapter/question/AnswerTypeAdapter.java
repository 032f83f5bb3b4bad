/*
 * Binds a list to a fastjson array of answer entries, one row per element. Each row shows the
 * entry's content, creation time and like count, plus the author's nickname and a picture loaded
 * through the shared ImageLoader. update swaps in a new array and asks the list to redraw. Rows
 * are recycled through a ViewHolder kept in each row view's tag, so inflation and view lookup
 * happen once per row view, not once per bind.
 */
package com.elrenia.eduproject.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.Globals;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnswerTypeAdapter extends BaseAdapter{


    JSONArray jsonArray;
    Context context;
    public AnswerTypeAdapter(Context context,JSONArray jsonArray){
        this.jsonArray = jsonArray;
        this.context = context;
    }
    @Override
    public int getCount() {
        // A null array counts as empty, so the list shows no rows before data arrives instead of
        // failing.
        return jsonArray==null?0:jsonArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the JSON entry; code that needs the data must
        // read the array directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the whole array reference rather than merging; passing null empties the list, and
     * notifyDataSetChanged makes the list call getCount and getView again.
     */
    public void update(JSONArray jsonArray){
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // resolved against the list at inflation time.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_answeradapter,null);
            viewHolder.yh_imge = (ImageView)convertView.findViewById(R.id.yh_imge);
            viewHolder.yh_num = (TextView)convertView.findViewById(R.id.yh_num);
            viewHolder.yh_name = (TextView)convertView.findViewById(R.id.yh_name);
            viewHolder.yh_time = (TextView)convertView.findViewById(R.id.yh_time);
            viewHolder.yh_content = (TextView)convertView.findViewById(R.id.yh_content);
            // The holder stored in the tag is what the else branch reads back when the list hands
            // this view in again for another position.
            convertView.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder)convertView.getTag();
        }
        // A missing userInfo leaves the name empty and no picture found. A malformed entry is
        // caught and logged; fields set before the failure keep their new values, later ones keep
        // whatever the recycled view last showed.
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            String content = jsonObject.getString("content");
            String create_time = jsonObject.getString("create_time");
            String like_num = jsonObject.getString("like_num");
            JSONObject userInfo = jsonObject.getJSONObject("userInfo");
            if (userInfo == null) userInfo = new JSONObject();
            String img_url = userInfo.getString("img_url");
            // Image paths in the entry are relative; the shared host prefix turns them into the
            // full address that ImageLoader loads asynchronously with the shared display options.
            img_url = Globals.IMGHOST+img_url;
            ImageLoader.getInstance().displayImage(img_url, viewHolder.yh_imge,Globals.picOptions);
            String nick_name = userInfo.getString("nick_name");
            viewHolder.yh_name.setText(nick_name);
            // like_num is read as a string, so it is shown exactly as the JSON gives it, e.g. 12
            // becomes "12", with no number formatting.
            viewHolder.yh_num.setText(like_num);
            viewHolder.yh_time.setText(create_time);
            viewHolder.yh_content.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }
    /**
     * Caches the five child views of one row so a recycled row skips findViewById.
     */
    class ViewHolder{
        ImageView yh_imge;
        TextView yh_name;
        TextView yh_num;
        TextView yh_time;
        TextView yh_content;
    }
}
