// Stand-in for the umeng social sign-in and share service, which no registry serves and which
// can't be reached here: every sign-in and share reports that the platform is not available, and
// nothing is sent.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMSocialService {
	/** The status every call reports: the platform can't be reached from here. */
	public static final int NOT_AVAILABLE = 40000;
	public static final String NOT_AVAILABLE_TEXT = "分享与第三方登录平台不可用";

	private final SocializeEntity entity;
	private Object shareMedia;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareMedia(Object shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		getConfig().registerListener(listener);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(new SocializeException(NOT_AVAILABLE, NOT_AVAILABLE_TEXT), platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(NOT_AVAILABLE, null);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(NOT_AVAILABLE, entity);
	}

	/** Shows that sharing is not available and tells each registered listener, per platform. */
	public void openShare(Context context, boolean forceLogin) {
		Toast.makeText(context, NOT_AVAILABLE_TEXT, Toast.LENGTH_SHORT).show();
		for (SocializeListeners.SnsPostListener listener : getConfig().getListeners()) {
			listener.onStart();
			for (SHARE_MEDIA platform : getConfig().getPlatforms()) {
				listener.onComplete(platform, NOT_AVAILABLE, entity);
			}
		}
	}

	public void postShareMulti(Context context, SocializeListeners.MulStatusListener listener, SHARE_MEDIA... platforms) {
		listener.onStart();
		MultiStatus status = new MultiStatus();
		for (SHARE_MEDIA platform : platforms) {
			status.setPlatformCode(platform, NOT_AVAILABLE);
		}
		listener.onComplete(status, NOT_AVAILABLE, entity);
	}
}
