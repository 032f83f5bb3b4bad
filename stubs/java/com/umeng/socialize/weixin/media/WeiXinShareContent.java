// Stand-in for the umeng social service, which no registry serves: the text shared to WeChat.
package com.umeng.socialize.weixin.media;

public class WeiXinShareContent {
	private String shareContent;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
}
