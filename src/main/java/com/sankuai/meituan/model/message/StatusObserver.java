/*
 * Receives status events from MessageCenter.notifyStatusChange and forwards them to
 * onStatusChanged, either directly or through a Handler.
 */
package com.sankuai.meituan.model.message;

import android.net.Uri;
import android.os.Handler;

/**
 * 监听消息状态的变化
 */
public abstract class StatusObserver {

	private final Handler handler;

	protected StatusObserver(Handler handler) {
		this.handler = handler;
	}

	public void dispatchStatusChange(final Uri uri, final StatusChangeEvent event) {
		// Without a handler the callback runs synchronously on the notifying thread while
		// MessageCenter still holds its status observer lock. With a handler, the callback is
		// posted to the handler's thread.
		if (handler == null) {
			onStatusChanged(uri, event);
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					onStatusChanged(uri, event);
				}
			});
		}
	}

	public abstract void onStatusChanged(Uri uri, StatusChangeEvent event);

	public enum StatusChangeType {
		START, PROGRESS, FINISH, EXCEPTION
	}

	public static class StatusChangeEvent {

		public final StatusChangeType type;
		public final int progress;
		public final Exception exception;

		public StatusChangeEvent(StatusChangeType t, int p, Exception ex) {
			this.type = t;
			progress = p;
			exception = ex;
		}

		/**
		 * The shorter constructors default progress to 0 and exception to null.
		 */
		public StatusChangeEvent(StatusChangeType t) {
			this(t, 0, null);
		}

		public StatusChangeEvent(int p) {
			this(StatusChangeType.PROGRESS, p, null);
		}

		public StatusChangeEvent(Exception ex) {
			this(StatusChangeType.EXCEPTION, 0, ex);
		}

	}
}
