package com.elrenia.eduproject.activity.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;

public class PlayerHelper implements OnPreparedListener, OnCompletionListener,
		OnErrorListener {
	Activity mActivity;
	Handler UIHandler;

	public PlayerHelper(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.UIHandler = handler;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// UIHandler codes are 1 for prepared and 2 for completed, both delayed by one second, and
		// 3 for an error.
		UIHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		UIHandler.sendEmptyMessageDelayed(2, 1000);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case android.media.MediaPlayer.MEDIA_ERROR_SERVER_DIED:
		default:
			// 媒体服务终止或其它错误时通知界面
			UIHandler.sendEmptyMessage(3);
			break;
		}
		// Returning true marks every error as handled, so MediaPlayer does not go on to call
		// onCompletion; the screen hears of every error through message 3.
		return true;
	}
}
