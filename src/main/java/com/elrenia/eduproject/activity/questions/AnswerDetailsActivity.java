/*
 * Publishes a user's answer to one question. The question id arrives in the "wt_id" extra. Tapping
 * the right title button checks that the user is logged in, then sends the trimmed answer text to
 * the appBiz.commitHd action. When the response arrives, it opens AnswerTypeActivity for the same
 * question and closes this screen.
 */
package com.elrenia.eduproject.activity.questions;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

public class AnswerDetailsActivity extends BaseActivity {
	
	private String wt_id;
	private String issuer;
	EditText answer_det_edt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackText("回答详情");
		setRightText("发布");
		setImgeShare(R.drawable.imge_details);
		viewRight.setBackgroundResource(R.drawable.shape_btn_orange);
		issuer = getIntent().getStringExtra("issuer");
		wt_id = getIntent().getStringExtra("wt_id");
		
		setBaseContentView(R.layout.activity_answer_details);
		answer_det_edt = (EditText)findViewById(R.id.answer_det_edt);
		viewRight.setOnClickListener(new View.OnClickListener() {
			// This handler belongs to the anonymous click listener. WebServiceUtil delivers the
			// response text to it in msg.obj.
			Handler mHandler = new Handler() {
				public void handleMessage(Message msg) {
					String respond = msg.obj.toString();  
					switch (msg.what) {  
						case 1: {// 请求数据返回指令
						    // The parsed object is only printed. Any case-1 response counts as
						    // success, whatever it contains.
						    JSONObject object = JSONObject.parseObject(respond);
						    System.out.println("JSONObject："+object);
						    Bundle bd = new Bundle();
							// The key is "Wt_id" with a capital W because AnswerTypeActivity reads
							// that exact key. A lowercase key would make it request a null id.
							bd.putString("Wt_id", wt_id);
							startIntent(AnswerTypeActivity.class, bd);
							// Finishing this screen takes it off the back stack, so Back from the
							// answer list does not return to the editor.
							finish();
							break;
						}	
						default:
							break;
					}
				}
			};
			@Override
			public void onClick(View arg0) {
				resquestData();
			}
			private void resquestData() {
				String url="/zxjyService/call.nut";
				String user_Id = sp.getString("userId", "");
				// An empty stored userId means the user is not logged in. In that case the login
				// screen opens, a toast is shown, and nothing is sent.
				if(user_Id==null||user_Id.equals("")){
					startIntent(LoginActivity.class, null);
					CustomerToast.showToast(AnswerDetailsActivity.this, "您的账号未登陆");
					return;
				}
				String content = answer_det_edt.getText().toString().trim();
				String baseURL=answer_det_edt.getText().toString().trim();
				// 内容为用户输入，需转义后再拼入请求
				String params ="{'ACTION_NAME': 'appBiz.commitHd#commitHd',"
				+"'ACTION_INFO':{'wt_id':'"
				+wt_id
				+"','content':"+JSON.toJSONString(content)
				+",'user_id':"+"'"+user_Id+"'"
				+"}"
				+"}";				
				WebServiceUtil untils=new WebServiceUtil(AnswerDetailsActivity.this,mHandler);
				untils.setDialogEnable(true, AnswerDetailsActivity.this);
				untils.doStartWebServicerequestWebService(url, params, true);
				
			}
		});
	}

	
	
	/**
	 * Left empty. All views are looked up in onCreate after setBaseContentView.
	 */
	@Override
	protected void initView() {
		
	}

}
