/*
 * A dialog built from a layout looked up by name, with a title, a message and up to two buttons.
 * Each button's listener calls the stored callback, if any, and then dismisses. The cancel button
 * and its divider start hidden and appear only once setCancelListener is called.
 */
package com.gardatec.android.oneclickpay.open;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import unnamed.PayUtils;

/**
 * 自定义dialog
 */
public final class CustomDialog extends Dialog {

	private Context context;
	private TextView titleView;
	private TextView messageView;
	private Button cancelButton;
	private Button okButton;
	private View divider;

	/**
	 * These are package-private so the two click listeners can read them at click time; null means
	 * the dialog dismisses without a callback.
	 */
	ConfirmCallback confirmListener;
	DialogCancelCallback cancelListener;

	public CustomDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		this.setContentView(PayUtils.getLayoutId(this.context, "com_gardatec_android_custom_dialog"));

		titleView = (TextView) findViewById(PayUtils.getResId(this.context, "com_gardatec_android_dialog_title"));
		messageView = (TextView) findViewById(PayUtils.getResId(this.context, "com_gardatec_android_dialog_msg"));
		cancelButton = (Button) findViewById(PayUtils.getResId(this.context, "com_gardatec_android_cancel_btn"));
		okButton = (Button) findViewById(PayUtils.getResId(this.context, "com_gardatec_android_ok_btn"));
		divider = findViewById(PayUtils.getResId(this.context, "com_gardatec_android_btn_divider"));

		// The listeners read the callback fields only when clicked, so the setters may be called
		// at any time after construction.
		cancelButton.setOnClickListener(new CustomDialogCancelListener(this));
		cancelButton.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		okButton.setOnClickListener(new CustomDialogOkListener(this));
	}

	/**
	 * 设置确认监听器.
	 */
	public void setConfirmListener(ConfirmCallback confirmListener) {
		this.confirmListener = confirmListener;
		okButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置取消监听器.
	 */
	public void setCancelListener(DialogCancelCallback cancelListener) {
		this.cancelListener = cancelListener;
		// The divider is shown together with the cancel button, so it appears only when both
		// buttons are visible.
		cancelButton.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置标题文本.
	 */
	public void setTitleText(String text) {
		titleView.setText(text);
	}

	/**
	 * 设置消息文本.
	 */
	public void setMessageText(String text) {
		messageView.setText(text);
	}

	/**
	 * 设置确定按钮文本.
	 */
	public void setOkButtonText(String text) {
		okButton.setText(text);
	}

	/**
	 * 设置取消按钮文本.
	 */
	public void setCancelButtonText(String text) {
		cancelButton.setText(text);
	}
}
