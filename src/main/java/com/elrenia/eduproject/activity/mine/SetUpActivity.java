/*
 * Each row's click is routed through responseClick, and the version check and the cache row are
 * the two parts with their own logic. The version check sends a request, and vHandler compares the
 * reply with the installed version code. The cache row shows the size of getCacheDir() and empties
 * that folder together with the image loader's memory cache.
 */
package com.elrenia.eduproject.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.BaseActivity;
import com.elrenia.eduproject.R;
import com.elrenia.eduproject.share.SharePupWindow;
import com.elrenia.eduproject.tools.Globals;
import com.elrenia.eduproject.tools.HelpUtils;
import com.elrenia.eduproject.tools.WebServiceUtil;
import com.elrenia.eduproject.update.UpdateApk;
import com.elrenia.eduproject.view.CustomerToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 设置：修改密码、建议反馈、分享应用、检查更新、关于我们、清除缓存、退出登录。
 */
public class SetUpActivity extends BaseActivity {
	TextView clean_leicun, update;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.activity_set_up);
		setBackText("设置");
	}

	@Override
	protected void initView() {
		clean_leicun = (TextView) findViewById(R.id.clean_leicun);
		update = (TextView) findViewById(R.id.update);
		update.setText("当前版本 " + HelpUtils.getVersionCode(this));
		showCacheSize();
	}

	@Override
	public void responseClick(View v) {
		switch (v.getId()) {
		case R.id.set_chg_layout:
			// An empty userId means nobody is logged in, so changing the password first leads to
			// login.
			if (sp.getString("userId", "").equals("")) {
				startIntent(LoginActivity.class, null);
			} else {
				startIntent(ChangePasswordActivity.class, null);
			}
			break;
		case R.id.set_adc_layout:
			startIntent(AdviceFeedbackActivity.class, null);
			break;
		case R.id.set_shr_layout:
			new SharePupWindow(this, null).showAtLocation((View) findViewById(R.id.set_shr_layout), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.set_upd_layout:
			requestVersion();
			break;
		case R.id.set_us_layout:
			TextView about = new TextView(this);
			about.setText(getString(R.string.app_name) + "：珠宝行业在线学习与问答平台。");
			new MyAlertDialog(this).builder().setTitle("关于我们").setView(about).setPositiveButton("确定", null).show();
			break;
		case R.id.set_clear_layout:
			// The files are deleted first and the size is read again afterwards, so the row shows
			// what is left.
			deleteAll(getCacheDir());
			ImageLoader.getInstance().clearMemoryCache();
			showCacheSize();
			CustomerToast.showToast(this, "缓存已清除");
			break;
		case R.id.set_exit_layout:
			// 清除本地保存的用户，回到“我的”时显示未登录
			sp.edit().clear().commit();
			CustomerToast.showToast(this, "已退出登录");
			finish();
			break;
		}
	}

	private void requestVersion() {
		String params = "{'ACTION_NAME': 'appBiz.getVersion#getVersion','ACTION_INFO':{}}";
		WebServiceUtil utils = new WebServiceUtil(this, vHandler);
		utils.setDialogEnable(true, this);
		utils.doStartWebServicerequestWebService("/zxjyService/call.nut", params, true);
	}

	Handler vHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read before the branch because both the success and the error path use this text.
			String respond = msg.obj.toString();
			if (msg.what == 1) {
				JSONObject version = JSONObject.parseObject(respond);
				UpdateApk updateApk = new UpdateApk(SetUpActivity.this);
				// An update is offered only when checkVersionCode accepts the server's
				// version_code; otherwise the user is told the app is current.
				if (updateApk.checkVersionCode(version.getIntValue("version_code"))) {
					updateApk.updateAPK(Globals.IMGHOST + version.getString("download_url"));
				} else {
					CustomerToast.showToast(SetUpActivity.this, "当前已是最新版本");
				}
			} else {
				CustomerToast.showToast(SetUpActivity.this, respond);
			}
		}
	};

	private void showCacheSize() {
		// Integer division rounds down: 2560 bytes shows as 2KB, and anything under 1024 bytes
		// shows as 0KB.
		clean_leicun.setText(size(getCacheDir()) / 1024 + "KB");
	}

	private static long size(File file) {
		// listFiles gives null for a plain file, which ends the recursion with that file's length;
		// an empty folder gives an empty array and adds 0.
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	private static void deleteAll(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
				// Each child is emptied before it is deleted, since a folder must be empty to
				// delete; the cache folder itself is kept.
				child.delete();
			}
		}
	}
}
