/*
 * Pairs a feedback bean with a send status and a tag. The constructor rewrites the bean's name in
 * place: a missing name becomes the default for an own message or a reply, and a present one is
 * URL-decoded. New wrappers start as SUC with tag 0.
 */
package com.sankuai.hotel.more.feedback;

import android.text.TextUtils;

import com.sankuai.meituan.model.datarequest.feedback.FeedbackBean;

import java.net.URLDecoder;

public class FeedbackWrapper {
	enum STATUS {
		SENDING, FAIL, SUC;
	}

	private FeedbackBean feedback;
	private STATUS status;

	public FeedbackWrapper(FeedbackBean feedback) {
		if (TextUtils.isEmpty(feedback.getName())) {
			if (feedback.getType().equals(FeedbackAdapter.TYPE_FEEDBACK_GOD)) {
				feedback.setName("我");
			} else {
				feedback.setName("小美");
			}
		} else {

			feedback.setName(URLDecoder.decode(feedback.getName()));
		}
		this.feedback = feedback;
		status = STATUS.SUC;
	}

	public FeedbackBean getFeedback() {
		return feedback;
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}

	/**
	 * Stays zero unless set. FeedbackAdapter.notify matches entries on this value.
	 */
	private long tag;

	public long getTag() {
		return tag;
	}

	public void setTag(long tag) {
		this.tag = tag;
	}

}
