/*
 * Shows a fixed list of profession names and hands the tapped one back to the caller: it puts the
 * text in a "proName" extra, sets RESULT_OK and finishes, and MyInfoActivity reads it under its
 * CODE_ZHIYE request code.
 */
package com.elrenia.eduproject.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.mine.ProfessionAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProfessionActivity extends BaseActivity{
  ListView mListView;
  List<String> dataList = new ArrayList<String>();
  ProfessionAdapter adapter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setBaseContentView(R.layout.activity_profession);
    setBackText("返回");
    setTitleText("职业");
    mListView = (ListView) findViewById(R.id.profession_listview);
    initData();
    adapter =new ProfessionAdapter(this,dataList);
    mListView.setAdapter(adapter);

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes dataList directly, since the adapter was built from that same list.
        String str = dataList.get(i);
        Intent intent =new Intent(ProfessionActivity.this,MyInfoActivity.class);
        intent.putExtra("proName",str);
        setResult(RESULT_OK,intent);
        finish();
      }
    });

  }
  /**
   * Left empty; the views are set up in onCreate.
   */
  @Override
  protected void initView() {

  }
  /**
   * Appends without clearing; onCreate calls it once per activity instance.
   */
  private void initData(){
    dataList.add("珠宝鉴定师");
    dataList.add("珠宝销售顾问");
    dataList.add("珠宝店长");
    dataList.add("珠宝设计师");
    dataList.add("绿松石分级师");
    dataList.add("翡翠原石买手");
    dataList.add("珠宝鉴定评估师");
    dataList.add("珠宝电子商务师");
    dataList.add("珠宝摄影师");
    dataList.add("钻石分级师");



  }

  @Override
  protected void onResume() {
    super.onResume();
    // Page start and end are paired across onResume and onPause under the same page name.
    MobclickAgent.onPageStart("ProfessionActivity"); //统计页面
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("ProfessionActivity");
    MobclickAgent.onPause(this);
  }
}
