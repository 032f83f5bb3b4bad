/*
 * Shows the course passed in the extras and buys it on a tap of pay. A user id and a course are
 * required. Cashier.pay must return true before a buyCourse request with the order number is sent.
 * mHandler shows the outcome.
 */
package com.elrenia.eduproject.zhifu.zhifubao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.activity.mine.LoginActivity;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.view.CustomerToast;

import stub.payment.Cashier;

/**
 * 结算：显示要购买的课程（extras "Cou_Id"、"cou_name"、"now_price"），支付交给支付服务；
 * 支付成功才保存购买记录，未支付时界面说明支付未完成。
 */
public class AccountCourseActivity extends BaseActivity {
	TextView zf_sp_name, zf_sp_price, zf_sp_total;
	private String cou_id, cou_name, now_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the fields are already set whenever
		// initView runs.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cou_id = extras.getString("Cou_Id");
			cou_name = extras.getString("cou_name");
			now_price = extras.getString("now_price");
		}
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_accountcourse);
		setBackText("结算");
	}

	@Override
	protected void initView() {
		zf_sp_name = (TextView) findViewById(R.id.zf_sp_name);
		zf_sp_price = (TextView) findViewById(R.id.zf_sp_price);
		zf_sp_total = (TextView) findViewById(R.id.zf_sp_total);
		zf_sp_name.setText(cou_name == null ? "未选择课程" : cou_name);
		// A missing price shows as 0.
		zf_sp_price.setText("￥" + (now_price == null ? "0" : now_price));
		zf_sp_total.setText("合计：￥" + (now_price == null ? "0" : now_price));
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			pay();
			break;
		}
	}

	private void pay() {
		String uid = sp.getString("userId", "");
		// An empty userId opens LoginActivity instead of paying.
		if (uid.equals("")) {
			startIntent(LoginActivity.class, null);
			return;
		}
		if (cou_id == null) {
			CustomerToast.showToast(this, "没有要购买的课程");
			return;
		}
		// E.g. user 7 buying course 12 gives "7-12-" followed by the current milliseconds.
		String orderNo = uid + "-" + cou_id + "-" + System.currentTimeMillis();
		// A false result keeps the screen open and sends nothing to the server.
		if (!Cashier.get().pay(orderNo, cou_name, now_price)) {
			zf_sp_total.setText("支付未完成，课程未购买");
			CustomerToast.showToast(this, "支付未完成");
			return;
		}
		// An ordered fastjson object keeps the keys in insertion order.
		JSONObject info = new JSONObject(true);
		info.put("user_id", uid);
		info.put("cou_id", cou_id);
		info.put("order_no", orderNo);
		JSONObject request = new JSONObject(true);
		request.put("ACTION_NAME", "appBiz.buyCourse#buyCourse");
		request.put("ACTION_INFO", info);
		WebServiceUtil utils = new WebServiceUtil(this, mHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService("/zxjyService/call.nut", request.toJSONString(), true);
	}

	/**
	 * This is the handler given to WebServiceUtil. A what of 1 reports success and closes the
	 * screen; any other what shows msg.obj as a toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				zf_sp_total.setText("支付成功");
				CustomerToast.showToast(AccountCourseActivity.this, "购买成功");
				finish();
			} else {
				CustomerToast.showToast(AccountCourseActivity.this, msg.obj.toString());
			}
		}
	};
}
