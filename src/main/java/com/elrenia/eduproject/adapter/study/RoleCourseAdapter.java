/*
 * Lays out a list whose rows each hold a nested grid. Every row's data is one fastjson array from
 * a list of arrays, and each bind builds a new RoleGridViewAdapter over that array with this
 * adapter's type value. upData swaps the whole list and redraws, and a row whose array is null is
 * hidden with GONE.
 */
package com.elrenia.eduproject.adapter.study;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.view.study.StudyGridView;

import java.util.List;

public class RoleCourseAdapter extends BaseAdapter {
    Context context;
    List<JSONArray> mDataList;

    /**
     * Set once in the constructor and passed unchanged to every nested grid adapter.
     */
    int type = 0;

    public RoleCourseAdapter(Context context, List<JSONArray> mDaList,int type) {
        this.mDataList = mDaList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the array backing the row rather than the position.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference rather than merging; null empties the list, and
     * notifyDataSetChanged triggers a rebind.
     */
    public void upData(List<JSONArray> mDataList) {
        this.mDataList = mDataList;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.activity_roleadapter, null);
            holder.role_gridview = (StudyGridView) convertView.findViewById(R.id.role_gridview);
            convertView.setTag(holder);
            // 为复用view设置tag
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONArray jArray = mDataList.get(position);
        if (jArray == null || jArray.equals("")) {
            // Visibility is set both ways because a recycled row may still be hidden from an
            // earlier null entry.
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        // A new nested adapter on each bind makes the grid show this row's array even when the row
        // view is recycled.
        RoleGridViewAdapter adapter = new RoleGridViewAdapter(context, jArray, type);
        holder.role_gridview.setAdapter(adapter);

        return convertView;
    }

    class ViewHolder {
        StudyGridView role_gridview;
    }
}
