/*
 * Holds at most one progress dialog and one alert dialog for a Context, and dismissDialogs closes
 * whichever is showing. showProgress reuses a single ProgressDialog across calls. showDialog
 * builds a fresh non-cancelable AlertDialog whose window content is replaced by the caller's view.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * 弹出框工具类
 * 
 *
 */
public class DialogHelper {
	private ProgressDialog progressDialog;
	protected Context context;
	private AlertDialog alertDialog;
	public DialogHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * 功能：取消进度框和弹出框
	 * @return void
	 */
	public void dismissDialogs(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
	
	
	
	public void showDialog (View view){
	    // Each call replaces the stored reference, so dismissDialogs only reaches the dialog shown
	    // last.
	    alertDialog = new AlertDialog.Builder(context).create();
	    alertDialog.show();
	    alertDialog.getWindow().setContentView(view); 
	    alertDialog.setCancelable(false);
	    
	}
	
	/**
     * 功能:显示进度框。
     * 
     * @param msg 字符串类型，需要显示的信息
     */
    public void showProgress(String msg) {
    	showProgressWithView(msg, null);
    }
    

	/**
	 * 功能: 在进度框中显示自定义view
	 * @param msg
	 * @param view
	 * @return void
	 */
	public void showProgressWithView(String msg, View view) {
		try {
			// The custom view is applied only when the dialog is first built. A view passed on a
			// later call is ignored.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
				if(view != null){
					// Adds 10dp of padding on each side, converted to pixels for the screen
					// density.
					int offset = DensityUtil.dip2px(context, 10.0F);
					progressDialog.setView(view, offset, offset, offset, offset);
				}
			}
			// While the dialog is already showing, a new message is not applied.
			if (!progressDialog.isShowing()) {
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(msg);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
}
