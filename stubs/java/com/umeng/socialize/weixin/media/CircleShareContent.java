// Stand-in for the umeng social service, which no registry serves: the text shared to WeChat moments.
package com.umeng.socialize.weixin.media;

public class CircleShareContent extends WeiXinShareContent {
}
