/*
 * Adjusts share parameters per platform. For SMS and Sina Weibo the image URL is cleared and the
 * text becomes the combined content given to the constructor, while every other platform keeps the
 * parameters it was given.
 */
package com.telrelio.p2p.app.fragment.more;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;

public class ShareContentCustomize implements ShareContentCustomizeCallback {
	/** 分享内容 */
	private String shareContent;

	public ShareContentCustomize(String shareContent) {
		this.shareContent = shareContent;
	}

	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		if (ShortMessage.NAME.equals(platform.getName())) {
			paramsToShare.setImageUrl("");
			paramsToShare.setText(shareContent);
		} else if (SinaWeibo.NAME.equals(platform.getName())) {
			paramsToShare.setImageUrl("");
			paramsToShare.setText(shareContent);
		}
	}
}
