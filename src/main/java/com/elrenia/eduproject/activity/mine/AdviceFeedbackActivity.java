/*
 * Collects free-text feedback with a live remaining-character counter and posts it with the stored
 * user id. initView attaches EditChangedListener to advice_content; it updates advice_count on
 * each edit and trims the text once it passes charMaxNum. Clicking advice_commit calls
 * requestData, and the server reply reaches mHandler, which shows it as a toast. temp, editStart
 * and editEnd are shared between the listener callbacks of a single edit.
 */
package com.elrenia.eduproject.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.umeng.analytics.MobclickAgent;

public class AdviceFeedbackActivity extends BaseActivity {
	TextView advice_count;
	EditText advice_content;
	/**
	 * Set in beforeTextChanged and read in afterTextChanged during the same edit.
	 */
	private CharSequence temp;// 监听前的文本
	private int editStart;// 光标开始位置
	private int editEnd;// 光标结束位置
	/**
	 * The counter shows charMaxNum minus the current length, so 95 typed characters leave 5.
	 */
	private final int charMaxNum = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("建议反馈");
		setBaseContentView(R.layout.activity_advice_feed_back);
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.advice_commit:
			requestData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		advice_count = (TextView) findViewById(R.id.advice_count);
		advice_content = (EditText) findViewById(R.id.advice_content);
		advice_content.addTextChangedListener(new EditChangedListener());

	}

	private void requestData()
	{
		String url = "/zxjyService/call.nut";
		// userId is read from the edu preferences; an empty string is sent if it was never stored.
		String user_Id=getSharedPreferences("edu", MODE_PRIVATE).getString("userId", "");
		String content=advice_content.getText().toString().trim();
		// The payload is a single-quoted JSON-like string, so backslashes are doubled first and
		// quotes escaped second. The other order would double the backslash added for each quote.
		// For example, it's becomes it\'s.
		String params = "{'ACTION_NAME': 'appBiz.saveFeedback#saveFeedback',"
				+ "'ACTION_INFO':{'user_id':'"+user_Id+"','content':'"+content.replace("\\", "\\\\").replace("'", "\\'")+"'}}";
		WebServiceUtil untils = new WebServiceUtil(this, mHandler);
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url, params, true);
	}
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			// what 1 carries a JSON body whose boolean result picks the success or failure toast;
			// any other what carries text that is shown as is.
			if (msg.what == 1) {
				boolean flag=JSONObject.parseObject(respond).getBooleanValue("result");
				if(flag==true)
				{
					CustomerToast.showToast(getApplicationContext(), "您的意见已经提交成功");
				}else{
					CustomerToast.showToast(getApplicationContext(), "提交失败");
				}
			} else{
				CustomerToast.showToast(getApplicationContext(), respond);
			}
		}

	};
    /*
     * 监听EditText方法
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
            System.out.println("输入文本之前的状态");
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2,
                int arg3) {
            System.out.println("输入文本中的状态，count是一次性输入的");
            advice_count.setText("还能输入"
                    + (charMaxNum - s.length()) + "字");
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("输入文字后的状态");
            editStart = advice_content.getSelectionStart();
            editEnd = advice_content.getSelectionEnd();
            // On overflow, the text from the character before the cursor up to the selection end
            // is deleted and the text is set again, which fires this listener once more.
            if (temp.length() > charMaxNum) {
                CustomerToast.showToast(AdviceFeedbackActivity.this, "你输入的字数已经超过限制了！");
                s.delete(editStart - 1,editEnd);
                advice_content.setText(s);
            }
        }        
    }

	@Override
	protected void onResume() {
		super.onResume();
		  // Page tracking starts here and ends under the same name in onPause, so the two calls
		  // must stay paired.
		  MobclickAgent.onPageStart("SplashScreen"); //统计页面
	      MobclickAgent.onResume(this);

	}
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); 
        MobclickAgent.onPause(this);
    }
}
