/*
 * Shows the user's answers; each row pairs the answer text and like count with the parent
 * question's content and comment count, read from the nested zbwt object. Tapping a row's cancel
 * icon removes the row from the local array and redraws first, then sends a deleteHd request for
 * its hd_id through WebServiceUtil, with dHandler as the reply handler. The array is changed in
 * place, so a caller that passed it in also sees the removal.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

/**
 *回答
 */
public class HomePageAnswerAdapter extends BaseAdapter
{
private Context mContext;

	
	JSONArray array;
	public HomePageAnswerAdapter(Context mContext, JSONArray arrayData) {
		this.mContext=mContext;
		this.array=arrayData;
	}
	@Override
	public int getCount()
	{
		// A null array is treated as empty.
		return array==null?0:array.size();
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


	public void updateData(JSONArray arrayData){
        this.array=arrayData;
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup group)
	{
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater
					.from(mContext).inflate(
							R.layout.listview_homepage_answer_item,
							null);

			holder.hd_txt = (TextView) convertView.findViewById(R.id.hd_txt);
			holder.hd_code=(TextView) convertView.findViewById(R.id.hd_code);
			holder.hd_content=(TextView) convertView.findViewById(R.id.hd_content);
			holder.hd_pl=(TextView) convertView.findViewById(R.id.hd_pl);
			holder.hd_cancle = (ImageView) convertView.findViewById(R.id.hd_cancle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject objectData=array.getJSONObject(position);
		String content=objectData.getString("content");//回答的描述
		String like_num=objectData.getString("like_num");//赞了xx
		String hd_id=objectData.getString("hd_id");
        // Each answer must carry a zbwt object, because the question text and comment count come
        // from it and not from the answer itself.
        JSONObject object=objectData.getJSONObject("zbwt");
        String wtcontent=object.getString("content");	//问题描述
		String count_num=object.getString("count_num");//评论数

		holder.hd_txt.setText(content);
		// The values are joined as strings, so a missing count_num prints as "null人评论"; for
		// example, "4" gives "4人评论".
		holder.hd_pl.setText(count_num+"人评论");
		holder.hd_code.setText(like_num);//赞了xx
		holder.hd_content.setText(wtcontent);


		// The position is captured at bind time; the refresh after each removal rebinds the
		// visible rows, so their listeners get the shifted indices.
		holder.hd_cancle.setOnClickListener(new MyonclickListener(position,hd_id));



		return convertView;
	}
	/**
	 * Reply handler given to WebServiceUtil; msg.what selects the case, and msg.obj must be
	 * non-null because toString is called on it first.
	 */
	Handler dHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			String respond=msg.obj.toString();

			switch (msg.what){
				case 1:

					break;
			}
		}
	};

    /**
     * Builds the request envelope: ACTION_NAME names the server action and ACTION_INFO carries its
     * parameters, here only hd_id, sent as JSON text to the service path.
     */
    private void requsetData(String hd_id) {
        String dataFile_name="/zxjyService/call.nut";


        //请求参数
        JSONObject infoJson=new JSONObject();
        infoJson.put("hd_id",hd_id);
        JSONObject requestJson=new JSONObject();
        requestJson.put("ACTION_NAME","sqlKeyBiz.saveOrUpdate#deleteHd");
        requestJson.put("ACTION_INFO",infoJson);
        // mContext is cast to Activity below, so this adapter must be built with an Activity for
        // deletes to work.
        String pamr=requestJson.toString();
        //给出活动的websrevice
        WebServiceUtil untils=new WebServiceUtil((Activity)mContext,dHandler);
        //设置dialog
        untils.setDialogEnable(true,(Activity)mContext);
        //调用异步请求方法
        untils.doStartWebServicerequestWebService(dataFile_name,pamr, true);

    }



	class MyonclickListener implements View.OnClickListener
	{
	    int index;
	    String hd_id;
        public MyonclickListener(int position,String hd_id) {
            this.index=position;
            this.hd_id=hd_id;
        }
        @Override
        public void onClick(View arg0) {
            CustomerToast.showToast(mContext,""+hd_id);
            // The row is removed from the shared array before the network call, so it disappears
            // from the list whatever the server replies.
            array.remove(index);
            updateData(array);

            //请求网络
            requsetData(hd_id);


        }

    }

	class ViewHolder
	{
		ImageView hd_cancle;
		TextView hd_txt,hd_code,hd_content,hd_pl;
	}
}
