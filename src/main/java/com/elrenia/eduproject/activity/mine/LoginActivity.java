/*
 * Signs the user in with a user name and password through the web service, and starts QQ
 * authorization through the social SDK. requestData checks both fields, builds a JSON request and
 * hands it to WebServiceUtil, which delivers the reply to mHandler. On success the handler writes
 * the returned profile into the inherited preferences editor, signs the user in to analytics,
 * binds the push alias, opens MainActivity and finishes. The QQ path runs from responseClick to
 * login and then getUserInfo, and onActivityResult must pass the SSO result back to the SDK for
 * authorization to complete.
 */
package com.elrenia.eduproject.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.MainActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.Md5Util;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

public class LoginActivity extends BaseActivity {
    /**
     * Both inputs are bound in onCreate; requestData reads them, and the handler reads password
     * again after a successful login.
     */
    EditText ursename, password;
    Button login;
    ImageButton imge_qq;
    ImageButton imge_weixin;
    ImageButton imge_xinlang;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before findViewById, or the two lookups below find nothing.
        setBaseContentView(R.layout.activity_login);
        setBackText("返回");
        setTitleText("登录");
        ursename = (EditText) findViewById(R.id.ursename);
        password = (EditText) findViewById(R.id.password);

    }

    @Override
    protected void initView() {

    }

    @Override
    public void responseClick(View v) {
        // Dispatches on the clicked view's id; ids that are not listed fall through to the default
        // and do nothing.
        switch (v.getId()) {
            case R.id.login:
                requestData();
                break;
            case R.id.activity_login_register:
                //注册
                startIntent(ZhuCeActivity.class, null);
                break;
            case R.id.activity_login_forget:
                startIntent(ResetPasswordActivity.class,null);
                break;
            case R.id.imge_qq:
                String appId = "QQ_APP_ID";
                String appKey = "QQ_APP_KEY";
                // The QQ SSO handler is registered with the SDK before login is called, so that
                // the OAuth request can use it.
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
                qqSsoHandler.addToSocialSDK();
                login(SHARE_MEDIA.QQ);
                break;
            case R.id.imge_weixin:
                // WeChat and Weibo only show a "not yet open" toast and start no authorization.
                CustomerToast.showToast(this,"暂未开放");
                break;
            case R.id.imge_xinlang:
                CustomerToast.showToast(this,"暂未开放");
                break;
            default:
                break;
        }

    }

    /**
     * 登录
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The reply string is treated in this order: empty does nothing, what other than 1
            // shows a failure toast, and what 1 is parsed for the login result.
            String response = msg.obj.toString();
            if (response != null) {
                try {
                    if (response.equals("")) {
                    } else {
                        JSONObject jsonStr = JSONObject.parseObject(response);

                        if (msg.what == 1) {
                            // A false result means the credentials were rejected; if the field is
                            // missing, unboxing the null throws and the catch below shows the
                            // failure toast.
                            boolean result = jsonStr.getBoolean("result");
                            if (!result) {
                                Toast.makeText(LoginActivity.this, "你输入的账号或者密码不存在", 1000).show();
                            } else {
                                // The ifqd flag is committed on its own, before the profile fields
                                // are read, so it is saved even if a later read throws.
                                boolean ifqd = jsonStr.getBoolean("ifqd");
                                editor.putBoolean("ifqd", ifqd);
                                editor.commit();
                                JSONObject jsonObj = jsonStr.getJSONObject("user");
                                String urserName = jsonObj.getString("user_name");
                                String urserId = jsonObj.getString("user_id");
                                String imgUrl = jsonObj.getString("img_url");
                                // With fastjson, getIntValue gives 0 for a missing score or sex,
                                // while getString gives null for missing text fields.
                                int score = jsonObj.getIntValue("score");
                                String nickName = jsonObj.getString("nick_name");
                                int sex = jsonObj.getIntValue("sex");
                                String  birthday = jsonObj.getString("birthday");
                                String salary = jsonObj.getString("salary");
                                String signature = jsonObj.getString("signature");
                                String profession = jsonObj.getString("profession");
                                String address = jsonObj.getString("address");
                                String company = jsonObj.getString("company");

                                System.out.println("图片地址:" + imgUrl);

                                // The password field is read again at the time the reply arrives,
                                // so the MD5 covers whatever the field holds at that moment.
                                String localpwd = Md5Util.getMD5Str(password.getText().toString().trim());// 本地只存密码的 MD5
                                String remotePwd = jsonObj.getString("user_pwd");

                                editor.putInt("score",score);

                                System.out.println("GGGGGGGGGGGGGGGGGGG"+score);

                                editor.putString("profession",profession);
                                editor.putString("salary", salary);
                                editor.putString("comapany",company);
                                editor.putString("address", address);
                                editor.putString("signature",signature);
                                editor.putString("birthday",birthday);
                                editor.putInt("sex", sex);
                                editor.putString("imgUrl", imgUrl);
                                editor.putString("urserName", urserName);
                                editor.putString("nickName", nickName);
                                editor.putString("localpwd", localpwd);
                                editor.putString("userId", urserId);
                                editor.putString("remotePwd", remotePwd);
                                // A single commit writes all the profile keys together, after
                                // every field has been read from the reply.
                                editor.commit();
                                //用户统计分析
                                MobclickAgent.onProfileSignIn(urserId);
                                PushAgent mPushAgent = PushAgent.getInstance(LoginActivity.this);
                                // Binds push delivery to the user id under the alias type
                                // "userId", so that messages can target this account.
                                mPushAgent.setAlias(urserId, "userId");
                                mPushAgent.addAlias(urserId,"userId");
                                startIntent(MainActivity.class, null);
                                // Finishing removes the login screen from the back stack, so Back
                                // from MainActivity does not come back here.
                                finish();
                            }

                        } else {
                            Toast.makeText(LoginActivity.this, "登陆失败！", 1000).show();
                        }

                    }
                } catch (Exception e) {
                    // Any parse or type error from a malformed reply ends here and shows the
                    // generic login failure toast.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "登陆失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void requestData() {
        String url = "/zxjyService/call.nut";
        boolean isLogin = true;
        // Both inputs are trimmed, so a value made only of spaces counts as empty and is stopped
        // by the checks below.
        String userName = ursename.getText().toString().trim();
        String passWord = password.getText().toString().trim();
        SharedPreferences sp = getSharedPreferences("zC", Context.MODE_PRIVATE);
        System.out.println("SharedPreferences"+sp);
        String Relpassword = sp.getString("Relpassword","");
        String ReluserName = sp.getString("ReluserName", "");
        if(userName.equals("")){
            CustomerToast.showToast(this, "用户名不能为空！");
        }else if (passWord.equals("")){
            CustomerToast.showToast(this,"密码不能为空！");

        }else {
            // 用 JSON 对象拼装请求，避免输入中的引号破坏请求结构
            JSONObject actionInfo = new JSONObject(true);
            // The ordered JSONObject keeps keys in insertion order, and isFirst is sent as the
            // string "true" rather than as a boolean.
            actionInfo.put("user_name", userName);
            actionInfo.put("user_psw", passWord);
            actionInfo.put("isFirst", String.valueOf(isLogin));
            JSONObject request = new JSONObject(true);
            request.put("ACTION_NAME", "appBiz.loginUserInfo#courses_detail");
            request.put("ACTION_INFO", actionInfo);
            // For user "a" and password "b", this gives
            // {"ACTION_NAME":"appBiz.loginUserInfo#courses_detail","ACTION_INFO":{"user_name":"a","user_psw":"b","isFirst":"true"}}.
            String params = request.toJSONString();
            // The reply comes back to mHandler, and the second flag enables a progress dialog
            // while the request runs.
            WebServiceUtil untils = new WebServiceUtil(this, mHandler);
            untils.setDialogEnable(true, this);
            untils.doStartWebServicerequestWebService(url, params, true);
        }
    }
    /**
     * 第三方登录(QQ)
     */
    private void login(SHARE_MEDIA platform) {
        // Runs OAuth for the given platform, and the listener shows a toast for start, error and
        // cancel.
        mController.doOauthVerify(LoginActivity.this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                String uid = value.getString("uid");
                // Authorization counts as successful only when the returned bundle holds a
                // non-empty uid, and only then is the profile fetched.
                if (!TextUtils.isEmpty(uid)) {
                    getUserInfo(platform);
                } else {
                    Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 获取授权平台的用户信息
     */
    private void getUserInfo(SHARE_MEDIA platform) {
        mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if (info != null) {
                    MobclickAgent.onProfileSignIn("", "");

                    // The platform's profile map is only shown as a toast; it is not written to
                    // preferences.
                    Toast.makeText(LoginActivity.this, info.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 移除授权
     */
    private void logout(final SHARE_MEDIA platform) {
        // Revokes the platform authorization; in the callback, status 200 means success.
        mController.deleteOauth(LoginActivity.this, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                String showText = "解除" + platform.toString() + "平台授权成功";
                if (status != 200) {
                    // For example, status 500 on QQ gives "解除QQ平台授权失败[500]".
                    showText = "解除" + platform.toString() + "平台授权失败[" + status + "]";
                }
                Toast.makeText(LoginActivity.this, showText, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 进行相关平台的授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The SSO handler is looked up from the SDK config, and the result is forwarded only when
        // one is found.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(resultCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
        // so the two calls pair up in analytics.
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }
}
