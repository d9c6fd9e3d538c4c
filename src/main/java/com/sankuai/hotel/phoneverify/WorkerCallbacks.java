/*
 * Declares the events the worker tasks report. GetCodeTask calls onCodeReceived or onCodeFailed,
 * and VerifyPollTask calls onVerified or onVerifyFailed.
 */
package com.sankuai.hotel.phoneverify;

import com.sankuai.meituan.model.account.datarequest.verify.VerifyCode;

public interface WorkerCallbacks {
	void onVerified(Object verifyResult);

	void onVerifyFailed(String mobile, String verifyCode);

	void onCodeReceived(VerifyCode vo);

	void onCodeFailed(String mobile, String verifyZone, Exception exception);

	void onSmsAppReturned();

}
