/*
 * Searches videos and teachers by keyword and shows the matches in two lists. Each non-empty edit
 * of the search box, and each tap on the search button, calls requestData. requestData builds a
 * quoted request string and sends it through WebServiceUtil, with mHandler as the reply target.
 * mHandler parses the reply into counameList and teanameList, binds each present array to its own
 * ListView, and hides a list whose array is absent. Tapping a course row opens SpActivity with the
 * course name, and tapping a teacher row opens NaActivity with the teacher's name and id.
 */
package com.elrenia.eduproject.activity.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.study.SearchListAdapter;
import com.elrenia.eduproject.adapter.study.StudySeachAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

/**
 * 视频搜索页面
 **/
public class StudySeachVideoActivity extends Activity {
    private ListView search_listview;
    private ListView search_listview2;
    SearchListAdapter madapter;
    StudySeachAdapter adapter;
    LinearLayout xsearch_Layout;
    TextView screen_search;
    EditText xsearch_edt;
    TextView sear_text;
    LinearLayout sear_rellayout;
    private String keyWord;
    private EditText search_edit;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studysearch);
        search_listview = (ListView) findViewById(R.id.search_listview);
        search_listview2 = (ListView) findViewById(R.id.search_listview2);
        xsearch_Layout = (LinearLayout) findViewById(R.id.xsearch_Layout);
        screen_search = (TextView) findViewById(R.id.screen_search);
        xsearch_edt = (EditText) findViewById(R.id.xsearch_edt);
        sear_text = (TextView) findViewById(R.id.sear_text);
        sear_rellayout = (LinearLayout) findViewById(R.id.sear_rellayout);
        screen_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                requestData();
            }
        });
        sear_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sear_text.setAlpha(100f);
                finish();
            }
        });

        // Fires on every change, so the screen searches while the user types. Each non-empty edit
        // posts its own request at once, and earlier posts are not delayed or cancelled.
        xsearch_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends nothing, so both lists keep showing the last results.
                if (s.length() != 0) {
                    dhandler.post(dchanged);
                }
            }
        });
    }

    private void requestData() {
        // 调用搜索接口，参数为(关键字)
        String url = "/zxjyService/call.nut";
        String content = xsearch_edt.getText().toString().trim();
        // 转义关键字，避免破坏请求参数
        content = content.replace("\\", "\\\\").replace("'", "\\'");

        // The keyword sits inside a single-quoted value; for the keyword math the request reads
        // {'ACTION_NAME': 'appBiz.searchSp#searchSp','ACTION_INFO':{'search_str':'math'}}.
        String params = "{'ACTION_NAME': 'appBiz.searchSp#searchSp','ACTION_INFO':{"
                + "'search_str':'" + content + "'}}";

        new WebServiceUtil(StudySeachVideoActivity.this, mHandler)
                .doStartWebServicerequestWebService(url, params, true);
    }

    /**
     * Built while the activity is constructed on the main thread, so dchanged runs on the main
     * looper and calls requestData from there.
     */
    Handler dhandler = new Handler();
    Runnable dchanged = new Runnable() {
        @Override
        public void run() {
            requestData();
        }
    };

    /**
     * Receives WebServiceUtil replies for this screen. msg.obj is turned into text before msg.what
     * is checked, and only code 1 is parsed; any other code leaves the lists as they were.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String respond = msg.obj.toString();
            if (msg.what == 1) {
                JSONObject object = JSONObject.parseObject(respond);
                final JSONArray counameList = object
                        .getJSONArray("counameList");
                final JSONArray teanameList = object
                        .getJSONArray("teanameList");

                // The toast does not stop the steps below. An array that is present but empty
                // still gets a new adapter, and its list stays visible with no rows.
                if ((counameList == null || counameList.size() == 0)
                        && (teanameList == null || teanameList.size() == 0)) {
                    CustomerToast.showToast(getApplicationContext(), "你搜索的内容不存在");
                }

                // 根据数据判断有无视频信息
                if (counameList != null) {
                    adapter = new StudySeachAdapter(
                            StudySeachVideoActivity.this, counameList);
                    search_listview.setAdapter(adapter);
                    search_listview.setVisibility(View.VISIBLE);
                    // 监听视频页面的条目点击事件实现页面跳转
                    search_listview
                            .setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int position, long arg3) {
                                    // The position indexes the same array the adapter was built
                                    // from, so the row and the record match. Each reply sets a new
                                    // listener that holds its own array.
                                    JSONObject object = counameList
                                            .getJSONObject(position);
                                    System.out.println("JSONObject2" + object);
                                    String cou_name = object
                                            .getString("cou_name");
                                    Bundle bd = new Bundle();
                                    // The extra key is cou_Name while the reply field is cou_name,
                                    // and the receiving screen must read the key as written here.
                                    bd.putString("cou_Name", cou_name);
                                    Intent intent = new Intent();
                                    intent.setClass(
                                            StudySeachVideoActivity.this,
                                            SpActivity.class);
                                    intent.putExtras(bd);
                                    startActivity(intent);
                                }
                            });

                } else {
                    search_listview.setVisibility(View.GONE);
                }
                if (teanameList != null) {
                    int type = 0;
                    madapter = new SearchListAdapter(
                            StudySeachVideoActivity.this, teanameList, type);
                    search_listview2.setAdapter(madapter);
                    search_listview2.setVisibility(View.VISIBLE);
                    // 监听老师列表的条目点击事件实现页面跳转
                    search_listview2
                            .setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int position, long arg3) {
                                    JSONObject object = teanameList
                                            .getJSONObject(position);
                                    String tea_Name = object
                                            .getString("tea_name");
                                    // The name and id are read from tea_name and tea_id and stored
                                    // under tea_Name and tea_id, so the casing differs between the
                                    // reply and the extras.
                                    String tea_Id = object.getString("tea_id");
                                    Bundle bd = new Bundle();
                                    bd.putString("tea_Name", tea_Name);
                                    bd.putString("tea_id", tea_Id);
                                    Intent intent = new Intent();
                                    intent.setClass(
                                            StudySeachVideoActivity.this,
                                            NaActivity.class);
                                    intent.putExtras(bd);
                                    startActivity(intent);
                                }
                            });

                } else {
                    search_listview2.setVisibility(View.GONE);
                }
            }
        }
    };
}
