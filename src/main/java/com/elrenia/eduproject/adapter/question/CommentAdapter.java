/*
 * Adapts a fastjson array of comment objects to list rows, keeping a ViewHolder as each row's tag
 * so that recycled rows skip the findViewById lookups. updataData swaps the whole array and
 * notifies the list, which then calls getCount and getView again against the new array. Each row
 * reads nick_name, create_time, content and img_url from its object. Images load through the
 * shared ImageLoader singleton, using the host prefix and display options from Globals.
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

/**
 * Comment rows: the commenter's head image and nickname, the time and the text. A null array
 * shows none.
 */
public class CommentAdapter extends BaseAdapter {
	Context context;
	JSONArray array;

	public CommentAdapter(Context context, JSONArray array) {
		this.context = context;
		this.array = array;
	}

	/**
	 * Keeps the given array by reference and redraws all rows.
	 */
	public void updataData(JSONArray array) {
		this.array = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_commit, null);
			holder.lable_imge = (ImageView) convertView.findViewById(R.id.lable_imge);
			holder.lable_text = (TextView) convertView.findViewById(R.id.lable_text);
			holder.lable_time = (TextView) convertView.findViewById(R.id.lable_time);
			holder.lable_content = (TextView) convertView.findViewById(R.id.lable_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject comment = array.getJSONObject(position);
		holder.lable_text.setText(comment.getString("nick_name"));
		holder.lable_time.setText(comment.getString("create_time"));
		holder.lable_content.setText(comment.getString("content"));
		String img_url = comment.getString("img_url");
		// A missing or empty img_url shows the local default icon; setting it explicitly matters
		// on a recycled row, which would otherwise keep the previous commenter's image.
		if (img_url == null || img_url.equals("")) {
			holder.lable_imge.setImageResource(R.drawable.icon_user);
		} else {
			// img_url is appended to Globals.IMGHOST, so it is expected to be a path relative to
			// that host.
			ImageLoader.getInstance().displayImage(Globals.IMGHOST + img_url, holder.lable_imge, Globals.picOptions);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView lable_imge;
		TextView lable_text, lable_time, lable_content;
	}
}
