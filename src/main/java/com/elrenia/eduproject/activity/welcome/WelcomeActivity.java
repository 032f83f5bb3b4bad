/*
 * Shows a splash layout, then after 1.5 seconds on a background thread opens either the guide
 * screen or the main screen and finishes itself.
 */
package com.elrenia.eduproject.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrenia.eduproject.MainActivity;
import com.elrenia.eduproject.R;

public class WelcomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studypager_imge1);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1500);
				} catch (InterruptedException e) {
					// Navigation sits in finally, so an interrupted sleep still leads to the next
					// screen, only sooner.
					e.printStackTrace();
				} finally {
					// 读取首次启动标志位，为true跳转到引导界面，否则跳转到主界面
					boolean isFirstFlag = WelcomeActivity.this
							.getSharedPreferences("loginSetting",
									Context.MODE_PRIVATE).getBoolean(
									"isFirstFlag", true);
					// The flag defaults to true, so when loginSetting holds no stored value the
					// guide screen, LoadActivity, opens.
					if (isFirstFlag) {
						// 当读取标识为第一次启动时，跳转到引导界面
						Intent loadIntent = new Intent();
						loadIntent.setClass(WelcomeActivity.this,
								LoadActivity.class);
						startActivity(loadIntent);
						WelcomeActivity.this.finish();
					} else {
						// 第二次以上就直接跳转到主界面
						Intent mainIntent = new Intent();
						mainIntent.setClass(WelcomeActivity.this,
								MainActivity.class);
						startActivity(mainIntent);
						WelcomeActivity.this.finish();
					}
				}
			}
		};
		thread.start();
	}
}
