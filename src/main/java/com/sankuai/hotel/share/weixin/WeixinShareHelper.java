/*
 * Creates and registers a WeChat API object once per helper, then builds a web-page message from a
 * ShareBean and sends it. To get a WeChat-sized image, call handleWeixinShareImageUrl on the bean
 * before shareToWeixin. That method edits the bean in place, so every later use of the bean sees
 * the new image link. getWXApi exposes the same API object that the helper uses for sending.
 */
package com.sankuai.hotel.share.weixin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.share.ShareBean;
import com.sankuai.hotel.share.ShareBeanUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import roboguice.RoboGuice;

/**
 * Sends a ShareBean to WeChat, to a chat ("weixin") or to the timeline ("weixin_friends"), with
 * the app's registered WeChat key.
 */
public class WeixinShareHelper {
	private final Context context;
	private final IWXAPI api;

	public WeixinShareHelper(Context context) {
		this.context = context;
		// The app id is the String bound under the name "wechatkey" in the context's RoboGuice
		// injector.
		String appId = RoboGuice.getInjector(context).getInstance(Key.get(String.class, Names.named("wechatkey")));
		api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
	}

	public IWXAPI getWXApi() {
		return api;
	}

	/**
	 * Swaps the bean's image for WeChat's small share size.
	 */
	public void handleWeixinShareImageUrl(ShareBean shareBean) {
		if (!TextUtils.isEmpty(shareBean.getImgurl())) {
			// An empty or null image link is left as it is.
			shareBean.setImgurl(ImageQuality.getWeixinShareUrl(shareBean.getImgurl()));
		}
	}

	/**
	 * The message links to the bean's url, or to the app's download page when it has none.
	 */
	public void shareToWeixin(ShareBean shareBean, String from) {
		WXWebpageObject webpage = new WXWebpageObject(TextUtils.isEmpty(shareBean.getUrl())
				? ShareBeanUtil.HOTEL_DOWNLOAD_URL : shareBean.getUrl());
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = ShareBeanUtil.getWeiXinTitle(shareBean);
		message.description = ShareBeanUtil.getContent(shareBean, from);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Appending the current time in milliseconds to the from value gives each request its own
		// transaction string, for example "weixin" followed by the milliseconds.
		req.transaction = from + System.currentTimeMillis();
		req.message = message;
		// Only the exact string "weixin_friends" goes to the timeline. Every other from value,
		// including null, goes to a chat.
		req.scene = "weixin_friends".equals(from) ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// The toast appears only when sendReq returns false.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
