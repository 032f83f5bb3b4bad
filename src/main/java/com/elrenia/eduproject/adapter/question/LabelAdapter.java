/*
 * Fills a list with question entries from a fastjson array. Each row shows the question text. When
 * the entry carries a nested "zxhd" object, the row also shows a block with that object's content
 * and like count; otherwise the block is set to GONE so it takes no space. Rows reuse views
 * through a ViewHolder kept in the row's tag, and the array is fixed at construction because no
 * method replaces it.
 */
package com.elrenia.eduproject.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;

public class LabelAdapter extends BaseAdapter {
    JSONArray array;
    Context context;

    public LabelAdapter(Context context,JSONArray array){
        this.array = array;
        this.context = context;

    }
    @Override
    public int getCount() {
        // A null array yields zero rows, so getView is never called for it.
        return array == null?0:array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the JSON entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_label, null);
            viewHolder.tag_srwt_name = (TextView) convertView.findViewById(R.id.tag_srwt_name);
            viewHolder.tag_srwt_num = (TextView) convertView.findViewById(R.id.tag_srwt_num);
            viewHolder.tag_srwt_content = (TextView) convertView.findViewById(R.id.tag_srwt_content);
            viewHolder.tag_srwt_relayout = (RelativeLayout)convertView.findViewById(R.id.tag_srwt_relayout);

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position indexes the array directly; getCount keeps it inside the array's range.
        JSONObject jsonObject = array.getJSONObject(position);
        String content = jsonObject.getString("content");
        String create_time = jsonObject.getString("create_time");
        String wt_id = jsonObject.getString("wt_id");
        viewHolder.tag_srwt_name.setText(content);
        // Visibility is set in both branches because the row view may be recycled from an entry of
        // the other kind. Setting only one side would leave a stale block shown or hidden.
        final JSONObject zxjytg = jsonObject.getJSONObject("zxhd");
        if(zxjytg == null){
            viewHolder.tag_srwt_relayout.setVisibility(View.GONE);
        }else{
            viewHolder.tag_srwt_relayout.setVisibility(View.VISIBLE);
            String   content_hd = zxjytg.getString("content");
            String   like_num_hd = zxjytg.getString("like_num");
            String   img_url_hd = zxjytg.getString("img_url");
            String nick_name_hd = zxjytg.getString("nick_name");
            String   sex_hd = zxjytg.getString("sex");
            String   signature_hd = zxjytg.getString("signature");
            // Only the block's content and like count reach the row's views.
            viewHolder.tag_srwt_content.setText(content_hd);
            viewHolder.tag_srwt_num.setText(like_num_hd);
        }

        return convertView;
    }
    /**
     * Holds the row's three text views and the layout wrapping the nested block, so visibility can
     * be toggled as one unit.
     */
    private class ViewHolder {
        TextView tag_srwt_name;
        TextView tag_srwt_num;
        TextView tag_srwt_content;
        RelativeLayout tag_srwt_relayout;
    }
}
