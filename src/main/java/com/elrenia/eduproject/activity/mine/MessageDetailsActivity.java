/*
 * Shows the content and time of a single notification. onCreate reads the "xx_id" extra and sends
 * one request through WebServiceUtil. mHandler puts the reply into the two text views, which
 * initView binds, so those views must already be bound by the time the reply arrives.
 */
package com.elrenia.eduproject.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *
 * 消息通知的详情页面
 *
 */
public class MessageDetailsActivity extends BaseActivity {
    TextView deatil_txt, deatil_txt2;
    private String xx_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackText("消息通知");
        setBaseContentView(R.layout.activity_message_datails);
        // If the extra is missing this is null, and the request is still sent with that value.
        xx_id = getIntent().getStringExtra("xx_id");
        requestData();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String respond = msg.obj.toString();
            // Only what 1 with a non-empty reply is used; any other reply leaves both text views
            // unchanged with no message.
            if (msg.what == 1) {
                if (respond != null && !respond.equals("")) {
                    JSONObject jsonData = JSONObject.parseObject(respond);
                    String content = jsonData.getString("xxcontent");
                    String time = jsonData.getString("xxtime");
                    deatil_txt.setText(content);
                    deatil_txt2.setText(time);
                }
            }
        }
    };

    private void requestData() {
        String url = "/zxjyService/call.nut";
        // The request is single-quoted JSON built by concatenation; for xx_id "7" it reads
        // {'ACTION_NAME':'sqlKeyBiz.fetch#getMsgById','ACTION_INFO':{'xxId':'7'}}.
        String parms = "{'ACTION_NAME':'sqlKeyBiz.fetch#getMsgById','ACTION_INFO':{'xxId':'"+xx_id+"'}}";
        WebServiceUtil util = new WebServiceUtil(this, mHandler);
        util.setDialogEnable(true, this);
        util.doStartWebServicerequestWebService(url, parms, true);
    }


    @Override
    protected void initView() {
        deatil_txt = (TextView) findViewById(R.id.deatil_txt);
        deatil_txt2 = (TextView) findViewById(R.id.deatil_txt2);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MessageDetailsActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageDetailsActivity");
        MobclickAgent.onPause(this);
    }
}
