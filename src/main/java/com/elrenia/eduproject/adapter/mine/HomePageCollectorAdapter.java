/*
 * Lists collected questions with their text, follow count, answer count and collection time.
 * Tapping a row's cancel text removes the row from the array at once and then posts a
 * saveORDelUserAction request with the row's user_id, obj_id and action type 1. mHandler turns the
 * reply into a toast. Each row's binding sits inside a try block, so a malformed entry is logged
 * instead of stopping the list.
 */
package com.elrenia.eduproject.adapter.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

/**
 * 首页问题收藏页面
 */

public class HomePageCollectorAdapter extends BaseAdapter {
    Context mContext;

    JSONArray array;

    public HomePageCollectorAdapter(Context mContext, JSONArray array) {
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

    public void updateData(JSONArray arrayData) {
        this.array = arrayData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater
                    .from(mContext).inflate(
                            R.layout.listview_homepage_collection_item,
                            null);


            holder.colltion_name = (TextView) convertView.findViewById(R.id.colltion_name);//问题描述
            holder.colltion_cancle = (TextView) convertView.findViewById(R.id.colltion_cancle);//取消收藏
            holder.colltion_gz = (TextView) convertView.findViewById(R.id.colltion_gz);//问题关注度
            holder.colltion_hd = (TextView) convertView.findViewById(R.id.colltion_hd);//问题回复数
            holder.colltion_time = (TextView) convertView.findViewById(R.id.colltion_time);//时间
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while reading this row or setting its views is printed and swallowed, so
        // one bad entry does not stop the other rows from drawing.
        try {
            JSONObject objectData = array.getJSONObject(position);
            String content = objectData.getString("content");
            String count_num = objectData.getString("count_num");
            String action_time = objectData.getString("action_time");
            String hdcount=objectData.getString("hdcount");
            String obj_id=objectData.getString("obj_id");
            String user_id=objectData.getString("user_id");


            // An empty or missing hdcount is shown as zero: "" gives "0人回答", while "5" gives
            // "5人回答".
            if ((hdcount != null)&&(!hdcount.equals(""))){
                holder.colltion_hd.setText(hdcount+"人回答");
            }else {
                holder.colltion_hd.setText("0"+"人回答");
            }



            holder.colltion_name.setText(content);
            holder.colltion_gz.setText(count_num + "关注");
            holder.colltion_time.setText(action_time);


            // This is set last inside the try, so it is reached only when the row's fields were
            // read and shown without an exception.
            holder.colltion_cancle.setOnClickListener(new MyCollection(user_id,obj_id,position,objectData));
        } catch (Exception e) {
            e.printStackTrace();
        }



        return convertView;
    }
    /**
     * Handles the WebServiceUtil reply: what 1 carries a JSON response whose delFlag and result
     * strings choose the toast, and any other what shows the raw response text.
     */
    Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String respond=msg.obj.toString();
            switch (msg.what){
                case 1:
                    JSONObject object=JSONObject.parseObject(respond);
                    String delFlag= object.getString("delFlag");
                    String result= object.getString("result");
                    System.out.println("result"+result);
                    // Only delFlag "false" together with result "true" counts as a saved
                    // collection; every other combination, such as delFlag "true", shows the
                    // cancelled message, and both keys must be present because equals is called on
                    // them.
                    if(delFlag.equals("false")&&result.equals("true")){
                        CustomerToast.showToast(mContext,"收藏成功");
                    }else {
                        CustomerToast.showToast(mContext,"取消收藏");
                    }
                    break;
                default:
                    CustomerToast.showToast(mContext,respond);
                    break;
            }

        }
    };

    private void requestData(String user_id,String obj_id) {

        // Every request from this adapter sends action_type 1, and the reply's delFlag tells the
        // handler which way it went.
        int eCode=1;
        String url="/zxjyService/call.nut";
        JSONObject requestJson=new JSONObject();
        JSONObject parmsJson=new JSONObject();
        parmsJson.put("user_id",user_id);
        parmsJson.put("obj_id",obj_id);
        parmsJson.put("action_type",eCode);
        requestJson.put("ACTION_NAME","appBiz.saveORDelUserAction#saveORDelUserAction");
        requestJson.put("ACTION_INFO",parmsJson);

        //给出活动的websrevice
        WebServiceUtil untils=new WebServiceUtil((Activity)mContext,mHandler);
        //设置dialog
        untils.setDialogEnable(true, (Activity) mContext);
        //调用异步请求方法
        untils.doStartWebServicerequestWebService(url, requestJson.toString(), true);
    }


    class MyCollection implements View.OnClickListener{
        String user_id;
        String obj_id;
        int index;
        JSONObject objectData;

        public MyCollection(String user_id,String obj_id,int position,JSONObject objectData) {
            this.user_id=user_id;
            this.obj_id=obj_id;
            this.index=position;
            this.objectData=objectData;

        }

        @Override
        public void onClick(View arg0) {
            // The row is dropped locally before the request is sent, using the index captured at
            // bind time, so the list changes whatever the request's outcome.
            array.remove(index);
            updateData(array);

            requestData(user_id,obj_id);



        }
    }

    class ViewHolder {
        TextView colltion_cancle, colltion_name, colltion_gz, colltion_hd, colltion_time;

    }

}
