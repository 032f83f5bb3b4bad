/*
 * Registers a new account and logs it in. requestCode sends the entered phone number to get a
 * verification code and starts a one-minute countdown; the reply goes to dHandler. requestData
 * checks the form and submits it, and mHandler handles the reply. On result_row 1, mHandler caches
 * the credentials and calls requestZdlogined, whose reply in hHander saves the profile, signs the
 * user in to Umeng, adds a push alias and opens MainActivity. The userName and passWord fields
 * carry the entered values from requestData through to this later login request.
 */
package com.elrenia.eduproject.activity.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.MainActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.Md5Util;
import com.elrenia.eduproject.tools.TimeCountUtil;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ZhuCeActivity extends BaseActivity {
   /**
    * Set in requestData (passWord also in requestCode), then read by mHandler and requestZdlogined
    * once the reply arrives.
    */
   private String userName;
   private String passWord;
   EditText ze_username;
   EditText ze_nickname;
   EditText ze_password;
   EditText ze_code;
   Button ze_verfication;
   Button ze_regist;
   Button verification;
	TimeCountUtil countUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_zhuce);
		setBackText("返回");
	}
	@Override
	protected void initView() {
		 ze_regist=(Button) findViewById(R.id.ze_regist);
		 ze_username=(EditText) findViewById(R.id.ze_username);
		 ze_nickname=(EditText) findViewById(R.id.ze_nickname);
		 ze_password=(EditText) findViewById(R.id.ze_password);
		 ze_code=(EditText) findViewById(R.id.ze_code);
		 ze_verfication=(Button) findViewById(R.id.ze_verfication);
		 
		 // The countdown is bound to the verification button: 60000 ms in total, in 1000 ms steps.
		 countUtil=new TimeCountUtil(this, 60*1000, 1*1000, ze_verfication);
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.ze_verfication:
	        //1.防止用户疯狂的点击获取验证码按钮
			ze_verfication.setFocusable(false);
			ze_verfication.setFocusableInTouchMode(false);
			ze_verfication.setClickable(false);
			requestCode();
			break;
		case R.id.ze_regist:
			requestData();
			break;
		default:
			break;
		}
	}
	//请求验证码
	private void requestCode() {
		String url="/zxjyService/call.nut";
		String ze_Username=ze_username.getText().toString().trim();
		passWord=ze_password.getText().toString().trim();
		int type=1;
		if(ze_Username.equals("")){
			CustomerToast.showToast(ZhuCeActivity.this, "请输入手机号!");
			ze_verfication.setClickable(true);
			}else{
				// The countdown starts before the request is sent, so it runs whatever the server
				// answers.
				countUtil.start();
				//type传1   tel传用户名，验证码由服务器产生并发到手机上，注册时由服务器核对
				JSONObject requestJson = new JSONObject();
				JSONObject parmsJson = new JSONObject();
				parmsJson.put("type", String.valueOf(type));
				parmsJson.put("tel", ze_Username);
				requestJson.put("ACTION_NAME", "appBiz.verificationCode#verificationCode");
				requestJson.put("ACTION_INFO", parmsJson);
				String parms=requestJson.toString();
		WebServiceUtil untils=new WebServiceUtil(this, dHandler);
		
		untils.setDialogEnable(true, this);
		untils.doStartWebServicerequestWebService(url,parms,true);
			}
	}
	Handler dHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String respond=msg.obj.toString();
			// On what==1 only an "exist" value of true produces a toast; otherwise nothing is
			// shown. Any other what shows the raw response text.
			if(msg.what==1){
			boolean exist=JSONObject.parseObject(respond).getBoolean("exist");
			if(exist){
				CustomerToast.showToast(ZhuCeActivity.this, "您的账号已经注册过了");	
				}
			}else{
			CustomerToast.showToast(ZhuCeActivity.this, respond);
		}
		
	}
	};
	//用户进行注册
	private void requestData() {
		// The checks run in order (phone, nickname, password, code, then length), and the first
		// failure shows its toast and stops. For example, a filled form with password "abc12"
		// fails only the length check, since 5 < 6.
		String url="/zxjyService/call.nut";
		userName=ze_username.getText().toString().trim();
		String userNike=ze_nickname.getText().toString().trim();
		passWord=ze_password.getText().toString().trim();
		String ze_Code=ze_code.getText().toString().trim();
		if(userName.equals("")){
			CustomerToast.showToast(ZhuCeActivity.this, "请输入手机号!");
		}else if(userNike.equals("")){
			CustomerToast.showToast(ZhuCeActivity.this, "请输入昵称!");
		}else if(passWord.equals("")){
			CustomerToast.showToast(ZhuCeActivity.this, "请输入密码!");
		}else if(ze_Code.equals("")){
			CustomerToast.showToast(ZhuCeActivity.this, "请输入您的验证码!");
		}else if(passWord.length()<6){
			CustomerToast.showToast(ZhuCeActivity.this, "密码不符合规范，长度最少为6位!");
		}else{
			SharedPreferences sp=getSharedPreferences("edu", MODE_PRIVATE);
			SharedPreferences.Editor editor=sp.edit();
			editor.putString("passWord", passWord);
			JSONObject requestJson = new JSONObject();
			JSONObject parmsJson = new JSONObject();
			parmsJson.put("nick_name", userNike);
			parmsJson.put("user_name", userName);
			parmsJson.put("user_psw", passWord);
			parmsJson.put("code", ze_Code);
			requestJson.put("ACTION_NAME", "appBiz.registUserInfo#registUserInfo");
			requestJson.put("ACTION_INFO", parmsJson);
			String parms=requestJson.toString();
			WebServiceUtil untils=new WebServiceUtil(this, mHandler);
			
			untils.setDialogEnable(true, this);
			untils.doStartWebServicerequestWebService(url,parms,true);
		}
	}
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String respond=msg.obj.toString();
			// An empty response and a non-success what both end in a "registration failed" toast.
			// result_row 1 is success, and 0 carries an exist flag.
			if(respond!=null&&!respond.equals("")){
			if(msg.what==1){
			   JSONObject object = JSONObject.parseObject(respond);
			   int result_row = object.getIntValue("result_row");
			   if(result_row==1){
				   // Cached in the "zC" preferences: the password only as an MD5 hash from
				   // Md5Util, and the user name as entered.
				   SharedPreferences sp=getSharedPreferences("zC", MODE_PRIVATE);
				   SharedPreferences.Editor editor=sp.edit();
				   editor.putString("Relpassword", Md5Util.getMD5Str(passWord));
					//一定要将用户名 密码都缓存起来
					editor.putString("ReluserName", userName);
				   editor.commit();
				   requestZdlogined();//请求完数据后就真正注册成功，然后跳到主界面进行登录
			   }else if(result_row==0){
				   boolean exist = object.getBoolean("exist");
				   
				   editor.putBoolean("existed", exist).commit();
				   if(exist){
					   CustomerToast.showToast(ZhuCeActivity.this, "该用户已经注册过了");  
				   }
			   }
			}else{
				Toast.makeText(ZhuCeActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
			}
			}else{
				CustomerToast.showToast(ZhuCeActivity.this, "注册失败");
			}
			
		}

		

		// Logs in with the plain user name and password just registered and isFirst set to true.
		// It runs inside the handler, so it passes the activity explicitly as the context, and the
		// reply goes to hHander.
		private void requestZdlogined() {
			String url="/zxjyService/call.nut";
			
			boolean isLogin=true;
			JSONObject requestJson = new JSONObject();
			JSONObject parmsJson = new JSONObject();
			parmsJson.put("user_name", userName);
			parmsJson.put("user_psw", passWord);
			parmsJson.put("isFirst", isLogin);
			requestJson.put("ACTION_NAME", "appBiz.loginUserInfo#courses_detail");
			requestJson.put("ACTION_INFO", parmsJson);

			WebServiceUtil util=new WebServiceUtil(ZhuCeActivity.this, hHander);
			util.setDialogEnable(true, ZhuCeActivity.this);
			util.doStartWebServicerequestWebService(url,requestJson.toString(),true);
		}

		Handler hHander=new Handler(){
			// Reads the "user" object of the reply. Any exception while parsing or storing is
			// caught, shows a login-failed toast and leaves the screen open. getIntValue gives 0
			// for a missing score or sex.
			public void handleMessage(Message msg) {

				String respond=msg.obj.toString();
				if(msg.what==1){
					try {
						JSONObject jsonStr = JSONObject.parseObject(respond);
						JSONObject jsonObj= jsonStr.getJSONObject("user");
						String urserName=jsonObj.getString("user_name");
						String urserId=jsonObj.getString("user_id");
						String imgUrl = jsonObj.getString("img_url");
						int score = jsonObj.getIntValue("score");
						
						String nickName = jsonObj.getString("nick_name");
						int sex = jsonObj.getIntValue("sex");
						String str=jsonObj.getString("birthday");
						String salary = jsonObj.getString("salary");
						String signature = jsonObj.getString("signature");
						String profession = jsonObj.getString("profession");//职位
						String address = jsonObj.getString("address");
						String company = jsonObj.getString("company");
						String remotePwd = jsonObj.getString("user_pwd");
						
						//存本地     城市 签名 个人单位 职业
						editor.putInt("score", score);
						editor.putString("profession", profession);
						editor.putString("salary", salary);
						editor.putString("comapany", company);
						editor.putString("address", address);
						editor.putString("signature", signature);
						editor.putString("birthday",str);
						editor.putInt("sex", sex);
						editor.putString("imgUrl", imgUrl);
						
						editor.putString("urserName", urserName);
						editor.putString("nickName", nickName);
						// The local password is kept as an MD5 hash, and remotePwd as whatever the
						// server returned in user_pwd.
						editor.putString("localpwd", Md5Util.getMD5Str(passWord));
						editor.putString("userId", urserId);
						editor.putString("remotePwd", remotePwd);
						editor.commit();

						// Ties Umeng statistics to the user_id, and registers the same id as a
						// push alias of type "userId".
						MobclickAgent.onProfileSignIn(urserId);
						//调用PushAgent的addAlias(String alias, String aliasType) 方法
						PushAgent mPushAgent= PushAgent.getInstance(ZhuCeActivity.this);
						//App传入的开发者id和add的aliasType参数
						mPushAgent.addAlias(urserId,"userId");
						// 注册成功后直接跳转到主界面
						startIntent(MainActivity.class, null);
						// Finishing removes the registration screen, so Back from MainActivity
						// does not return to it.
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ZhuCeActivity.this, "登陆失败！", Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(ZhuCeActivity.this, "登陆失败！", Toast.LENGTH_SHORT).show();
				}

			};
		};
	};
	




	 
	  /**
	   * Same Umeng pairing as other screens: onPageStart/onPageEnd bracket "ZhuCeActivity", and
	   * onResume/onPause time the session.
	   */
	  protected void onResume() {
	        super.onResume();
	        MobclickAgent.onPageStart("ZhuCeActivity"); //统计页面
	        MobclickAgent.onResume(this);          //统计时长
	    }
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("ZhuCeActivity");
	        MobclickAgent.onPause(this);
	    }

}
