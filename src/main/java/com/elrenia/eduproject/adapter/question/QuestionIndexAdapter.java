/*
 * Lists questions from a fastjson array and makes each row an entry point to two screens. Tapping
 * the question text opens AnswerTypeActivity with the question id under "Wt_id". Tapping the
 * nested "zxhd" block, shown only when the entry has one, opens DiamondTypeActivity with the same
 * id and the whole block serialised under "Json". Both launches cast the context to Activity to
 * apply a left-push transition, so the adapter needs an Activity context. Rows reuse views through
 * a ViewHolder in the row tag.
 */
package com.elrenia.eduproject.adapter.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.questions.AnswerTypeActivity;
import com.elrenia.eduproject.activity.questions.DiamondTypeActivity;

public class QuestionIndexAdapter extends BaseAdapter {


    Context mContext;
    JSONArray array;
    public QuestionIndexAdapter(Context mContext,JSONArray array){
        this.mContext=mContext;
        this.array = array;

    }

    @Override
    public int getCount() {

        // A null array yields zero rows.
        return array==null?0:array.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the entry.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_question_index_item, null);
            viewHolder.qes_txt = (TextView)convertView.findViewById(R.id.ques_text);
            viewHolder.num_text = (TextView)convertView.findViewById(R.id.num_text);
            viewHolder.content_text = (TextView)convertView.findViewById(R.id.content_text);
            viewHolder.ques_relayout = (RelativeLayout)convertView.findViewById(R.id.ques_relayout);

            convertView.setTag(viewHolder);
        }else{

            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The position indexes the array directly; getCount bounds it.
        JSONObject jsonObject =array.getJSONObject(position);

        String content = jsonObject.getString("content");
        String create_time = jsonObject.getString("create_time");
        String wt_id = jsonObject.getString("wt_id");
         viewHolder.qes_txt.setText(content);
        final JSONObject zxjytg = jsonObject.getJSONObject("zxhd");
        // GONE in one branch and VISIBLE in the other, because a recycled row may have shown or
        // hidden the block for an earlier entry.
        if(zxjytg == null){
            viewHolder.ques_relayout.setVisibility(View.GONE);
        }else{
            viewHolder.ques_relayout.setVisibility(View.VISIBLE);
            String   content_hd = zxjytg.getString("content");
            String   like_num_hd = zxjytg.getString("like_num");
            String   img_url_hd = zxjytg.getString("img_url");
            String nick_name_hd = zxjytg.getString("nick_name");
            String   sex_hd = zxjytg.getString("sex");
            String   signature_hd = zxjytg.getString("signature");
            viewHolder.content_text.setText(content_hd);

            viewHolder.num_text.setText(like_num_hd);

            // A fresh listener per bind replaces the one from the view's previous use, so a
            // recycled row opens the current entry rather than an old one.
            viewHolder.ques_relayout.setOnClickListener(new MyHdOnclickListener(wt_id,zxjytg));
        }

        // Rebuilt on every bind for the same reason, capturing this row's wt_id.
        viewHolder.qes_txt.setOnClickListener(new MyOnClickListener(wt_id));
        return convertView;
    }

    /**
     * Opens the answer screen for one question; wt_id is fixed when the row is bound, not when it
     * is clicked.
     */
    private class MyOnClickListener implements View.OnClickListener {

        String wt_id ;
        public MyOnClickListener(String wt_id){
            this.wt_id = wt_id;
        }
        @Override
        public void onClick(View view) {
            Bundle bd = new Bundle();
            bd.putString("Wt_id",wt_id);
            Intent in = new Intent();
            in.putExtras(bd);
            in.setClass(mContext, AnswerTypeActivity.class);
            // overridePendingTransition is called right after startActivity so the push animation
            // applies to this launch.
            mContext.startActivity(in);

            ( (Activity)mContext).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

        }
    }


    /**
     * Keeps the block object by reference and serialises it only when clicked.
     */
    class MyHdOnclickListener implements View.OnClickListener {
        String wt_id ;
        JSONObject objectData;
        public MyHdOnclickListener(String wt_id,JSONObject object){
            this.wt_id = wt_id;
            this.objectData = object;
        }
        @Override
        public void onClick(View view) {
            Bundle bd = new Bundle();
            Intent in = new Intent();
            // toString on a fastjson object gives its JSON text, so the block travels as a string
            // extra and must be parsed again by the receiving screen.
            bd.putString("Json", objectData.toString());
            bd.putString("Wt_id", wt_id);
            in.putExtras(bd);
            in.setClass(mContext, DiamondTypeActivity.class);
            mContext.startActivity(in);

            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Holds the question text, the block's two text views and the block's layout for one row.
     */
    private class ViewHolder{
        TextView qes_txt;
        TextView num_text;
        TextView content_text;
        RelativeLayout ques_relayout;

    }
}
