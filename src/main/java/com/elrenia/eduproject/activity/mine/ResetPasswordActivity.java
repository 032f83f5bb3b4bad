/*
 * Reads the phone number and sends the verification-code request. mHandler handles the reply and,
 * on success, moves to the next step carrying the number.
 */
package com.elrenia.eduproject.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

/**
 * 找回密码第一步：输入注册手机号，请服务器产生并发送验证码（type 2，只对已注册的手机号），成功后进入
 * ForgetWordActivity 凭验证码设置新密码。
 */
public class ResetPasswordActivity extends BaseActivity {
	EditText reset_phonnumber;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_reset_password);
		setBackText("返回");
		setTitleText("找回密码");
	}

	@Override
	protected void initView() {
		reset_phonnumber = (EditText) findViewById(R.id.reset_phonnumber);
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.reset_btn:
			requestCode();
			break;
		}
	}

	private void requestCode() {
		// Kept in a field because mHandler reads it when the reply arrives, after this method has
		// returned.
		phone = reset_phonnumber.getText().toString().trim();
		if (phone.equals("")) {
			CustomerToast.showToast(this, "请输入手机号!");
			return;
		}
		// The true flag keeps the keys in insertion order in the JSON text that is sent.
		JSONObject info = new JSONObject(true);
		info.put("type", "2");
		info.put("tel", phone);
		JSONObject request = new JSONObject(true);
		request.put("ACTION_NAME", "appBiz.verificationCode#verificationCode");
		request.put("ACTION_INFO", info);
		WebServiceUtil utils = new WebServiceUtil(this, mHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService("/zxjyService/call.nut", request.toJSONString(), true);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 is taken as success; every other value gets the same
			// unregistered-or-failed message.
			if (msg.what == 1) {
				Bundle bd = new Bundle();
				bd.putString("phonenumble", phone);
				startIntent(ForgetWordActivity.class, bd);
				// Finishing here means that going back from the next step does not return to this
				// screen.
				finish();
			} else {
				CustomerToast.showToast(ResetPasswordActivity.this, "该手机号未注册或验证码发送失败");
			}
		}
	};
}
