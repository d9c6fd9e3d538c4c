/*
 * Replaces the WebView's JavaScript alert, confirm and prompt boxes with app dialogs and shows
 * load progress in an optional ProgressBar. Each js handler returns true, telling the WebView that
 * the dialog is handled here. The page then waits until the JsResult is answered through the
 * listeners attached to the buttons. The alert and prompt dialogs are not cancelable, so back
 * cannot dismiss them without an answer.
 */
package com.sankuai.hotel.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import roboguice.util.Ln;

import unnamed.DialogUtils;

public final class MTWebChromeClient extends WebChromeClient {

	/**
	 * May be null, and onProgressChanged checks for null before each use.
	 */
	private ProgressBar progressBar;

	public MTWebChromeClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	final public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new ConfirmDialogListener(this, result));
		builder.setCancelable(false);
		builder.create();
		try {
			builder.show();
		} catch (Exception e) {
			Ln.e(e);
		}
		return true;
	}

	@Override
	final public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		try {
			// Casts the WebView's context to Activity. Any exception in this call, including a
			// failed cast, is only logged at debug level.
			DialogUtils.showAlertDialog((Activity) view.getContext(), "提示", message, 0, "确定",
					"取消", new JsConfirmOkListener(this, result), new JsConfirmCancelListener(this, result));
		} catch (Exception e) {
			Ln.d(e);
		}
		return true;
	}

	@Override
	final public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle("提示");
		builder.setMessage(message);
		// The text field starts with the page's default value. The OK listener is given the field
		// so it can read what the user typed.
		EditText textField = new EditText(view.getContext());
		textField.setText(defaultValue);
		builder.setView(textField);
		builder.setPositiveButton(android.R.string.ok, new JsPromptOkListener(this, result, textField));
		// Cancel uses the neutral button slot, not the negative one.
		builder.setNeutralButton(android.R.string.cancel, new JsPromptCancelListener(this, result));
		builder.setCancelable(false);
		builder.create();
		try {
			builder.show();
		} catch (Exception e) {
			Ln.d(e);
		}
		return true;
	}

	@Override
	final public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden, and this class never makes it visible again.
		if (newProgress == 100) {
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		} else {
			if (progressBar != null) {
				progressBar.setProgress(newProgress);
			}
		}
	}
}
