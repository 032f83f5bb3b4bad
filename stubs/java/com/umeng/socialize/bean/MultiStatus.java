// Stand-in for the umeng social service, which no registry serves: the outcome of a share to
// several platforms, each with its status code.
package com.umeng.socialize.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class MultiStatus {
	private final Map<SHARE_MEDIA, Integer> statuses = new LinkedHashMap<SHARE_MEDIA, Integer>();

	public void setPlatformCode(SHARE_MEDIA platform, int code) {
		statuses.put(platform, code);
	}

	@Override
	public String toString() {
		return statuses.toString();
	}
}
