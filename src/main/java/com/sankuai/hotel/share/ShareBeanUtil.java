/*
 * Builds share titles, share text and deal share beans. Output depends on the bean's from code (22
 * is set by createShareBean for deals, 21 uses brand name, address and phone, and 23 uses fixed
 * text only) and on the channel string weixin, weixin_friends, or empty for SMS.
 */
package com.sankuai.hotel.share;

import android.text.TextUtils;

import com.sankuai.hotel.common.utils.ImageQuality;
import com.sankuai.hotel.common.utils.StringUtils;
import com.sankuai.meituan.model.dao.Deal;

public class ShareBeanUtil {
	public static final String HOTEL_DOWNLOAD_URL = "http://hotel-app.example/";
	public static final String METHOD_SHARE = "http://www.deals.example/deal/";

	public static String getWeiXinTitle(ShareBean shareBean) {
		// A null bean gives an empty title, and so do code 21 and any unknown code.
		if (shareBean == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (shareBean.getFrom() == 23) {
			sb.append("住酒店，55元起");
		} else if (shareBean.getFrom() == 21) {
			
		} else if (shareBean.getFrom() == 22) {
			sb.append(shareBean.getBrandName());
		}
		return sb.toString();
	}

	public static String getContent(ShareBean shareBean, String from) {
		StringBuffer sb = new StringBuffer();
		String brandname = shareBean.getBrandName();
		// A null or empty channel means SMS; it decides whether cases 23 and 22 append a link.
		boolean smsShare = TextUtils.isEmpty(from);
		switch (shareBean.getFrom()) {
		case 23:
			// Any other non-empty channel produces empty text for this code.
			if (("weixin_friends".equals(from))) {
				sb.append("住酒店，55元起，示例酒店");
			} else if ("weixin".equals(from)) {
				sb.append("示例酒店，专为酒店用户设计，随时随地团查看附近高品质超低价酒店！！");
			} else if (smsShare) {
				sb.append("住酒店，55元起，示例酒店。").append(HOTEL_DOWNLOAD_URL);
			}
			break;
		case 21:
			// Every channel other than weixin_friends, including weixin and SMS, gets the longer
			// text ending in the download URL.
			if ("weixin_friends".equals(from)) {
				sb.append("这家店不错！");
				sb.append(brandname).append("，");
				sb.append(shareBean.getAddress()).append("，");
				sb.append(shareBean.getPhone()).append("。");
			} else {
				sb.append("我在");
				sb.append(brandname);
				sb.append("，");
				sb.append(shareBean.getAddress());
				sb.append(" ");
				sb.append(shareBean.getPhone()).append("。");
				sb.append("万家品质酒店，低至两折，示例酒店！");
				sb.append(ShareBeanUtil.HOTEL_DOWNLOAD_URL);
			}
			break;
		case 22:
			
			if ("weixin_friends".equals(from) || "weixin".equals(from)) {
				if (!TextUtils.isEmpty(brandname)) {
					sb.append("【").append(brandname).append("】");
				}
				sb.append("仅售").append(shareBean.getPrice()).append("元！").append(shareBean.getTitle());
			} else {
				sb.append("示例上一个不错的酒店团购，");
				if (!TextUtils.isEmpty(brandname)) {
					sb.append("【").append(brandname).append("】");
				}
				sb.append("仅售").append(shareBean.getPrice()).append("元！").append(shareBean.getTitle()).append("。");
				if (smsShare) {
					// Only SMS shares get the deal link, passed through the replace call that
					// swaps its www host prefix for the i prefix.
					sb.append(shareBean.getUrl().replace("http://www", "http://i"));
				}
			}
			break;
		default:
			break;
		}
		return sb.toString();
	}

	public static ShareBean createShareBean(Deal deal) {
		ShareBean shareBean = new ShareBean();
		shareBean.setTitle(StringUtils.formatDealTitle(deal.getTitle(),
				deal.getBrandname()));
		shareBean.setPrice(StringUtils
				.subZeroAndDot(String.valueOf(deal.getPrice())));
		// The URL is METHOD_SHARE followed by the deal id and .html, so deal id 42 ends in
		// 42.html.
		shareBean.setUrl(METHOD_SHARE + deal.getId() + ".html");
		shareBean.setImgurl(ImageQuality.getShareUrl(deal.getImgurl()));
		shareBean.setBrandName(deal.getBrandname());
		// Code 22 sends this bean through the deal branches of getContent and getWeiXinTitle.
		shareBean.setFrom(22);
		return shareBean;
	}
}
