/*
 * Shows a list of course entries from a JSON array, one text row each, and colours the row whose
 * cou_id matches mvs_Id with top_color while all other rows are black. A click on a row records
 * its index and id through setPosition and setMvs_Id, and each of these asks for a redraw. The
 * click then hands the row's file_url, buy_flag and cou_vip to the OnChangePlayerClick callback,
 * if one was set. The position and mvs_Id fields are shared by the click listener, getView and
 * outside callers, so getPosition reports the row last clicked or last drawn as current.
 */
package com.elrenia.eduproject.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;

/**
 * 视频目录
 */
public class MediaDirAdapter extends BaseAdapter
{
	Context mContext;
	JSONArray jsonArray;
	/**
	 * Id of the entry drawn as current; getView compares each row's cou_id with it, so a null
	 * value matches no row.
	 */
	String mvs_Id;


	/**
	 * Index of the current row, starting at 0; it is written both by clicks and by getView when it
	 * draws the row that matches mvs_Id.
	 */
	int position;

	public MediaDirAdapter(Context mContext, JSONArray jsonArray, String mvs_Id) {

		this.mContext = mContext;
		this.jsonArray = jsonArray;
		this.mvs_Id=mvs_Id;

	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows no rows until update supplies data.
		return  jsonArray==null?0:jsonArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the JSON entry; row data is read straight from
		// jsonArray.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setMvs_Id(String mvs_Id) {

		this.mvs_Id = mvs_Id;
		notifyDataSetChanged();
	}

	public void setPosition(int position) {

		this.position = position;
		notifyDataSetChanged();
	}

	public int getPosition(){
		return position;
	}

	public void update(JSONArray array){
		this.jsonArray=array;
		notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_mediadir, null);
			holder.txt = (TextView) convertView.findViewById(R.id.media_dir_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the row from the current array on every bind, so after update replaces the array,
		// recycled views show the new entries.
		JSONObject objectData = jsonArray.getJSONObject(position);
		String cou_name = objectData.getString("cou_name");
		String file_url = objectData.getString("file_url");
		String cou_id=objectData.getString("cou_id");
		int buy_flag = objectData.getIntValue("buy_flag");
		/**
		 * 是否vip
		 */
		int cou_vip = objectData.getIntValue("cou_vip");
		holder.txt.setText(cou_name);


		//当前播放项的位置
		if (cou_id.equals(mvs_Id)){
			// Keeps position in step with the highlighted row, so getPosition reports the playing
			// item after a redraw; set without a redraw of its own, which getView must not start.
			this.position = position;
			holder.txt.setTextColor(mContext.getResources().getColor(R.color.top_color));
		}else{
			holder.txt.setTextColor(mContext.getResources().getColor(R.color.black));
		}

		// A new listener is made on each bind and captures this row's values, so a recycled view
		// never fires with the data of the row it showed before.
		convertView.setOnClickListener(new MyOnclickListener(file_url,cou_id,position,buy_flag,cou_vip));

		return convertView;
	}

	//播放项的点击事件
	class MyOnclickListener implements View.OnClickListener {

		String  Vid_url,Id;
		int position,cou_vip;
		int buy_flag;
		public MyOnclickListener(String Vid_url,String cou_id, int position,int buy_flag,int cou_vip) {
			this.Id=cou_id;
			this.Vid_url=Vid_url;
			this.position=position;
			//是否是vip
			this.cou_vip=cou_vip;
			//是否已付费
			this.buy_flag=buy_flag;

		}
		@Override
		public void onClick(View arg0) {

			// Both setters call notifyDataSetChanged, so the clicked row is highlighted on the
			// next redraw before the player callback runs.
			setPosition(position);
			setMvs_Id(Id);




			if(null!=onChangePlayerClick)
			onChangePlayerClick.play(position,Vid_url,buy_flag,cou_vip);
		}
	}

	class ViewHolder{
		TextView txt;
	}
	/**
	 * Stays null until setOnChangePlayerClick is called; until then a click only moves the
	 * highlight.
	 */
	OnChangePlayerClick onChangePlayerClick;
	public void setOnChangePlayerClick(OnChangePlayerClick onChangePlayerClick) {
		this.onChangePlayerClick = onChangePlayerClick;
	}

	public  interface OnChangePlayerClick{
		/**
		 * Receives the row index, the file_url, and buy_flag and cou_vip as read by fastjson's
		 * getIntValue, which gives 0 when the key is missing.
		 */
		void play(int position,String videoUrl,int buyFlag,int vip);
	}
}
