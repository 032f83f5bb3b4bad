/*
 * Backs a grid of selectable labels from a list of MyObject items supplied through setDataSource.
 * Each cell shows the item's name and colours it font_one when the item's isSelect flag is set,
 * and black otherwise, so what is drawn follows the items' own flags. A separate selectedItem
 * index, starting at -1, is stored and returned for callers, but drawing does not read it.
 */
package com.elrenia.eduproject.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrenia.eduproject.R;
import com.elrenia.eduproject.bean.MyObject;

import java.util.ArrayList;

public class LableGridAdapter extends BaseAdapter {

    Context context;
    /**
     * -1 stands for no cell selected until a caller sets an index.
     */
    private int selectedItem=-1;
    public LableGridAdapter(Context context){
        this.context = context;
    }


    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public ArrayList<MyObject> getDataSource() {
        return mDataSource;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the grid after swapping in a
     * list for the new items to appear.
     */
    public void setDataSource(ArrayList<MyObject> infoModels) {
        this.mDataSource = infoModels;
    }


    private ArrayList<MyObject> mDataSource = null;


    @Override
    public int getCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public MyObject getItem(int position) {
        // A null or empty list returns null instead of indexing; a non-empty list is indexed
        // directly, so position must be below its size.
        if (mDataSource != null && mDataSource.size() > 0) {
            return mDataSource.get(position);
        } else {
            return null;
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_lablegrid,null);
            viewHolder.lable_grd_txt = (TextView)convertView.findViewById(R.id.lable_grd_txt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        MyObject infoModel = getItem(position);
        if (infoModel != null) {
            viewHolder.lable_grd_txt.setText(infoModel.getName());
        }
        // The colour is set in both branches because a recycled cell keeps whatever colour it was
        // last given.
        if(infoModel.isSelect == true){
            viewHolder.lable_grd_txt.setTextColor(context.getResources().getColor(R.color.font_one));
        }else{
            viewHolder.lable_grd_txt.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }
    class ViewHolder{
        TextView lable_grd_txt;
    }
}
