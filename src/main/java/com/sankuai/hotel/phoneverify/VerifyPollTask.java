/*
 * Polls the server every five seconds in the background until a verification check for the worker
 * fragment's scene comes back ok or failed, or until the task is cancelled. Scene 0 sends the
 * fragment's mobile and the smsBody that GetCodeTask stored; other scenes send a bind-phone check.
 * A final result reaches the fragment's callback as onVerified or onVerifyFailed. Completing or
 * finishing clears fragment.verifyTask.
 */
package com.sankuai.hotel.phoneverify;

import com.sankuai.hotel.base.ResultLoader;
import com.sankuai.meituan.model.account.datarequest.verify.BindPhoneVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.verify.LoginVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyResult;
import com.sankuai.model.Request;
import com.sankuai.model.Request.Origin;

import roboguice.util.Ln;

final class VerifyPollTask extends ResultLoader<Object> {
	final SmsUpVerifyWorkerFragment fragment;
	
	VerifyPollTask(SmsUpVerifyWorkerFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onError(Exception e) {
		super.onError(e);
		if (fragment.callback != null) {
			fragment.callback.onVerifyFailed(fragment.smsNumber,
					fragment.smsBody);
		}
	}

	@Override
	protected final void onCompleted(Object object) {
		super.onCompleted(object);
		fragment.verifyTask = null;
	}
	
	@Override
	public final void onResult(Object p1) {
		super.onResult(p1);
		Ln.d(p1);
		// A null result after cancellation, or a result of any other type, triggers no callback.
		if (fragment.callback != null && p1 instanceof VerifyResult) {
			VerifyResult vo = (VerifyResult) p1;
			if (vo.ok()) {
				fragment.callback.onVerified(p1);
			} else if (vo.error()) {
				fragment.callback.onVerifyFailed(fragment.smsNumber, fragment.smsBody);
			}
		}
	}
	
	@Override
	protected final Object compute() throws InterruptedException {
		Request request;
		Object result = null;
		// Any exception from building or executing a request is only logged, and the loop retries
		// after the sleep. Only a definite ok or error ends the loop early; cancellation makes the
		// method return null.
		while (!isCancelled()) {
			try {
				switch (fragment.scene) {
				case 0:
					request = new LoginVerifyRequest(fragment.mobile, fragment.smsBody);
					break;
				case 1:
					request = new BindPhoneVerifyRequest(0);
					break;
				default:
					// Scene 2 and any unknown scene both fall through to this request, unlike
					// GetCodeTask, which throws.
					request = new BindPhoneVerifyRequest(1);
					break;
				}
				result = request
						.execute(Origin.NET);
				Ln.d(result);
				if (result instanceof VerifyResult) {
					VerifyResult vo = (VerifyResult) result;
					if (vo.ok() || vo.error()) {
						return result;
					}
				}
			} catch (Exception e) {
				Ln.e(e);
			}
			Thread.sleep(5000);//5秒轮询一次
		}
		return null;
	}

	@Override
	public final void onFinished() {
		super.onFinished();
		fragment.verifyTask = null;
	}
}
