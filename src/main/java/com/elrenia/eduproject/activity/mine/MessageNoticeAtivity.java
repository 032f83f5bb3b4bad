/*
 * Lists the current user's notifications and opens the detail of the one tapped. requestMesageData
 * reads userId from the "edu" preferences and requests the list. mHandler stores RESULT_LIST in
 * dataJsonArray and sets a new adapter over it. responseClick then reads dataJsonArray to find the
 * tapped row's xx_id and passes it to MessageDetailsActivity, so taps only work once a reply has
 * been stored.
 */
package com.elrenia.eduproject.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.adapter.mine.MessageNoticeAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 消息通知列表页面
 *
 */
public class MessageNoticeAtivity extends BaseActivity {

    XListView message_listview;
    MessageNoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_message_notice);
        setBackText("消息通知");
        message_listview = (XListView) findViewById(R.id.message_listview);
        requestMesageData();

    }

    @Override
    public void responseClick(View v) {
        switch (v.getId()) {
            case R.id.details:
                Bundle bundle = new Bundle();
                // The list position counts header rows, so they are subtracted to get the array
                // index; with one header, a row at position 3 maps to index 2.
                bundle.putString("xx_id", dataJsonArray.getJSONObject(message_listview.getPositionForView(v)
                        - message_listview.getHeaderViewsCount()).getString("xx_id"));
                startIntent(MessageDetailsActivity.class,bundle);
                CustomerToast.showToast(this, "详细通知详情页面");
                break;
            default:
                break;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String respond = msg.obj.toString();
            if (msg.what == 1) {
                if (respond != null && !respond.equals("")) {
                    System.out.println(respond);
                    JSONObject object = JSONObject.parseObject(respond);
                    // Each successful reply replaces both the stored array and the adapter, so the
                    // list shows only the latest result.
                    dataJsonArray = object.getJSONArray("RESULT_LIST");
                    adapter = new MessageNoticeAdapter(MessageNoticeAtivity.this, dataJsonArray);
                    message_listview.setAdapter(adapter);
                }
            } else {
                // For any what other than 1, the reply text itself is shown as a toast.
                CustomerToast.showToast(MessageNoticeAtivity.this, respond);
            }
        }
    };
    JSONArray dataJsonArray;

    @Override
    protected void initView() {

    }
    private void requestMesageData() {
        String url = "/zxjyService/call.nut";
        SharedPreferences sp=getSharedPreferences("edu", Context.MODE_PRIVATE);
        // If no userId has been stored, it defaults to empty and the request is still sent.
        String user_Id = sp.getString("userId","");
        // For userId "12", the request is
        // {'ACTION_NAME':'sqlKeyBiz.list#listMsg','ACTION_INFO':{'userId':'12'}}.
        String parms = "{'ACTION_NAME':'sqlKeyBiz.list#listMsg','ACTION_INFO':{'userId':'"+user_Id+"'}}";
        WebServiceUtil util = new WebServiceUtil(this, mHandler);
        util.setDialogEnable(true, this);
        util.doStartWebServicerequestWebService(url, parms, true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name here matches the one passed to onPageEnd in onPause, so the page is timed
        // as one span.
        MobclickAgent.onPageStart("MessageNoticeAtivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageNoticeAtivity");
        MobclickAgent.onPause(this);
    }
}
