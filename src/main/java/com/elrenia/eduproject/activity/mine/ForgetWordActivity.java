/*
 * Resets a password using an SMS code for the phone number passed in the Intent extra phonenumble.
 * onCreate binds the views and starts countUtil over the resend button. requestCode asks the
 * server for a new code and restarts the countdown, with replies going to dHandler. requestData
 * validates the new password and code and sends them; mHandler saves the new hash and returns to
 * LoginActivity on success.
 */
package com.elrenia.eduproject.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.Md5Util;
import com.elrenia.eduproject.tools.TimeCountUtil;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.umeng.analytics.MobclickAgent;

public class ForgetWordActivity extends BaseActivity {
	EditText password, repassword,yz_code;
	Button change_password,request_verfication;
	private String phonnumble;
	TextView forget_txt;
	TimeCountUtil countUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_forgetword);
		setBackText("返回");
		// getExtras must be non-null here; phonnumble itself may still be null, which requestCode
		// checks.
		phonnumble = getIntent().getExtras().getString("phonenumble");
		forget_txt=(TextView)findViewById(R.id.forget_txt);
		
		password = (EditText) findViewById(R.id.password);
		repassword = (EditText) findViewById(R.id.newpassword);
		yz_code=(EditText) findViewById(R.id.yz_code);
		change_password = (Button) findViewById(R.id.change_password);
		
		forget_txt.setText("验证码已发送您的手机号 ："+phonnumble);
		request_verfication=(Button)findViewById(R.id.request_verfication);
		// countUtil is built over request_verfication with 60000L and 1000L and started at once,
		// alongside the text saying a code was already sent.
		countUtil=new TimeCountUtil(this, 60000L, 1000L,request_verfication);
		countUtil.start();
		
	}

	@Override
	protected void initView() {
	}
	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.request_verfication:
			// The resend button is made unclickable before the request, so repeated taps on it are
			// ignored.
			request_verfication.setFocusable(false);
			request_verfication.setFocusableInTouchMode(false);
			request_verfication.setClickable(false);
			requestCode();
			break;
		case R.id.change_password:
			
			requestData();
			break;

		default:
			break;
		}
	}
	 private void requestCode() {

			String url = "/zxjyService/call.nut";
			// type is sent as the quoted value 2 together with the phone number.
			int type =2;
			// Without a phone number nothing is sent and the countdown is not restarted.
			if (phonnumble!=null) {
				countUtil.start();
				String parms = "{'ACTION_NAME' : 'appBiz.verificationCode#verificationCode','ACTION_INFO':{'type':'"
						+ type
						+ "','tel':'"
						+ phonnumble + "'}}";

				WebServiceUtil untils = new WebServiceUtil(this, dHandler);
				untils.setDialogEnable(true, this);
				untils.doStartWebServicerequestWebService(url, parms, true);
			}
		}

	 Handler dHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				String respond = msg.obj.toString();
				// A successful reply is parsed but not used further; failures show the raw text.
				if (msg.what == 1) {
					JSONObject object=JSONObject.parseObject(respond);
				} else {
					CustomerToast.showToast(ForgetWordActivity.this, respond);
				}
			}

		};
		
	private void requestData() {
		String passWord = password.getText().toString().trim();
		String repasswordStr = repassword.getText().toString().trim();
		String yanzheng = yz_code.getText().toString().trim();
		
		// Empty fields are reported first, then a mismatch, then a minimum length of 6, so the
		// code must be filled in before the passwords are compared.
		if (passWord.equals("")) {
			CustomerToast.showToast(this, "请输入新密码");
		} else if (repasswordStr.equals("")) {
			CustomerToast.showToast(this, "请再输入一次新密码");
		} else if(yanzheng.equals(""))
		{
			CustomerToast.showToast(this, "请输入您的验证码");
		}else if (!passWord.equals(repasswordStr)) {
			CustomerToast.showToast(this, "两次输入的密码不一致");
		}else if(passWord.length()<6)
		{
			CustomerToast.showToast(this, "密码由6-16个字符组成，包括英文字母加数字或符号");
		}else
		{
			// The plain password is put into the inherited editor before the request is sent.
			editor.putString("passWord", passWord);
			String url = "/zxjyService/call.nut";
			// user_name is the phone number; the password and code are escaped, backslashes before
			// quotes.
			String parms = "{'ACTION_NAME' : 'appBiz.updatePassword#updatePassword','ACTION_INFO':{'user_psw':'"
					+ passWord.replace("\\", "\\\\").replace("'", "\\'") + "','user_name':'" +phonnumble + "','code':'" + yanzheng.replace("\\", "\\\\").replace("'", "\\'") + "'}}";
			WebServiceUtil untils = new WebServiceUtil(this, mHandler);
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url, parms, true);
		}
		
	 }

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String respond = msg.obj.toString();
			System.out.println(""+msg.what);
			if (msg.what == 1) {
				SharedPreferences sp=getSharedPreferences("zC",Context.MODE_PRIVATE);
				// repassword is read because validation already made it equal to password; its MD5
				// is stored under Relpassword in zC.
				String passWord = repassword.getText().toString().trim();
				sp.edit().putString("Relpassword", Md5Util.getMD5Str(passWord)).commit();
				Toast.makeText(ForgetWordActivity.this, "数据已经修改成功", Toast.LENGTH_SHORT).show();
				Intent mIntent=new Intent(ForgetWordActivity.this,LoginActivity.class);
				startActivity(mIntent);
				// finish removes this screen, so going back from LoginActivity does not return
				// here.
				finish();
				
			} else {
				Toast.makeText(ForgetWordActivity.this, "数据已经修改失败", Toast.LENGTH_SHORT).show();
			}
		}

	};
	@Override
	protected void onResume() {
		super.onResume();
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
