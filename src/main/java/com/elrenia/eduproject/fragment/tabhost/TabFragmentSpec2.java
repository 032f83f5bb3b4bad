/*
 * Shows a pull-to-refresh list of questions loaded from the service, plus a floating text view
 * that slides in when the user drags toward later items and slides out when dragging back. Tapping
 * that view opens the question-describing screen, or the login screen when no user id is stored.
 * requestData posts the request through WebServiceUtil, and mHandler gets the reply: it stops the
 * refresh spinner and, on success, rebuilds the adapter from the "tmList" array. The two scroll
 * callbacks share lastVisibleItemPosition and scrollFlag. The hidden state is saved under
 * "isHidden" and applied again in onCreate, so a recreated fragment stays hidden.
 */
package com.elrenia.eduproject.fragment.tabhost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.activity.questions.DepictProblemActivity;
import com.elrenia.eduproject.adapter.question.QuestionIndexAdapter;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;
import com.elrenia.eduproject.view.xlist.XListView;
import com.umeng.analytics.MobclickAgent;

/*
 * 问题页面
 */
public class TabFragmentSpec2 extends Fragment{
	private TextView tw_txt;
	/**
	 * Holds the "tmList" array from the last successful reply and is replaced on every refresh.
	 */
	JSONArray array;
	QuestionIndexAdapter adapter;
	XListView mXlistView;
	/**
	 * First visible index recorded during the last touch drag; starts at 0.
	 */
	private int lastVisibleItemPosition;
	private Handler handler = new Handler();
	/**
	 * True only while the finger is dragging the list, so flings and idle scroll events never
	 * toggle the floating view.
	 */
	private boolean scrollFlag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		// When the fragment is recreated, the saved flag is applied again with a hide transaction.
		if(savedInstanceState!=null){
			if(savedInstanceState.getBoolean("isHidden")){
				getFragmentManager().beginTransaction().hide(this).commit();
			}
		}
	}
		@Override
	public void onSaveInstanceState(Bundle outState) {
			// 保存隐藏状态
			boolean flag = isHidden();
			outState.putBoolean("isHidden", flag);
		super.onSaveInstanceState(outState);
	}
		@Override
	public void onResume() {
		super.onResume();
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
		    MobclickAgent.onPageEnd("MainScreen");  
		}  
		 @Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
				android.app.Activity activity = getActivity();
				// Inflated with no parent, so container is unused and the layout's root layout
				// parameters are not applied.
				View view = activity.getLayoutInflater().inflate( R.layout.activity_qa,null);
				tw_txt = (TextView) view.findViewById(R.id.tw_txt);
			    mXlistView = (XListView) view.findViewById(R.id.activity_question_xlistview);
			    //可以下拉
			    mXlistView.setPullRefreshEnable(true);
			    //选择不能上拉
			    mXlistView.setPullLoadEnable(false);
			    //设置XListview实现的接口
				mXlistView.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						requestData();
					}
					
					@Override
					public void onLoadMore() {
						// Load-more is disabled above, so this only resets the footer.
						mXlistView.stopLoadMore();
					}
				});
				mXlistView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView arg0, int scrollState) {
						if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {  
				            scrollFlag = true;  
				        } else {  
				            scrollFlag = false;  
				        }  
					}
					
					@Override
					public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						 // Example: last position 3 and first visible 5 shows the view and records
						 // 5. A later 4 hides it and records 4. An equal index changes nothing.
						 if (scrollFlag) {
				            // 索引值大时候显示
				            if (firstVisibleItem > lastVisibleItemPosition) {
				                //显示动画  
				                tw_txt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.show));
				                tw_txt.setVisibility(View.VISIBLE);
				            }  
				            // 索引值小时候隐藏
				            if (firstVisibleItem < lastVisibleItemPosition) {
				                //隐藏动画
				                tw_txt.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.close));
				                 tw_txt.setVisibility(View.GONE);
				            }  
				            if (firstVisibleItem != lastVisibleItemPosition) {
				                lastVisibleItemPosition = firstVisibleItem;
				            }  
				        } 
					}  
				});  
				tw_txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// An empty user id in the "edu" preferences counts as logged out; the
						// "mine" tab reads the same key.
						String user_Id = getActivity().getSharedPreferences("edu", Context.MODE_PRIVATE).getString("userId", "");
						if(user_Id==null||user_Id.equals("")){
							Intent intent2 = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent2);
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							CustomerToast.showToast(getActivity(), "请先登录您的账号");
						}else{
						Intent intent = new Intent(getActivity(),DepictProblemActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
				// The first load runs every time the view is created, not only on pull-to-refresh.
				requestData();
				return view;
			 }
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The spinner stops before the result is checked, so failed requests also end the
			// refresh. msg.obj must be non-null because toString is called on it.
			mXlistView.stopRefresh();
			String respond =  msg.obj.toString();
			// Only what == 1 is treated as success. Any other code keeps the previous adapter and
			// data.
			if (msg.what == 1) {
				JSONObject object =JSONObject.parseObject(respond);
			   array = object.getJSONArray("tmList");
			   // A new adapter is built on every success instead of updating the existing one.
			   adapter = new QuestionIndexAdapter(getActivity(), array);
			   mXlistView.setAdapter(adapter);
			}
		};
	};	
	private void requestData() {
		String url = "/zxjyService/call.nut";
		// The flag is a literal, so every request sends order_new as the string "true".
		boolean order_new = true;
		String acitonInfo ="{'order_new':'"+order_new+"'}";
		// The payload is a single-quoted JSON-like string. ACTION_NAME picks the service method
		// and ACTION_INFO carries its arguments.
		String parms = "{'ACTION_NAME': 'appBiz.wtList#wtList'," +
				"'ACTION_INFO':"+acitonInfo+"}"; 
		WebServiceUtil utils = new WebServiceUtil(getActivity(), mHandler);
		// Turns on the progress dialog for this request.
		utils.setDialogEnable( true,getActivity());
		utils.doStartWebServicerequestWebService(url, parms, true);		
	}
}
