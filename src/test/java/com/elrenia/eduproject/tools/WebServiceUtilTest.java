/*
 * Checks how WebServiceUtil turns backend replies into handler messages: code 1 with the action
 * info JSON on success, code 5 with a failure text for other reply codes, and code 4 when no
 * server listens. call() starts a request from a throwaway activity and waits until the
 * main-looper handler has copied a reply.
 */
package com.elrenia.eduproject.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.elrenia.eduproject.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebServiceUtilTest {
	private Backend backend;
	/**
	 * Written by the handler and polled by Waits.until until it is no longer null.
	 */
	private Message reply;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		backend.reset();
	}

	private void call(String body) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the original message may be recycled after handleMessage
				// returns.
				reply = Message.obtain(msg);
			}
		};
		new WebServiceUtil(activity, handler).doStartWebServicerequestWebService("/zxjyService/call.nut", body, false);
		Waits.until(() -> reply != null);
	}

	@Test
	public void knownActionHandsOnCodeOneAndTheActionInfo() {
		call("{'ACTION_NAME':'appBiz.loginUserInfo#courses_detail','ACTION_INFO':{'user_name':'13800000001','user_psw':'123456'}}");
		assertEquals(1, reply.what);
		JSONObject info = JSONObject.parseObject((String) reply.obj);
		assertTrue(info.getBoolean("result"));
		assertEquals("小珍", info.getJSONObject("user").getString("nick_name"));
	}

	@Test
	public void otherReplyCodeIsCodeFive() {
		call("{'ACTION_NAME':'appBiz.updatePassword#updatePassword','ACTION_INFO':{'user_name':'nobody','user_psw':'x'}}");
		assertEquals(5, reply.what);
		assertEquals("操作失败！", reply.obj);
	}

	@Test
	public void noServerListeningIsCodeFour() throws Exception {
		backend.stop();
		try {
			call("{'ACTION_NAME':'appBiz.loginUserInfo#courses_detail','ACTION_INFO':{}}");
		} finally {
			// The server is restarted in finally so that later tests find one running even if the
			// call throws.
			Backend.start();
		}
		assertEquals(4, reply.what);
		assertEquals("连接服务器失败", reply.obj);
	}
}
