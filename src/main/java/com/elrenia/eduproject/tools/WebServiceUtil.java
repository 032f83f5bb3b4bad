/*
 * Worker thread that POSTs a JSON body to the backend and reports the outcome to a Handler as a
 * Message. Its what is a result code and its obj is the text to show. Callers may call
 * setDialogEnable first, then doStartWebServicerequestWebService, which checks the network, may
 * show a loading dialog and starts the thread. run then calls requestWebService, which calls
 * sendReturn. The static currentUrl is shared by all instances, so only the request whose url
 * reference was set last reports its result.
 */
package com.elrenia.eduproject.tools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.R;

import java.io.IOException;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;

public class WebServiceUtil extends Thread {

	/**
	 * Written by the caller's thread and read by worker threads; volatile makes the latest write
	 * visible to them.
	 */
	static volatile String currentUrl = null;
	static final int TIME_OUT = 8000;
	private Dialog loadingDialog = null;
	private boolean dialogEnable = false;
	/**
	 * 1 success, 2 protocol error, 3 connect timeout, 4 other I/O failure, 5 server returned a
	 * non-success code, 6 bad or unreadable response, 7 no network.
	 */
	int code = 0;
	Activity mActvity, mActivity;
	Handler mHandler;
	String url, jsonParms;

	public WebServiceUtil(Activity mActvity, Handler mHandler) {
		this.mActvity = mActvity;
		this.mHandler = mHandler;
	}

	// 设置dialogEnable参数
	public void setDialogEnable(boolean dialogEnable, Activity mActivity) {
		this.dialogEnable = dialogEnable;
		this.mActivity = mActivity;
	}

	// 启动webservice请求
	public void doStartWebServicerequestWebService(String url,
			String jsonParm, boolean showFlag) {
		this.url = url;
		// Set before the thread starts, so a later request from any instance takes over reporting.
		currentUrl = url;
		jsonParms = jsonParm;
		boolean flag = NetWorkUtil.isNetworkConnected(mActvity);
		if (!flag) {
			// Without a network the thread is never started, and code 7 is sent from the calling
			// thread.
			code = 7;
			sendReturn("当前网络未连接，请检查网络！");
		} else {
			if (dialogEnable) {
				// Cleared so that each setDialogEnable call shows at most one dialog.
				dialogEnable = false;
				// 实例化Dialog
				loadingDialog = new Dialog(mActivity, R.style.dialog);
				// 去除Title
				loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// 可取消，但点击Dialog外区域不取消
				loadingDialog.setCancelable(true);
				loadingDialog.setCanceledOnTouchOutside(false);
				// 获取自定义Dialog布局中的组件
				View view = View.inflate(mActivity, R.layout.load_layout, null);
				// 调整dialog背景大小
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				loadingDialog.setContentView(view, params);
				loadingDialog.show();
			}
			// Thread.start may run only once, so each instance serves a single request.
			start();
		}
	}

	@Override
	public void run() {
		super.run();
		requestWebService(url, jsonParms);
	}

	// http请求服务器
	private String requestWebService(String url, String jsonParm) {
		String response;
		HttpClient httpClient = new HttpClient();

		// 服务器地址
		httpClient.getHostConfiguration().setHost(Globals.HOST, Globals.PROT, "http");

		PostMethod method = new PostMethod(url);
		// 客户端程序的连接设置
		httpClient.setConnectionTimeout(TIME_OUT);
		// 设置请求头
		method.setRequestHeader("Content-Type",
				"application/json;charset=utf-8");
		// 设置请求体数
		method.setRequestBody(jsonParm);

		try {
			httpClient.executeMethod(method);
		} catch (HttpException e1) {
			// 发生致命的异常，可能是协议不对或者返回的内容有问题
			e1.printStackTrace();
			code = 2;
			response = "网络异常";
			// This compares references: the result is sent only if no other String has been stored
			// in currentUrl since this request started.
			if (currentUrl == this.url) {
				sendReturn(response);
			}
			return response;
		} catch (ConnectTimeoutException e) {
			// 超时异常
			e.printStackTrace();
			code = 3;
			response = "连接服务器超时";
			if (currentUrl == this.url) {
				sendReturn(response);
			}
			return response;
		} catch (IOException e1) {
			// 发生网络异常
			e1.printStackTrace();
			code = 4;
			response = "连接服务器失败";
			if (currentUrl == this.url) {
				sendReturn(response);
			}
			return response;
		}
		try {

			response = method.getResponseBodyAsString();
			System.out.println(response+"");

			// A missing ACTION_RETURN_CODE or ACTION_INFO causes an exception that the generic
			// catch below turns into code 6.
			JSONObject jsonb = JSONObject.parseObject(response);

			String RetrueCode = jsonb.getString("ACTION_RETURN_CODE");
			response = jsonb.get("ACTION_INFO").toString();


			// "000000" keeps ACTION_INFO as the message. "000003" and every other code give code 5
			// with fixed text.
			if(RetrueCode.equals("000000")){
				code = 1;
			}else if(RetrueCode.equals("000003")){
				response="服务器超时!";
				code = 5;
			}else{
				response="操作失败！";
				code = 5;
			}

		} catch (IOException e) {
			e.printStackTrace();
			code = 6;
			response = "服务器异常";
		} catch (Exception e) {
			e.printStackTrace();
			code = 6;
			response = "网络异常";
		}

		// 判断url是否 最新提交
		if (currentUrl == this.url) {
			sendReturn(response);
		}

		return response;
	}

	// 通过Handler通知界面更新
	private void sendReturn(String responese) {

		// The dialog is closed before the message is sent, on both success and failure paths.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
			dialogEnable = false;
		}

		Message msg = new Message();
		msg.what = code;
		msg.obj = responese;
		mHandler.sendMessage(msg);

	}

}
