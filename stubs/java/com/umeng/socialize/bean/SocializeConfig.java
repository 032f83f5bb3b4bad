// Stand-in for the umeng social service, which no registry serves: the platforms the app adds and
// removes, their sign-in handlers and the share listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	private final Map<Integer, UMSsoHandler> handlers = new LinkedHashMap<Integer, UMSsoHandler>();
	private final Set<SHARE_MEDIA> platforms = EnumSet.allOf(SHARE_MEDIA.class);
	private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getRequestCode(), handler);
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return handlers.get(requestCode);
	}

	public void removePlatform(SHARE_MEDIA... removed) {
		for (SHARE_MEDIA platform : removed) {
			platforms.remove(platform);
		}
	}

	public Set<SHARE_MEDIA> getPlatforms() {
		return platforms;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		listeners.add(listener);
	}

	public List<SocializeListeners.SnsPostListener> getListeners() {
		return listeners;
	}

	public void cleanListeners() {
		listeners.clear();
	}
}
