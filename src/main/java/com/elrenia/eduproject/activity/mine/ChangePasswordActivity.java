/*
 * Changes the logged-in user's password. requestData checks the old password against a stored MD5
 * hash, then the confirmation and length of the new one, before sending both passwords to the
 * server. mHandler handles the reply: on success it saves the new hash and opens LoginActivity.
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

import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.Md5Util;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends BaseActivity {
	EditText chge_jm, chge_xm, chge_xmm;
	Button chge_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_changpassword);
		setBackText("修改密码");

	}

	@Override
	protected void initView() {
		chge_jm = (EditText) findViewById(R.id.chge_jm);
		chge_xm = (EditText) findViewById(R.id.chge_xm);
		chge_xmm = (EditText) findViewById(R.id.chge_xmm);

	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.chge_btn:
			requestData();
			break;

		default:
			break;
		}
	}

	private void requestData() {
		String url = "/zxjyService/call.nut";
		// localpwd holds an MD5 hash in sp, so the typed old password is hashed before the
		// comparison.
		String Localpwd= sp.getString("localpwd", "");
		String chge_Jm = chge_jm.getText().toString().trim();
		String chge_Xm = chge_xm.getText().toString().trim();
		String chge_Xmm = chge_xmm.getText().toString().trim();
		String urserName = sp.getString("urserName", "");
		  // Checks run in order: old password, confirmation, then a minimum length of 6. Only the
		  // first failure is shown, and nothing is sent. For example, a wrong old password is
		  // reported even if the two new entries also differ.
		  if(!Md5Util.getMD5Str(chge_Jm).equals(Localpwd)){
			  
			  CustomerToast.showToast(this, "你输入的密码有误");
			  
		  }else if(!chge_Xmm.equals(chge_Xm)) {
			  CustomerToast.showToast(this, "你输入的密码不一致");
			   
		  }else if(chge_Xm.length()<6){
			  CustomerToast.showToast(this, "密码不符合规范，长度最少为6位!");
		  }else
		  {
			  
			  // Both passwords are escaped for the single-quoted payload, backslashes before
			  // quotes; the user name is inserted as read.
			  String parms = "{'ACTION_NAME' : 'appBiz.updatePassword#updatePassword','ACTION_INFO':{'user_psw':'"
						+ chge_Xmm.replace("\\", "\\\\").replace("'", "\\'") + "','user_name':'" + urserName + "','old_psw':'"
						+ chge_Jm.replace("\\", "\\\\").replace("'", "\\'") + "'}}";
				WebServiceUtil untils = new WebServiceUtil(this, mHandler);
				untils.setDialogEnable(true, this);
				untils.doStartWebServicerequestWebService(url, parms, true);
				
		  }
		 
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String respond = msg.obj.toString();
			if (msg.what == 1) {
				
				// The new password is read again from chge_xmm when the reply arrives and stored
				// as its MD5 under Relpassword in the zC preferences.
				SharedPreferences sp=getSharedPreferences("zC",Context.MODE_PRIVATE);
				String chge_Xmm = chge_xmm.getText().toString().trim();
				sp.edit().putString("Relpassword", Md5Util.getMD5Str(chge_Xmm)).commit();
				
				Intent  mIntent= new Intent(ChangePasswordActivity.this,LoginActivity.class);
				startActivity(mIntent);
				
	
				
			} else {
				// Any other what carries text that is shown directly.
				CustomerToast.showToast(ChangePasswordActivity.this, respond);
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
