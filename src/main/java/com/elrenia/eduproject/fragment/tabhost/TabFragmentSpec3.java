/*
 * Builds the "mine" tab. It shows either the logged-in layout (avatar, nickname, score, sign-in
 * button) or the logged-out layout, depending on whether the "edu" preferences hold a user id.
 * onViewCreated binds the views and the sign-in button, onResume picks the layout each time the
 * tab returns, and toDetail routes item clicks to other screens. Changing the avatar runs from a
 * gallery pick to a crop through PhoteImageUtil. onActivityResult then saves the cropped bitmap,
 * Base64-encodes the file and posts it. mHandler stores the returned image name and reloads the
 * avatar from Globals.IMGHOST.
 */
package com.elrenia.eduproject.fragment.tabhost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.HelpCenterActivity;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.activity.mine.MessageNoticeAtivity;
import com.elrenia.eduproject.activity.mine.MyCourseActivity;
import com.elrenia.eduproject.activity.mine.MyHomePageActivity;
import com.elrenia.eduproject.activity.mine.MyInfoActivity;
import com.elrenia.eduproject.activity.mine.SetUpActivity;
import com.elrenia.eduproject.activity.mine.VipActivity;
import com.elrenia.eduproject.activity.mine.ZhuCeActivity;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.PhoteImageUtil;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CircleImageView;
import com.elrenia.eduproject.view.CustomerToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;

/*
 * 我的页面
 */
public class TabFragmentSpec3 extends Fragment {
	// 拍照图片路径
	String cameraImgPath;
	/**
	 * Set by onResume from the stored user id and read by toDetail's per-item checks; separate
	 * from the isLogin() method.
	 */
	boolean isLogin = false;
	private CircleImageView mine_circleimg;
	private View activity_mine_logined;
	private View activity_mine_nologin;
	TextView logined_nickName,logined_jifen,activity_mine_btn_qiandao;
	TextView mine_layout_logout;
	/**
	 * Fetched lazily in several methods, each of which checks it for null first.
	 */
	private SharedPreferences sp;
	/*
	 * 裁剪使用
	 */
	int flag=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent. Only the avatar is bound here; onViewCreated binds the other
		// views.
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.activity_mine, null);
		mine_circleimg = (CircleImageView) view.findViewById(R.id.mine_circleimg);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// 恢复隐藏状态
			if (savedInstanceState.getBoolean("isHidden")) {
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}

	@Override
	public void onResume() {
		// onResume runs after onViewCreated, so the layout fields it toggles are already bound
		// there.
		if (sp == null) {
			sp = getActivity().getSharedPreferences("edu",
					Context.MODE_PRIVATE);
		}
		String uid = sp.getString("userId", "");
		// A non-empty user id means logged in. The logout text stays hidden in both branches.
		if (uid != null&&!uid.equals("")) {
			isLogin=true;
			activity_mine_nologin.setVisibility(View.GONE);
			activity_mine_logined.setVisibility(View.VISIBLE);
			mine_layout_logout.setVisibility(View.GONE);
			initViewLogined();
		}else {
			isLogin=false;
			activity_mine_nologin.setVisibility(View.VISIBLE);
			activity_mine_logined.setVisibility(View.GONE);
			mine_layout_logout.setVisibility(View.GONE);
			// Resets the avatar so a picture from a previous login does not remain.
			mine_circleimg.setImageResource(R.drawable.drawable_default);
		}
		super.onResume();
		// 页面开始
		MobclickAgent.onPageStart("MainScreen"); 
	}
	/**  
	 * [页面暂停] <br/>  
	 *  
	 * @see android.support.v4.app.Fragment#onPause()  
	 */  
	@Override  
	public void onPause() {  
	    super.onPause();  
	    // 结束页面
	    MobclickAgent.onPageEnd("MainScreen");  
	}  
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Sign-in state ("ifqd") and score come only from local preferences, read once when the
		// view is created.
		sp = getActivity().getSharedPreferences("edu", Context.MODE_PRIVATE);
		boolean signIn = sp.getBoolean("ifqd", false);
		int score = sp.getInt("score", 0);
		activity_mine_logined = view.findViewById(R.id.activity_mine_logined);
		activity_mine_nologin = view.findViewById(R.id.activity_mine_nologin);
		logined_nickName = (TextView) view.findViewById(R.id.logined_nickName);
		logined_jifen = (TextView) view.findViewById(R.id.logined_jifen);
		activity_mine_btn_qiandao = (TextView) view.findViewById(R.id.activity_mine_btn_qiandao);
		mine_layout_logout = (TextView) view.findViewById(R.id.mine_layout_logout);
		// No click listener is attached in this branch, so tapping a signed-in button does
		// nothing.
		if(signIn){
			activity_mine_btn_qiandao.setText("已签到");
			activity_mine_btn_qiandao.setBackgroundResource(R.drawable.shape_btn_lingtht);
			activity_mine_btn_qiandao.setFocusable(false);
			logined_jifen.setText("积分："+score);
		}else{
			logined_jifen.setText("积分："+ score);
			activity_mine_btn_qiandao.setText("签到");
			activity_mine_btn_qiandao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					requestsignIn();
				}				
				// Handles the sign-in reply without reading its content. On success it shows the
				// stored score plus 3 but does not save it, so a stored 10 displays as 13 until
				// the next read; it saves today's sign-in and drops this listener.
				Handler dHander = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						// A code other than 1 is a failure, and the reply text is shown as a
						// toast.
						if (msg.what != 1) {
							CustomerToast.showToast(getActivity(), msg.obj.toString());
							return;
						}
						sp = getActivity().getSharedPreferences("edu",Context.MODE_PRIVATE);
						// Storing "ifqd" makes the next onViewCreated draw the button as already
						// signed in.
						sp.edit().putBoolean("ifqd", true).commit();
						activity_mine_btn_qiandao.setOnClickListener(null);
						int score= sp.getInt("score", 0);
						int txt_Score=score+3;
						logined_jifen.setText("积分:"+txt_Score);
						activity_mine_btn_qiandao.setBackgroundResource(R.drawable.shape_btn_lingtht);
						activity_mine_btn_qiandao.setText("已签到");
						super.handleMessage(msg);
					};
				};
				// The request carries only the user id, and its reply goes to dHander.
				private void requestsignIn() {
					String url = "/zxjyService/call.nut";
					String uid="";
					if (sp == null) {
						sp = getActivity().getSharedPreferences("edu",Context.MODE_PRIVATE);
					}
					uid = sp.getString("userId", "");
					String acitonInfo ="{'userId':'"+uid+"'}";
					String parms = "{'ACTION_NAME': 'appBiz.updateQd#updateQd'," +
							"'ACTION_INFO':"+acitonInfo+"}"; 
					WebServiceUtil utils = new WebServiceUtil(getActivity(),dHander);
					utils.setDialogEnable(true,getActivity());
					utils.doStartWebServicerequestWebService(url, parms, true);			
				}
			});
		}
	}

	/**
	 * Example: user id "42" and imgUrl "a.jpg" give IMGHOST + "upload/headImg/42/a.jpg". An empty
	 * imgUrl shows the bundled user icon instead.
	 */
	private void initViewLogined() {
		if (sp == null) {
			sp = getActivity().getSharedPreferences("edu",Context.MODE_PRIVATE);
		}
		String uid = sp.getString("userId", "");
		String imgUrl = sp.getString("imgUrl", "");
		if(imgUrl.equals("")){
			mine_circleimg.setImageResource(R.drawable.icon_user);
		}else {
			String relUrl = Globals.IMGHOST + "upload/headImg/" + uid + "/" + imgUrl;
			ImageLoader.getInstance().displayImage(relUrl,	mine_circleimg, Globals.picOptions);
		}
		String nickName = sp.getString("nickName", "");
		logined_nickName.setText(nickName);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 保存隐藏状态
		boolean flag = isHidden();
		outState.putBoolean("isHidden", flag);
		super.onSaveInstanceState(outState);
	}
	/**
	 * Handles the avatar upload reply. It stores the returned image name and builds the URL the
	 * same way initViewLogined does, so later resumes load the same picture.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject obj = JSONObject.parseObject(respond);
				boolean result = obj.getBoolean("result");
				if (result) {
					String imgUrl = obj.getString("imgUrl");
					if (sp == null) {
						sp = getActivity().getSharedPreferences("edu",Context.MODE_PRIVATE);
					}
					sp.edit().putString("imgUrl", imgUrl).commit();
					String uid = sp.getString("userId", "");
					String relUrl = Globals.IMGHOST + "upload/headImg/" + uid + "/" + imgUrl;
					ImageLoader.getInstance().displayImage(relUrl,
							mine_circleimg, Globals.picOptions);

				} else {
					CustomerToast.showToast(getActivity(), "上传失败！");
				}
			} else {
				// On a failure code, the raw reply text is shown as a toast.
				CustomerToast.showToast(getActivity(), respond);
			}
		};
	};

	/**
	 * Routes a click by view id. isLogin() is checked first, and each per-item check uses the
	 * isLogin field instead.
	 */
	public void toDetail(View view) {
		boolean loginFlag = isLogin();
		if (!loginFlag) {
			startIntent(LoginActivity.class, null);
		} else {
			switch (view.getId()) {
			// The gallery result is handled in onActivityResult under
			// PhoteImageUtil.REQUEST_GALLERY.
			case R.id.mine_circleimg:
				if(isLogin){
					PhoteImageUtil.getImagebyGallery(getActivity());
				}
				break;
			case R.id.mine_text2:
				startIntent(LoginActivity.class, null);
				break;
			case R.id.activity_mine_registe:
				startIntent(ZhuCeActivity.class, null);
				break;
			case R.id.activity_mine_btn_login:
				startIntent(LoginActivity.class, null);
				break;
			case R.id.mine_layout_info:
				if (!isLogin) {
					startIntent(LoginActivity.class, null);
					CustomerToast.showToast(getActivity(), "您的账号未登录");
				} else {
					startIntent(MyInfoActivity.class, null);
				}
				break;
			case R.id.mine_layout_vip:
				if (!isLogin) {
					startIntent(LoginActivity.class, null);
					CustomerToast.showToast(getActivity(), "您的账号未登录");
				} else {
					startIntent(VipActivity.class, null);
				}
				break;
				case R.id.mine_layout_mine_kecheng:
					if (!isLogin) {
						startIntent(LoginActivity.class, null);
						CustomerToast.showToast(getActivity(), "您的账号未登录");
					} else {
						startIntent(MyCourseActivity.class, null);
					}
					break;
					case R.id.mine_layout_mine_index:
						if (!isLogin) {
							startIntent(LoginActivity.class, null);
							CustomerToast.showToast(getActivity(), "您的账号未登录");
						} else {
							startIntent(MyHomePageActivity.class, null);
						}
						break;
			case R.id.mine_layout_message:
				if (!isLogin) {
					startIntent(LoginActivity.class, null);
					CustomerToast.showToast(getActivity(), "您的账号未登录");
				} else {
					startIntent(MessageNoticeAtivity.class, null);
				}
				break;
			// Help and settings open whatever the login field holds.
			case R.id.mine_layout_helpcenter:
				startIntent(HelpCenterActivity.class, null);
				break;
			case R.id.mine_layout_setting:
				startIntent(SetUpActivity.class, null);
				break;
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK clears cameraImgPath, so a later case 2 with no data does not
		// crop an old photo.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			/*
			 * 对返回的Uri进行裁剪
			 */
			case PhoteImageUtil.REQUEST_GALLERY:
				// The picked image's Uri goes straight to cropping, with flag naming the crop.
				if (data != null) {
					Uri uris = data.getData();
					if (uris != null) {
						PhoteImageUtil.ImageCrop(getActivity(), uris, flag);
					}
				}
				break;
				/*
				 * 保存返回的图片或使用拍照文件后裁剪
				 */	case 2:
				// If the result carries a bitmap, it is saved and that file is cropped. Without
				// data, the case falls back to the camera file, cropped only if it still exists.
				if (data != null) {
					Bitmap bitmap = data.getParcelableExtra("data");
					PhoteImageUtil utils = new PhoteImageUtil();
					if (bitmap != null) {
						// A millisecond timestamp gives each saved bitmap its own name.
						String name = System.currentTimeMillis() + ".jpg";
						File file = utils.saveBitmap(getActivity(), bitmap, name);
						if (file != null) {
							Uri uri = Uri.fromFile(file);
							PhoteImageUtil.ImageCrop(getActivity(), uri, flag);
						}
					}
				} else {
					if (cameraImgPath != null&& !cameraImgPath.equals("")) {
						File file = new File(cameraImgPath);
						if(file.exists()){
							Uri uri = Uri.fromFile(file);
							PhoteImageUtil.ImageCrop(getActivity(), uri, flag);
						}
					} 
				}
				break;
				/*
				 * 裁剪后上传头像
				 */
			case PhoteImageUtil.REQUEST_CROP:
				if (data != null) {
					Bitmap bitmap = data.getParcelableExtra("data");
					PhoteImageUtil utils = new PhoteImageUtil();
					if (bitmap != null) {
						// 裁剪后图片保存位置
						String name = "crop"+flag+".jpg";
						File file = utils.saveBitmap(getActivity(), bitmap, name);
						// Leaves the switch when saving fails, so no upload and no preview happen.
						if (file == null) break;
						// 请求网络保存
						String uris = file.getAbsolutePath();
						try {
							// Any exception from encoding or starting the request is printed and
							// swallowed; the preview below is still set.
							String code = encodeBase64File(uris);
							requestData(code);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The cropped bitmap is shown right away, before the server answers. On
						// success, mHandler later reloads the avatar from the returned URL.
						mine_circleimg.setImageBitmap(bitmap);
					}
				}
				break;
			}
		}else {
			cameraImgPath="";
		}
	}

	/** 
	 * 将文件转成base64 字符串 
	 * @param uris 文件路径 
	 * @return  
	 * @throws Exception 
	 */  
	private  String encodeBase64File(String uris) throws Exception {  
			File file = new File(uris);  
			FileInputStream inputFile = new FileInputStream(file);  
			// Reads the whole file into one buffer sized from the file length, with a single read
			// call.
			byte[] buffer = new byte[(int)file.length()];  
			inputFile.read(buffer);  
			inputFile.close();  
			// Without NO_WRAP the output is split into lines, and the CRLF flag ends each line
			// with "\r\n".
			return Base64.encodeToString(buffer, Base64.CRLF);  
	}  
	private void requestData(String code) {
		String url = "/zxjyService/call.nut";
		String urserId = getActivity().getSharedPreferences("edu", Context.MODE_PRIVATE).getString("userId", "");
		// The user id and the whole encoded image are placed directly inside quoted values of the
		// payload.
		String acitonInfo = "{'user_id':'" + urserId + "','img_url':'" + code+ "'}";
		String parms = "{'ACTION_NAME':" + "'appBiz.updateHeadImg#updateHeadImg',"+ "'ACTION_INFO':" + acitonInfo + "}";
		// The reply goes to mHandler, which saves the returned image name.
		WebServiceUtil untils = new WebServiceUtil(getActivity(), mHandler);
		untils.setDialogEnable(true, getActivity());
		untils.doStartWebServicerequestWebService(url, parms, true);
	}

	/**
	 * Returns true unconditionally; toDetail relies on the isLogin field for its login checks.
	 */
	public boolean isLogin() {
		return true;
	}

	/**
	 * extras is optional, and null skips attaching it. The activity is started through the hosting
	 * activity.
	 */
	public void startIntent(Class intentClass, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), intentClass);
		if (extras != null) {
			intent.putExtras(extras);
		}
		getActivity().startActivity(intent);
	}
}
