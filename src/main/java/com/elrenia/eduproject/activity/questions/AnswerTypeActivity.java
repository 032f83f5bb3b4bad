/*
 * Shows one question with its answer list and tag grid, fetched by id through the
 * appBiz.getWtListById action. The id comes from the "Wt_id" extra. mHandler fills in the text
 * views and adapters from the response. It also rebuilds the collect and answer click listeners
 * with the ids returned by the server, and sets the question text as the share content. Pulling up
 * to load more repeats the same request. The social share SDK is set up with WeChat and WeChat
 * Moments handlers, and the title-bar share button opens its share panel. onDestroy removes the
 * SDK listeners.
 */
package com.elrenia.eduproject.activity.questions;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.adapter.question.AnswerTagAdapter;
import com.elrenia.eduproject.adapter.question.AnswerTypeAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class AnswerTypeActivity extends BaseActivity {
	
	XListView question_listview1;
	PopupWindow pupWindow;
	TextView wt_text;
	TextView sc_Num_text;
	TextView hd_Num_text;
	Context context;
	GridView tag_gird;
	AnswerTagAdapter adapter;
	LinearLayout add_hd_relayout;
	private String wt_id;
	private ImageView shoucang;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("返回");
		setImgeSearch(R.drawable.imge_title_search);
		setImgeShare(R.drawable.imge_title_share);
		wt_id = getIntent().getStringExtra("Wt_id");
		String respond = getIntent().getStringExtra("json");
		JSONObject object = JSONObject.parseObject(respond);
		setBaseContentView(R.layout.activity_answertype);
		
		//数据请求
		resquestData(wt_id);
		
		//初始化
		shoucang = (ImageView)findViewById(R.id.shoucang);
		// mHandler writes to these fields, so they must be assigned before any response is
		// handled.
		sc_Num_text = (TextView)findViewById(R.id.depict_lable_text);
		hd_Num_text=(TextView)findViewById(R.id.hd_Num_text);
		question_listview1=(XListView)findViewById(R.id.question_listview);
		add_hd_relayout = (LinearLayout)findViewById(R.id.add_hd_relayout);
		wt_text=(TextView)findViewById(R.id.wt_text);
		tag_gird=(GridView)findViewById(R.id.tag_gird);
		// Only pull-up is enabled. It sends the same wt_id request again, and the handler replaces
		// the adapter instead of adding rows to it.
		question_listview1.setPullLoadEnable(true);
		question_listview1.setPullRefreshEnable(false);
		question_listview1.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				resquestData(wt_id);
			}
		});
		
		configPlatforms();
	}
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
				// The load-more footer is stopped first, so it ends for every message type,
				// including failures.
				question_listview1.stopLoadMore();
				String respond = msg.obj.toString();  
	        	switch (msg.what) {  
		        	case 1: {// 请求数据返回指令
						JSONObject object = JSONObject.parseObject(respond);
						System.out.println("JSONObject:"+object);
						JSONArray jsonArray = object.getJSONArray("hdlist");
						JSONArray jsonArray2=object.getJSONArray("tagList");
						JSONObject objectData=object.getJSONObject("wtInfo");
						String content=objectData.getString("content");
						String hd_num=objectData.getString("hd_num");
						String sc_flag=objectData.getString("sc_flag");
						String issuer=objectData.getString("issuer");
						// This local shadows the wt_id field. The listeners built below get the id
						// returned by the server, not the one from the intent.
						String wt_id=objectData.getString("wt_id");
						wt_text.setText(content);
						// The sc_flag value is shown as a count. For example, "3" displays as
						// "3人收藏".
						sc_Num_text.setText(sc_flag+"人收藏");
						hd_Num_text.setText(hd_num+"人回答");
						// The back text becomes a total. For example, an hd_num of "5" gives
						// "共5回答".
						setBackText("共"+hd_num+"回答");
						// Note the constructor argument orders differ. MyCollection takes (wt_id,
						// issuer), while MyOnClickListener takes (issuer, wt_id).
						shoucang.setOnClickListener(new MyCollection(wt_id,issuer));
						add_hd_relayout.setOnClickListener(new MyOnClickListener(issuer,wt_id));
						adapter = new AnswerTagAdapter(AnswerTypeActivity.this, jsonArray2);
						tag_gird.setAdapter(adapter);
						// A new list adapter is created on every response, including load-more
						// responses. update is then called with the same array.
						AnswerTypeAdapter listAdapter = new AnswerTypeAdapter(AnswerTypeActivity.this,jsonArray);
						question_listview1.setAdapter(listAdapter);
						listAdapter.update(jsonArray);
						setShareContent(content);
						break;
		        	}	
	        	}
	        }	
	    };
	/**
	 * 请求数据
	 */
	private void resquestData(String wt_id) {
		String url="/zxjyService/call.nut";
		// Builds the request with single-quoted keys. For example, a wt_id of "42" gives
		// {'ACTION_NAME': 'appBiz.getWtListById#getWtListById','ACTION_INFO':{'wt_id':'42'}}.
		String params ="{'ACTION_NAME': 'appBiz.getWtListById#getWtListById',"+"'ACTION_INFO':{'wt_id':'"+wt_id+"'}}";
		WebServiceUtil utils=new WebServiceUtil(this,mHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService(url, params, true);
	}

	@Override
	protected void initView() {
		imge_title_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AnswerTypeActivity.this, SearchQueActivity.class);
				startActivity(intent);
			    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		imge_title_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
						// shareState registers the listeners and posts a multi-share before the
						// panel opens. It runs on every tap.
						shareState();
						// Removes QQ, QZone, Sina and Tencent, so those four are not offered in
						// the panel that opens next.
						mController.getConfig().removePlatform(SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
						mController.openShare(AnswerTypeActivity.this, false);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理SSO授权回调
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(resultCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
/**
 * 配置分享平台
 */
	private void configPlatforms() {
		// addQQQZonePlatform has no body, so only the two WeChat handlers are added.
		addQQQZonePlatform();
		// 添加微信，微信朋友圈平台
		addWXPlatform();
	}
	 /**
     * 添加微信平台分享
     */
    private void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
		// Both handlers use the same credentials. This second one is switched to the Moments
		// target before it is registered.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
	
    private void addQQQZonePlatform() {
	}
    
    /**
     * 设置微信平台分享内容
     */
    private void setShareContent(String shareContent) {
    	// 微信平台分享内容
    	// 设置分享文字
   		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
   		// The WeChat and Moments content objects carry the same question text. Each is set
   		// separately on the controller.
   		weiXinShareContent.setShareContent(shareContent);
   		mController.setShareMedia(weiXinShareContent);
   		// 朋友圈分享内容
   		CircleShareContent circleShareContent = new CircleShareContent();
   		circleShareContent.setShareContent(shareContent);
   		mController.setShareMedia(circleShareContent);
	}
    
    /**
	 * 分享调用的回调
	 */
	private void shareState() {
		// A new post listener is registered on each share tap. onDestroy calls cleanListeners on
		// the controller's config.
		mController.registerListener(new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				CustomerToast.showToast(AnswerTypeActivity.this, "share start...");
			}
			@Override
			public void onComplete(SHARE_MEDIA platfrom, int eCode,
					SocializeEntity entity) {
				CustomerToast.showToast(AnswerTypeActivity.this, "code"+eCode);
			}
		});
		
		SHARE_MEDIA medias[] = {SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE };
		mController.postShareMulti(this, new SocializeListeners.MulStatusListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(MultiStatus multiStatus, int st,
					SocializeEntity entity) {
				// The toast shows the MultiStatus text exactly as the SDK's toString returns it.
				String showText = "Share results" + multiStatus.toString();
				CustomerToast.showToast(AnswerTypeActivity.this, showText);
			}
		});
	}

	/**
	 * Opens the answer editor for this question. It first checks for a non-empty userId, the same
	 * login test used in AnswerDetailsActivity.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		String issuer;
		String wt_id;
		public MyOnClickListener(String issuer,String wt_id) {
			this.issuer = issuer;
			this.wt_id = wt_id;
		}
		@Override
		public void onClick(View arg0) {
			String user_Id = sp.getString("userId", "");
			if(user_Id==null||user_Id.equals("")){
				startIntent(LoginActivity.class, null);
				CustomerToast.showToast(AnswerTypeActivity.this, "您的账号未登陆");
			}else{
				Bundle bd = new Bundle();
				bd.putString("issuer", issuer);
				// These lowercase keys, "issuer" and "wt_id", are the ones AnswerDetailsActivity
				// reads.
				bd.putString("wt_id", wt_id);
				startIntent(AnswerDetailsActivity.class, bd);
				finish();
			}
		}
	}
	
	/**
	 * Sends a collect request for the question with action_type fixed at 1. The user id is read
	 * from the "edu" preferences file.
	 */
	class MyCollection implements View.OnClickListener{
		String wt_id;
		String issuer;
		public MyCollection(String wt_id,String issuer) {
			this.issuer = issuer;
			this.wt_id = wt_id ;
		}
		@Override
		public void onClick(View arg0) {
			requestCollection();
		}
		private void requestCollection() {
	String url="/zxjyService/call.nut";
			SharedPreferences spf = getSharedPreferences("edu",
					MODE_PRIVATE);
			String uid = spf.getString("userId", "");
			int code = 1;
			// For example, a uid of "7" and a wt_id of "42" give ACTION_INFO
			// {'user_id':'7','obj_id':'42','action_type':'1'}.
			String params ="{'ACTION_NAME': 'appBiz.saveORDelUserAction#saveORDelUserAction',"
					+"'ACTION_INFO':{'user_id':'"+uid+"',"
					+"'obj_id':'"+wt_id+"',"
					+"'action_type':'"+code+"'}"
					+"}";
			
			WebServiceUtil util=new WebServiceUtil(AnswerTypeActivity.this,dHandler);
			util.setDialogEnable(true, AnswerTypeActivity.this);
			util.doStartWebServicerequestWebService(url, params, true);
		}
		Handler dHandler = new Handler() {
			public void handleMessage(Message msg) {
				String respond = msg.obj.toString();  
				switch (msg.what) {  
					case 1: {// 请求数据返回指令
						JSONObject object = JSONObject.parseObject(respond);
						String delFlag = object.getString("delFlag");
						System.out.println("delFlag"+delFlag);
						String result = object.getString("result");
						System.out.println("result"+result);
						// Only delFlag "false" together with result "true" shows the success
						// toast. Every other combination shows the cancel message.
						if(delFlag.equals("false")&&result.equals("true")){
							CustomerToast.showToast(AnswerTypeActivity.this, "收藏成功");
						}else{
							CustomerToast.showToast(AnswerTypeActivity.this, "取消收藏");
						}
						break;
					}	
					default:{
						// For any other message code, the raw response text is shown as a toast.
						CustomerToast.showToast(AnswerTypeActivity.this,respond);
						break;
					}
				}
			}	
		};
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listeners that were registered on the share controller's config.
		mController.getConfig().cleanListeners() ;
	}

}
