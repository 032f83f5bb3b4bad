/*
 * Backs a list of exactly five rows, each with a checkbox whose checked state is kept in
 * isSelected, keyed by row position. chekAll and cancleAll set every entry and call
 * notifyDataSetChanged so getView redraws each row from the map. A tap on one checkbox only flips
 * that row's entry.
 */
package com.elrenia.eduproject.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.elrenia.eduproject.R;

import java.util.HashMap;

public class BuyCourseAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	/**
	 * Keys 0 to 4 are filled by initData in the constructor, so get returns a value for every
	 * position below getCount.
	 */
	HashMap<Integer, Boolean> isSelected;
	public BuyCourseAdapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(this.context);
		isSelected=new HashMap<Integer,Boolean>();
		initData();
	}
	
	private void initData(){
		for(int i=0;i<5;i++){
			isSelected.put(i, false);
		}
	}
	public void chekAll(){
		for(int i=0;i<5;i++){
			isSelected.put(i, true);
		}
		notifyDataSetChanged();
	}
	
	public void cancleAll(){
		for(int i=0;i<5;i++){
			isSelected.put(i, false);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return 5;
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, since the adapter has no backing data list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup viewGroup) {
		View view=inflater.inflate(R.layout.adapter_buycourse, null);
		CheckBox buy_chek=(CheckBox) view.findViewById(R.id.buy_chek);
		buy_chek.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Toggles the stored flag so a later redraw restores the same state; the CheckBox
				// has already changed its own display on the click.
				if(isSelected.get(position)){
					isSelected.put(position,false);
				}else{
					isSelected.put(position, true);
				}								
			}
		});
		buy_chek.setChecked(isSelected.get(position));
		return view;
	}

}
