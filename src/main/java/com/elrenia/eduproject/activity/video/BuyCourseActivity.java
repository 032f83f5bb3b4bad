/*
 * Shows a course purchase list with a select-all toggle and a checkout button, with taps routed
 * through responseClick. flag holds the toggle state: the first tap on buy_chek2 selects every row
 * and relabels buy_text to 全不选, and the next tap clears them and restores 全选.
 */
package com.elrenia.eduproject.activity.video;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.video.BuyCourseAdapter;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.elrenia.eduproject.zhifu.zhifubao.AccountCourseActivity;

public class BuyCourseActivity extends BaseActivity {
	XListView buy_listview;
	TextView buy_text;
	BuyCourseAdapter adapter;
	boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_buycourse);
		setBackText("课程购买");
		setRightText("全部视频");
		adapter= new BuyCourseAdapter(this);
		// buy_listview must already be bound by initView here, or setAdapter is called on null.
		buy_listview.setAdapter(adapter);
		
	}
	@Override
	protected void initView() {
		buy_listview=(XListView)findViewById(R.id.buy_listview);
		buy_text=(TextView)findViewById(R.id.buy_text);
	}
	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.buy_chek2:
			flag=!flag;
			if(flag){
				adapter.chekAll();
				buy_text.setText("全不选");
			}else{
				adapter.cancleAll();
				buy_text.setText("全选");
			}
			break;
		case R.id.buy_btn:
			// The extras this screen was started with are passed unchanged to
			// AccountCourseActivity.
			startIntent(AccountCourseActivity.class,getIntent().getExtras());
			CustomerToast.showToast(this, "结算界面");
			break;
		}
	}
	
}
