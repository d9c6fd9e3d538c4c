/*
 * Runs one card payment inside a single Activity. It does this by switching the visibility of
 * stacked layouts (welcome, bank list, new-card form, bound-card confirm, expiry update,
 * verification code, success) rather than opening new screens. onCreate binds every view by
 * resource name, wires the listeners and sends an init request built from the launching Intent.
 * onClick builds the later pay and verify-code requests from the form fields and from the
 * transInfo, verifyInfo and selectedCard objects, and sends them with callback objects that hold
 * this activity. Flags such as expireUpdateMode, resendPending and saveUserInfo carry state from
 * one screen's request to the next. Each place here that reports a result through
 * PayCallbackHolder.callback calls finish() first.
 */
package com.gardatec.android.oneclickpay.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.Key;
import java.util.ArrayList;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BindCardRequest;
import unnamed.InitRequest;
import unnamed.PayRequest2;
import unnamed.VerifyCodeRequest2;
import unnamed.BankListRequest;
import unnamed.PayUtils;

/**
 * Every button and tappable field uses this one listener; onClick turns the clicked view's id,
 * looked up by resource name, into an action number.
 */
public class PayActivity extends Activity implements View.OnClickListener {

	View bindLayout;
	ScrollView bindedPayLayout;
	TextView oldCardPriceTxt;
			TextView oldCardDescTxt;
			BankCardView oldCardInfo;
			Button confirmPayButton;
		ScrollView cardExpireLayout;
			private TextView expireInfoTxt;
			private BankCardValidThruEditText updateCardExpireEdt;
			private BankCardCvvEditText updateCardCvvEdt;
			private Button expireSubmitButton;
		ScrollView verifyCodeLayout;
			LinearLayout oldCardVerifyLayout;
				TextView verifyInfoTxt;
				Button sendAgainButton;
			TextView verifyCardInfoTxt;
			EditText verifyCodeEdt;
			private BankCardIdEditText verifyCardIdEdt;
			private Button fillVerifyCodeButton;
		ScrollView successLayout;
			TextView successNewCardTips;
			TextView successProductDesc;
			private TextView successPayDesc;
			TextView successAmountDesc;
			private Button successReturnButton;
	/**
	 * Created in onCreate; scrollDown checks it for null, but focusEditText uses it directly, so
	 * focusEditText must not run before onCreate.
	 */
	protected Handler handler;
	
	private TextWatcher verifyCodeWatcher;

	/**
	 * Server data for the transaction; requests read trans_seq, skey and timestamp from it,
	 * buildDeviceSign reads sign_seq, and updateExpireButton reads needcvv.
	 */
	JSONObject transInfo;
	/**
	 * Data for the verification-code screen; updateVerifyButton and the submit action both
	 * dereference it, so it must be set before that screen is used.
	 */
	JSONObject verifyInfo;
	ArrayList debitBanks;
	ArrayList creditBanks;
	/**
	 * Taken from the launching Intent's token_id extra and copied into every request this class
	 * builds.
	 */
	String tokenId;
	/**
	 * Starts as the Intent's bank_type extra; selectBank replaces it with the chosen bank's code.
	 */
	String bankType;
	private String bargainorId;
	private String userId;
	private String timestamp;
	private String sign;
	/**
	 * Filled or cleared only by cacheBankInfo; when it is non-empty, the bound-card requests add
	 * device_sign and send device_safe_type "1".
	 */
	private String deviceSeedToken;
	private String deviceSeedTime;
	String bankName;
	/**
	 * The bank or bound card in use; showExpireUpdate and the confirm and expiry actions
	 * dereference it, so they need it non-null.
	 */
	JSONObject selectedCard;
	/**
	 * A non-null value marks the bound-card path; handleBack and the resend action use it to
	 * choose between the bound-card screen and the new-card form.
	 */
	JSONObject bindedUserInfo;

	Context appContext;

	private ProgressDialog2 loadingDialog;
	LinearLayout welcomeLayout;
	RelativeLayout titleBarLayout;
	TextView titleTxt;
	private ImageButton backButton;
	
	boolean welcomeShown = true;
	/**
	 * Set to true only by the resend action, after it re-clicks the original button; each submit
	 * action sets it back to false.
	 */
	boolean resendPending = false;
	/**
	 * Records whether the Intent supplied a non-empty bank_type, which is also the only case where
	 * the init request carries one.
	 */
	boolean hasBankType = false;
	/**
	 * Remembers the agree checkbox choice from the new-card submit, so the later verify-code
	 * request sends the same is_saveuserinfo value.
	 */
	boolean saveUserInfo = true;
	/**
	 * Once showExpireUpdate sets this, Back from the code screen returns to the expiry screen,
	 * resend re-clicks the expiry submit, and the verify request takes valid_thru and cvv2 from
	 * the expiry fields.
	 */
	boolean expireUpdateMode = false;
	/**
	 * The close-to-expiry dialog appears only while this is true; the confirm action sets it back
	 * to true each time it actually sends a request.
	 */
	boolean expireRemindShown = true;
	/**
	 * True after a new-card submit and false after a bound-card or expiry submit, so it records
	 * which form produced the pending request.
	 */
	boolean fromFillBank = false;
	int countdownSeconds = 59;

	/**
	 * The request is started before the loading dialog is shown, and the callback receives this
	 * activity.
	 */
	private void sendPayRequest(int type, JSONObject requestData)
	{
		// Type 0 is used for the new-card form and type 1 for the bound-card and expiry submits.
		PayRequest2 payRequest = new PayRequest2();
		payRequest.setCallback(new CardQueryCallback(this));
		payRequest.execute(this, type, requestData);
		showLoading();
	}
	LinearLayout bankListLayout;
	TextView newCardPriceTxt;
	TextView newCardDescTxt;
			TabTitle debitTab;
			TabTitle creditTab;
			ListView debitBankList;
			ListView creditBankList;
			private FlowView bankListFlow;
	LinearLayout fillBankInfoLayout;
	TextView newCardPriceTxt2;
	TextView newCardDescTxt2;
	LinearLayout priceProductLayout;
	ScrollView newCardLayout;
			BankCardIdEditText cardNumberEdt;
			BankCardValidThruEditText cardExpireEdt;
			BankCardCvvEditText cardCvvEdt;
			private EditText trueNameEdt;
			EditText mobileEdt;
			EditText peopleIdEdt;
	private Button nextButton;
			CheckBox agreeCheckBox;
	private TextWatcher cardTextWatcher;
	private TextWatcher expireCvvWatcher;
	/**
	 * needCancel true gives a plain cancel button through CancelListener; false gives a "not now"
	 * choice through DelayUpdateListener. The expired-card case uses the first form and the
	 * close-to-expiry case the second.
	 */
	private void showUpdateCardDialog(boolean needCancel, String hintContent)
	{
		CustomDialog dialog = new CustomDialog(this, PayUtils.getStyleId(appContext, "com_gardatec_android_dialog"));
		dialog.setTitleText("提示");
		dialog.setMessageText(hintContent);
		dialog.setOkButtonText("立即更新");
		dialog.setConfirmListener(new ConfirmUpdateListener(this));
		if(needCancel)
		{
			dialog.setCancelButtonText("取消");
			dialog.setCancelListener(new CancelListener());
		}else
		{
			dialog.setCancelButtonText("暂不更新");
			dialog.setCancelListener(new DelayUpdateListener(this));
		}
		dialog.show();
	}

	@SuppressWarnings("rawtypes")
	private static void disableSoftInput(EditText EditText) {
		if (EditText == null)
			return;
		// Below API 11 only the input type can be changed; TYPE_NULL blocks the soft keyboard but
		// also changes how the field takes input.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			EditText.setInputType(android.text.InputType.TYPE_NULL);
		} else {
			// The method is called by reflection, so neither name is linked directly;
			// setShowSoftInputOnFocus is tried first.
			try {
				Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
						new Class[] { Boolean.TYPE });
				method.setAccessible(false);
				method
						.invoke(EditText, new Object[] { Boolean.valueOf(false) });
			} catch (NoSuchMethodException e) {
				// If the first name is missing, the second name is tried; if that also fails, the
				// code falls back to TYPE_NULL as on old platforms.
				try {
					Method method = EditText.class.getMethod(
							"setSoftInputShownOnFocus",
							new Class[] { Boolean.TYPE });
					method.setAccessible(false);
					method.invoke(EditText,
							new Object[] { Boolean.valueOf(false) });
				} catch (Exception ex) {
					EditText.setInputType(android.text.InputType.TYPE_NULL);
					ex.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each call makes a new dialog and overwrites the field, so hideLoading only dismisses the
	 * most recent one.
	 */
	private void showLoading() {
		loadingDialog = new ProgressDialog2(
				this, PayUtils.getStyleId(appContext,
						"com_gardatec_android_dialog"));

		// A non-cancelable dialog cannot be closed with Back while a request is running.
		loadingDialog.setCancelable(false);

		loadingDialog.show();
	}

	/**
	 * Back is decided by the first visible screen, checked in this order: welcome, keyboard,
	 * success, code, expiry, new-card form, then everything else. Welcome swallows Back completely
	 * while the init request is running.
	 */
	private void handleBack()
	{
		if(this.welcomeLayout.isShown())
		{
			return;
		}else
		{
			int action;
			// Keyboard comes first, so the first Back only hides the number keyboard and stays on
			// the same screen.
			if(keyboard != null && keyboard.isShown())
			{
				action = 1;
			}else if(this.successLayout.isShown())
			{
				action = 3;
			}else if(this.verifyCodeLayout.isShown())
			{
				action = 4;
			}else if(this.cardExpireLayout.isShown())
			{
				action = 5;
			}else if(this.fillBankInfoLayout.isShown() && this.newCardLayout.isShown() && !this.priceProductLayout.isShown())
			{
				action = 6;
			}else
			{
				action = 2;
			}
			switch(action)
			{
			case 1:
				keyboard.setVisibility(View.GONE);
				break;
			case 3:
				// Back on the success screen reports the same "0" result as the return button.
				finish();
				PayCallbackHolder.callback.onPayCallback("0", "支付成功");
				break;
			case 4:
				verifyCodeLayout.setVisibility(View.GONE);
				// The code screen returns to the screen that asked for the code: the expiry
				// update, the bound-card confirm, or the new-card form.
				if(expireUpdateMode)
				{
					cardExpireLayout.setVisibility(View.VISIBLE);
				}else
				{
					if(this.bindedUserInfo != null)
					{
						bindedPayLayout.setVisibility(View.VISIBLE);
						scrollDown();
					}else
					{
						fillBankInfoLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 5:
				cardExpireLayout.setVisibility(View.GONE);
				bindedPayLayout.setVisibility(View.VISIBLE);
				scrollDown();
				break;
			case 6:
				bankListLayout.setVisibility(View.VISIBLE);
				newCardLayout.setVisibility(View.GONE);
				titleTxt.setText("银行卡一键支付");
				scrollDown();
				break;
			default:
				// Any other screen asks for confirmation; AbandonPayListener handles giving up and
				// ContinueListener keeps the user on the screen.
				CustomDialog dialog = new CustomDialog(this, PayUtils.getStyleId(appContext, "com_gardatec_android_dialog"));
				dialog.setTitleText("提示");
				dialog.setMessageText("确定放弃本次支付？");
				dialog.setConfirmListener(new AbandonPayListener(this));
				dialog.setCancelListener(new ContinueListener());
				dialog.show();
			}
		}
	}
	
	// Builds the device signature from the fields listed in sign_seq.
	private String buildDeviceSign()
	{
		// Returns null when either source object is missing; the callers here call it only when
		// deviceSeedToken is non-empty.
		if(this.bindedUserInfo == null || this.transInfo == null)
		{
			return null;
		}
		String uin = this.bindedUserInfo.optString("uin");
		String udid = this.bindedUserInfo.optString("udid");
		String timestamp = this.transInfo.optString("timestamp");
		// Inner hash over uin, udid, device model and the server timestamp, then a second hash of
		// that value plus the timestamp and the seed token.
		String temp = PayUtils.hash(uin + udid + Build.MODEL + timestamp) + timestamp + this.deviceSeedToken;
		temp = PayUtils.hash(temp);
		String signSeq = this.transInfo.optString("sign_seq");
		// The field names are split on "|". Four names get local values and any other name is read
		// from transInfo, with "" when the key is absent. Example: "bargainor_id|uin|amount"
		// appends bargainorId, uin, transInfo.amount, then the inner hash.
		String[] signSeqItems = signSeq.split("\\|");
		int length = signSeqItems.length;
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<length;i++)
		{
			if("bargainor_id".equals(signSeqItems[i]))
			{
				builder.append(this.bargainorId);
			}else if("channel_id".equals(signSeqItems[i]))
			{
				builder.append("102");
			}else if("bank_type".equals(signSeqItems[i]))
			{
				builder.append(this.bankType);
			}else if("uin".equals(signSeqItems[i]))
			{
				builder.append(uin);
			}else
			{
				builder.append(this.transInfo.optString(signSeqItems[i]));
			}
		}
		builder.append(temp);
		// The sign_seq text itself is prefixed before the final hash, so the server sees which
		// order was used.
		return PayUtils.hash(signSeq + builder.toString());
	}
	
	private void scrollDown()
	{
		if(this.handler != null)
		{
			// The delay gives a layout that has just been made visible time to be measured before
			// ScrollTask runs.
			this.handler.postDelayed(new ScrollTask(this), 100L);
		}
	}

	final void hideLoading()
	{
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}
	
	/**
	 * Scrolling runs at 100 ms and the focus task at 300 ms, so the field is focused after the
	 * scroll has been posted and run.
	 */
	final void focusEditText(EditText editText)
	{
		scrollDown();
		if(editText != null)
		{
			handler.postDelayed(new FocusTask(this, editText), 300L);
		}
	}
	
	final void showToast(String string)
	{
		Resources resources = getResources();
		Context context = getApplicationContext();
        // The toast is placed just under the title bar: a title-bar dimension of 48 px puts it at
        // y = 38, and a non-positive value puts it at the top edge.
        int statusBarHeight = resources.getDimensionPixelSize(
        		context.getResources().getIdentifier("com_gardatec_title_bar", "dimen", context.getPackageName()));
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast toast = Toast.makeText(this, string, 0);
		if(statusBarHeight > 0)
		{
			statusBarHeight -= 10;
		}else
		{
			statusBarHeight = 0;
		}
		toast.setGravity(Gravity.TOP, 0, statusBarHeight);
		toast.show();
	}
	
	/**
	 * The dialog cannot be dismissed without pressing OK, and ErrorOkListener receives both the
	 * code and the message to act on.
	 */
	final void showAlert(String code, String message)
	{
		CustomDialog dialog = new CustomDialog(this, PayUtils.getStyleId(appContext, "com_gardatec_android_dialog"));
		dialog.setTitleText("提示");
		dialog.setMessageText(message);
		dialog.setConfirmListener(new ErrorOkListener(this, code, message));
		dialog.setCancelable(false);
		dialog.show();
	}
	
	// Reads, updates or clears the encrypted device seed cache stored under the hashed key.
	final void cacheBankInfo(String key, String type, String secretKey, String timestamp1, String timestamp2)
	{
		// Null or empty key or type does nothing, so deviceSeedToken and deviceSeedTime keep their
		// old values.
		if(key == null || type == null || key.length() == 0 || type.length() == 0)
		{
			return;
		}
		
		String tmpDir = this.getCacheDir().getAbsolutePath() + "/";
		// The file name is the hash of the key, so each key has its own file in the app cache
		// directory.
		key = PayUtils.hash(key);
		String content = PayUtils.readFile(tmpDir, key);
		JSONObject cacheJson;
		if(content != null && content.length() != 0)
		{
			// With no secretKey the stored content cannot be decrypted, so the cache is treated as
			// empty; any decryption or JSON error also falls back to an empty object.
			if(secretKey == null || secretKey.length() <= 0)
			{
				cacheJson = new JSONObject();
			}else
			{
				try 
				{
					byte[] bytes = PayUtils.decodeBytes(content);
				    byte[] deskey = PayUtils.decodeBytes(secretKey);
				    Key k = PayUtils.createKey(deskey);
				    Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding"); 
				    cipher.init(Cipher.DECRYPT_MODE, k);
				    byte[] decoded = cipher.doFinal(bytes);
				    content = new String(decoded);
				    
					cacheJson = new JSONObject(content);
			    } catch (Exception e) {
			    	e.printStackTrace();
					cacheJson = new JSONObject();
			    }
			}
		}else
		{
			cacheJson = new JSONObject();
		}
		
		// Type "0" clears both in-memory seed fields and deletes the file.
		if("0".equals(type))
		{
			this.deviceSeedToken = null;
			this.deviceSeedTime = null;
			PayUtils.deleteFile(tmpDir + key);
		}else if("1".equals(type) || "2".equals(type) || "3".equals(type))
		{
			// An empty timestamp2 means read mode. The cached "timestamp1" becomes deviceSeedTime,
			// and the token is used only when the caller's timestamp1 equals it; otherwise the
			// token is dropped and the file deleted. Example: cached "100" with a "100" argument
			// restores the token, while "101" clears it.
			if(timestamp2 == null || timestamp2.length() == 0)
			{
				this.deviceSeedTime = cacheJson.optString("timestamp1");
				if(timestamp1 == null || !timestamp1.equals(this.deviceSeedTime))
				{
					this.deviceSeedToken = null;
					PayUtils.deleteFile(tmpDir + key);
				}else
				{
					this.deviceSeedToken = cacheJson.optString("timestamp2");
				}
			}else if(secretKey != null && secretKey.length() > 0)
			{
				try 
				{
				    byte[] deskey = PayUtils.decodeBytes(secretKey);
					cacheJson.put("timestamp1", timestamp1);
					cacheJson.put("timestamp2", timestamp2);
					content = cacheJson.toString();
				    byte[] bytes = content.getBytes();
				    Key k = PayUtils.createKey(deskey);
				    Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding"); 
				    cipher.init(Cipher.ENCRYPT_MODE, k);
				    content = PayUtils.encodeBytes(cipher.doFinal(bytes));
				    
					FileWriter writer = null;
					try {
						File file = new File(tmpDir);
						if (!file.exists()) {
							file.mkdirs();
						}
						File f = new File(tmpDir + key);
						writer = new FileWriter(f, false);
						writer.write(content);
					} catch (IOException e) {
						
					} finally
					{
						if(writer != null)
						{
							try {
								writer.close();
							} catch (IOException e) {
							}
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sends the card data with type 0, and BindCallback receives this activity for the result.
	 */
	final void bindCard(JSONObject jsonObject) {
		BindCardRequest bankListRequest = new BankListRequest();
		bankListRequest.setCallback(new BindCallback(this));

		bankListRequest.execute(this, 0, jsonObject);
	}

	// The pay code was sent: the number keyboard is no longer needed on the code screen.
	final void onSmsSent() {
		if (keyboard != null) {
			keyboard.setVisibility(View.GONE);
		}
	}

	// The transaction's session has run out on the server: it can only be paid again from the start.
	final void onSessionExpired() {
		showAlert("28026019", "支付会话已过期，请重新支付。");
	}

	/**
	 * Hidden expiry and CVV fields are skipped because they are checked with isShown, which also
	 * turns false when a parent layout is hidden. The button is enabled only when every other
	 * required field has non-blank text.
	 */
	final void updateNextButton() {
		boolean flag = true;
		if ((cardNumberEdt.getText().toString().trim().length() == 0) || ((cardExpireEdt
						.isShown()) && (cardExpireEdt.getText()
						.toString().trim().length() == 0))) {
			flag = false;
		}
		if ((cardCvvEdt.isShown()) && (cardCvvEdt.getText().toString().trim()
						.length() == 0)) {
			flag = false;
		}
		if (trueNameEdt.getText().toString().trim().length() == 0) {
			flag = false;
		}
		if (mobileEdt.getText().toString().trim().length() == 0) {
			flag = false;
		}
		if (peopleIdEdt.getText().toString().trim().length() == 0) {
			flag = false;
		}
		if (flag) {
			nextButton.setClickable(true);
			nextButton.setEnabled(true);
		} else {
			nextButton.setClickable(false);
			nextButton.setEnabled(false);
		}
	}
	
	/**
	 * Only these three codes finish the activity and pass the code and message back; any other
	 * code leaves the activity as it is.
	 */
	final void handlePayError(String code, String message)
	{
		if ("66210007".equals(code) || "28010081".equals(code)
				|| "57604006".equals(code)) {
			finish();
			PayCallbackHolder.callback.onPayCallback(code, message);
		}
	}
	
	/**
	 * A null argument is ignored. The bank code is compared with the old bankType before it is
	 * replaced, so choosing the same bank again keeps the typed card number, CVV and expiry.
	 */
	final void selectBank(JSONObject jsonObject)
	{
		if(jsonObject != null)
		{
			selectedCard = jsonObject;
			String banktype = jsonObject.optString("code");
			if(!banktype.equals(bankType))
			{
				cardNumberEdt.setText("");
				cardCvvEdt.setText("");
				cardExpireEdt.setText("");
			}
			bankListLayout.setVisibility(View.GONE);
			newCardLayout.setVisibility(View.VISIBLE);
			this.bankType = banktype;
			bankName = jsonObject.optString("name");
			titleTxt.setText(bankName);
			// The bank's needcvv and needthru flags ("1" means required) set field visibility,
			// which the next-button check and the submit validation then use through isShown.
			if("1".equals(jsonObject.optString("needcvv")))
			{
				cardCvvEdt.setVisibility(View.VISIBLE);
			}else
			{
				cardCvvEdt.setVisibility(View.GONE);
			}
			if("1".equals(jsonObject.optString("needthru")))
			{
				cardExpireEdt.setVisibility(View.VISIBLE);
			}else
			{
				cardExpireEdt.setVisibility(View.GONE);
			}
			cardNumberEdt.requestFocus();
		}
	}
	
	final void updateVerifyButton()
	{
		boolean flag = true;
		// The verify code is always required; the card number is also required only when
		// verifyInfo.card_verify is "1".
		if((verifyCodeEdt.getText().toString().trim().length() == 0)) 
		{
			flag = false;
		}else
		{
			flag = true;
			if("1".equals(verifyInfo.optString("card_verify")))
			{
				if((verifyCardIdEdt.getText().toString().trim().length() == 0))
				{
					flag = false;
				}
			}
		}
		if(flag)
		{
			fillVerifyCodeButton.setClickable(true);
			fillVerifyCodeButton.setEnabled(true);
		}else
		{
			fillVerifyCodeButton.setClickable(false);
			fillVerifyCodeButton.setEnabled(false);
		}
	}
	
	/**
	 * The three known codes get fixed replacement text in the dialog, while PayErrorListener still
	 * receives the server's original message.
	 */
	final void showPayErrorDialog(String code, String message)
	{
		String hint = message;
		if("66210007".equals(code))
		{
			hint = "付款安全期已过，请重新支付。";
		}else if("28010081".equals(code))
		{
			hint = "交易安全期已过，请重新支付。";
		}else if("57604006".equals(code))
		{
			hint = "安全期内未完成付款，请重新支付。";
		}
		
		CustomDialog dialog = new CustomDialog(this, PayUtils.getStyleId(appContext, "com_gardatec_android_dialog"));
		dialog.setTitleText("提示");
		dialog.setMessageText(hint);
		dialog.setConfirmListener(new PayErrorListener(this, code, message));
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * CVV is required only when transInfo.needcvv is "1"; the expiry field is always required.
	 */
	final void updateExpireButton() {
		boolean flag = true;
		if ((updateCardExpireEdt.getText().toString().trim().length() == 0)) {
			flag = false;
		}
		if (("1".equals(transInfo.optString("needcvv")))
				&& (updateCardCvvEdt.getText().toString().trim().length() == 0)) {
			flag = false;
		}
		if (flag) {
			expireSubmitButton.setClickable(true);
			expireSubmitButton.setEnabled(true);
		} else {
			expireSubmitButton.setClickable(false);
			expireSubmitButton.setEnabled(false);
		}
	}

	/**
	 * Hides every other flow screen and switches the later verify and resend actions into expiry
	 * mode; selectedCard must already be set.
	 */
	final void showExpireUpdate() {
		expireUpdateMode = true;
		cardExpireLayout.setVisibility(View.VISIBLE);
		fillBankInfoLayout.setVisibility(View.GONE);
		bindedPayLayout.setVisibility(View.GONE);
		verifyCodeLayout.setVisibility(View.GONE);
		titleTxt.setText("更新有效期");
		if ("1".equals(selectedCard.optString("needcvv"))) {
			updateCardCvvEdt.setVisibility(View.VISIBLE);
		} else {
			updateCardCvvEdt.setVisibility(View.GONE);
		}
		// Shows the bank name, then "**", then the card's tail digits from selectedCard.card_tail.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(bankName);
		builder.append("**");
		builder.append(selectedCard.optString("card_tail"));
		expireInfoTxt.setText(builder);
		updateCardExpireEdt.requestFocus();
	}

	@Override
	public void onClick(View view) {
		int action = 0;
		// Resource ids are looked up by name on each click, and an unmatched view leaves action 0,
		// which no case handles.
		if (view.getId() == PayUtils.getViewId(this.appContext, "tenpay_back_btn")) {
			action = 1;
		} else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_fill_bank_next_btn")) {
			action = 2;
		} else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_confirm_pay_btn")) {
			action = 3;
		} else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_expire_submit_btn")) {
			action = 4;
		} else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_fill_verify_code_btn")) {
			action = 5;
		} else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_send_again_verify_btn")) {
			action = 6;
		} else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_success_return_btn")) {
			action = 7;
		}else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_tab_debit_layout")) {
			action = 8;
		}else if (view.getId() == PayUtils.getViewId(this.appContext,
				"tenpay_tab_credit_layout")) {
			action = 9;
		}else if(view.getId() == PayUtils.getViewId(this.appContext,
			"tenpay_card_number_edt"))
		{
			action = 10;
		}else if(view.getId() == PayUtils.getViewId(this.appContext,
			"tenpay_card_expire_edt"))
		{
			action = 11;
		}else if(view.getId() == PayUtils.getViewId(this.appContext,
			"tenpay_card_cvv_edt"))
		{
			action = 12;
		}else if(view.getId() == PayUtils.getViewId(this.appContext,
			"tenpay_people_id_edt"))
		{
			action = 13;
		}else if(view.getId() == PayUtils.getViewId(this.appContext,
			"tenpay_mobile_phone_edt"))
		{
			action = 14;
		}
		switch (action) {
		case 1:
			handleBack();
			break;
		case 10:
			// Tapping a field while the number keyboard is hidden scrolls and then focuses it
			// after a delay; a tap while the keyboard is already up does nothing more here.
			if(!keyboard.isShown())
			{
				focusEditText(cardNumberEdt);
			}
			break;
		case 11:
			if(!keyboard.isShown())
			{
				focusEditText(cardExpireEdt);
			}
			break;
		case 12:
			if(!keyboard.isShown())
			{
				focusEditText(cardCvvEdt);
			}
			break;
		case 13:
			if(!keyboard.isShown())
			{
				focusEditText(peopleIdEdt);
			}
			break;
		case 14:
			if(!keyboard.isShown())
			{
				focusEditText(mobileEdt);
			}
			break;
		case 2:
			boolean flag = true;
			// Checks run in order and only the first failure is toasted. At least 13 card digits
			// are required, which also means the four-digit tail taken below always exists.
			if(cardNumberEdt.getCardNumber().length() < 13)
			{
				flag = false;
				showToast("请检查银行卡号是否输入正确！");
			}else if (cardExpireEdt.isShown()
					&& (!PayUtils.matches(cardExpireEdt.getValidThru(),
							"[1-9][0-9]0[1-9]$|[1-9][0-9]1[0-2]$"))) {
				flag = false;
				showToast("请检查有效期是否输入正确！");
			} else if (cardCvvEdt.isShown()
					&& (cardCvvEdt.getText().toString().trim().length() < 3)) {
				flag = false;
				showToast("请检查CVV是否输入正确！");
			}else if (trueNameEdt.getText().toString().trim()
					.length() < 2) {
				flag = false;
				showToast("请检查真实姓名是否输入正确！");
			}else if (!PayUtils.isValidIdCard(peopleIdEdt.getText().toString()
					.trim())) {
				flag = false;
				showToast("请检查身份证号是否输入正确！");
			}else if (!PayUtils.matches(mobileEdt.getText().toString()
					.trim(), "^1\\d{10}$")) {
				flag = false;
				showToast("请检查手机号是否输入正确！");
			}
			if (flag) {
				resendPending = false;
				fromFillBank = true;
				JSONObject requestJson = new JSONObject();
				try {
					requestJson.put("trans_seq",
							this.transInfo.optString("trans_seq"));
					requestJson.put("skey", this.transInfo.optString("skey"));
					requestJson.put("token_id", this.tokenId);
					requestJson.put("bank_type", this.bankType);
					requestJson.put("bank_card_id",
							cardNumberEdt.getCardNumber());
					requestJson.put("true_name",
							trueNameEdt.getText().toString().trim());
					requestJson.put("identify_card",
							peopleIdEdt.getText().toString().trim());
					requestJson.put("valid_thru",
							cardExpireEdt.getValidThru());
					requestJson.put("cvv2",
							cardCvvEdt.getText().toString().trim());
					requestJson.put("mobile",
							mobileEdt.getText().toString().trim());
					requestJson.put("device_safe_type", "0");
					// The user opts out only when the checkbox is visible and unchecked; a hidden
					// checkbox counts as consent, and saveUserInfo keeps the choice for the
					// verify-code step.
					if ((agreeCheckBox.isShown())
							&& (!agreeCheckBox.isChecked())) {
						saveUserInfo = false;
						requestJson.put("is_saveuserinfo", "0");
					} else {
						saveUserInfo = true;
						requestJson.put("is_saveuserinfo", "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String bankname = this.bankName;
				String cardNumber = cardNumberEdt.getCardNumber();
				String cardTail = cardNumber
						.substring(cardNumber.length() - 4, cardNumber.length());
				// The success screen's payment line is filled in before the request goes out, so
				// it is ready if the payment succeeds.
				this.successPayDesc.setText("支付方式： " + bankname + " (****"
						+ cardTail + ")");
				this.sendPayRequest(0, requestJson);
			}
			break;
		case 3:
			resendPending = false;
			fromFillBank = false;
			String expiredFlag = this.selectedCard.optString("expired_flag",
					"0");
			String closeToExpiredFlag = this.selectedCard.optString(
					"closetoexpired_flag", "0");
			// An expired card always blocks payment with a dialog; a card close to expiry blocks
			// it only while expireRemindShown is true.
			if ("1".equals(expiredFlag)) {
				this.showUpdateCardDialog(
						true,
						"您尾号为"
								+ this.selectedCard.optString("card_tail")
								+ "的"
								+ this.selectedCard.optString("name")
								+ "已过期，如已收到并激活了新卡，请更新有效期后继续支付。");
				return;
			} else if ((this.expireRemindShown)
					&& ("1".equals(closeToExpiredFlag))) {
				this.showUpdateCardDialog(
						false,
						"您尾号为"
								+ this.selectedCard.optString("card_tail")
								+ "的"
								+ this.selectedCard.optString("name")
								+ "即将过期，如已收到并激活了新卡，请更新有效期后继续支付。");
				return;
			} else {
				this.expireRemindShown = true;
				JSONObject requestJson = new JSONObject();
				try {
					requestJson.put("trans_seq",
							this.transInfo.optString("trans_seq"));
					requestJson.put("skey", this.transInfo.optString("skey"));
					requestJson.put("token_id", this.tokenId);
					requestJson.put("uin", this.bindedUserInfo.optString("uin"));
					requestJson.put("bank_type",
							this.selectedCard.optString("code"));
					requestJson.put("bind_serialno",
							this.selectedCard.optString("bind_serialno"));
					// Device signing is added only when cacheBankInfo has restored a non-empty
					// seed token; otherwise the request is sent as device_safe_type "0".
					if ((this.deviceSeedToken != null)
							&& (this.deviceSeedToken.length() > 0)) {
						requestJson.put("device_sign", this.buildDeviceSign());
						requestJson.put("timestamp",
								this.transInfo.optString("timestamp"));
						requestJson.put("device_seed_time",
								this.deviceSeedTime);
						requestJson.put("device_safe_type", "1");
					} else {
						requestJson.put("device_safe_type", "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String bankname = this.selectedCard.optString("name");
				String cardTail = this.selectedCard.optString("card_tail");
				this.successPayDesc.setText("支付方式： " + bankname + " (****"
						+ cardTail + ")");
				this.sendPayRequest(1, requestJson);
			}
			break;
		case 4:
			// The expiry value is checked first, then the CVV only if its field is visible; each
			// failure shows its own toast.
			if (PayUtils.matches(this.updateCardExpireEdt
					.getValidThru(), "[1-9][0-9]0[1-9]$|[1-9][0-9]1[0-2]$")) {
				if ((this.updateCardCvvEdt.isShown())
						&& (this.updateCardCvvEdt.getText().toString().trim()
								.length() < 3)) {
					this.showToast("请检查CVV是否输入正确！");
				} else {
					this.resendPending = false;
					this.fromFillBank = false;
					JSONObject requestJson = new JSONObject();
					try {
						requestJson.put("trans_seq",
								this.transInfo.optString("trans_seq"));
						requestJson.put("skey",
								this.transInfo.optString("skey"));
						requestJson.put("token_id", this.tokenId);
						requestJson.put("uin",
								this.bindedUserInfo.optString("uin"));
						requestJson.put("bank_type", this.bankType);
						requestJson.put("bind_serialno",
								this.selectedCard.optString("bind_serialno"));
						if ((this.deviceSeedToken != null)
								&& (this.deviceSeedToken.length() > 0)) {
							requestJson.put("device_sign",
									this.buildDeviceSign());
							requestJson.put("timestamp",
									this.transInfo.optString("timestamp"));
							requestJson.put("device_seed_time",
									this.deviceSeedTime);
							requestJson.put("device_safe_type", "1");
						} else {
							requestJson.put("device_safe_type", "0");
						}
						// reset_flag "1" goes with the new valid_thru and, when the card needs it,
						// cvv2 in the same pay request.
						requestJson.put("reset_flag", "1");
						requestJson
								.put("valid_thru",
										this.updateCardExpireEdt
												.getValidThru());
						if ("1".equals(this.selectedCard.optString("needcvv"))) {
							requestJson.put("cvv2",
									this.updateCardCvvEdt.getText().toString()
											.trim());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String bankname = this.selectedCard.optString("name");
					String cardTail = this.selectedCard.optString("card_tail");
					this.successPayDesc.setText("支付方式： " + bankname
							+ " (****" + cardTail + ")");
					this.sendPayRequest(1, requestJson);
				}
			} else {
				this.showToast("请检查有效期是否输入正确！");
			}
			break;
		case 5:
			String cardVerify = this.verifyInfo.optString("card_verify");
			if ("1".equals(cardVerify)
					&& this.verifyCardIdEdt.getCardNumber().length() < 13) {
				this.showToast("请检查银行卡号是否输入正确！");
			} else {
				// Later puts replace earlier ones with the same key: card_info_token data, then
				// full card data for users whose is_cftreguser is not "1", then the verify card
				// number, then the expiry-mode valid_thru and cvv2.
				JSONObject jsonObject = new JSONObject();
				try {
					String card_info_token;
					jsonObject.put("trans_seq", transInfo
							.optString("trans_seq"));
					jsonObject.put("skey", transInfo.optString("skey"));
					jsonObject.put("uin", this.verifyInfo.optString("uin"));
					jsonObject.put("business_type", this.verifyInfo
							.optString("business_type"));

					card_info_token = verifyInfo
							.optString("card_info_token");

					if (card_info_token != null
							&& card_info_token.length() > 0) {
						jsonObject.put("card_info_token", card_info_token);
						jsonObject.put("true_name", trueNameEdt.getText()
								.toString().trim());
						jsonObject.put("identify_card", peopleIdEdt.getText()
								.toString().trim());
					}

					if (!"1".equals(this.verifyInfo.optString("is_cftreguser")))
					{
						jsonObject.put("bank_card_id", cardNumberEdt
								.getCardNumber());
						jsonObject.put("true_name", trueNameEdt.getText()
								.toString().trim());
						jsonObject.put("identify_card", peopleIdEdt.getText()
								.toString().trim());
						jsonObject.put("valid_thru", cardExpireEdt
								.getValidThru());
						jsonObject.put("cvv2", cardCvvEdt.getText().toString()
								.trim());
					}
					if("1".equals(cardVerify))
					{
						jsonObject.put("bank_card_id", verifyCardIdEdt.getCardNumber());
					}
					if (this.expireUpdateMode) {
						jsonObject.put("valid_thru",
								updateCardExpireEdt.getValidThru());
						if ("1".equals(selectedCard.optString("needcvv"))) {
							jsonObject.put("cvv2", updateCardCvvEdt.getText().toString() .trim());
						}
					}
					jsonObject.put("token_id", tokenId);
					jsonObject.put("bank_type", bankType);
					jsonObject.put("token", this.verifyInfo.optString("token"));
					jsonObject.put("verify_code",
							verifyCodeEdt.getText().toString().trim());
					jsonObject.put("transaction_id",
							this.verifyInfo.optString("transaction_id"));
					jsonObject.put("mobile",
							this.verifyInfo.optString("mobile"));
					jsonObject.put("auth_params",
							this.verifyInfo.optString("auth_params"));
					jsonObject.put("exten_params",
							this.verifyInfo.optString("exten_params"));
					jsonObject.put("auth_res_text",
							this.verifyInfo.optString("auth_res_text"));
					// Here only a null check decides device_safe_type, and no device_sign is sent.
					if (this.deviceSeedToken != null) {
						jsonObject.put("device_safe_type", "1");
						jsonObject.put("device_seed_time", this.deviceSeedTime);
					} else {
						jsonObject.put("device_safe_type", "0");
					}
					if(this.saveUserInfo)
					{
						jsonObject.put("is_saveuserinfo", "1");
					}else
					{
						jsonObject.put("is_saveuserinfo", "0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// PaySubmitCallback receives the result, and the loading dialog is shown after the
				// request has been started.
				VerifyCodeRequest2 verifyCodeRequest = new VerifyCodeRequest2();
				verifyCodeRequest
						.setCallback(new PaySubmitCallback(this));
				verifyCodeRequest.execute(this, 0, jsonObject);
				showLoading();
			}
			break;
		case 6:
			// Resending repeats the original submit by clicking the button of whichever screen
			// asked for the code.
			if(this.expireUpdateMode)
			{
				this.expireSubmitButton.performClick();
			}else if(this.bindedUserInfo != null)
			{
				this.confirmPayButton.performClick();
			}else
			{
				this.nextButton.performClick();
			}
			// performClick runs onClick at once and that submit resets resendPending to false, so
			// the flag must be set after the click to survive.
			this.resendPending = true;
			this.sendAgainButton.setClickable(false);
			this.sendAgainButton.setEnabled(false);
			break;
		case 7:
			finish();
			PayCallbackHolder.callback.onPayCallback("0", "支付成功");
			break;
		case 8:
			// The debit tab shows flow page 1 and the credit tab page 0; onCreate marks the credit
			// tab as selected.
			bankListFlow.switchToPage(1);
			break;
		case 9:
			bankListFlow.switchToPage(0);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		requestWindowFeature(1);

		this.appContext = getApplicationContext();

		// Layouts and views are found by resource name through PayUtils rather than by generated R
		// constants.
		setContentView(PayUtils.getLayoutId(this.appContext,  "com_gardatec_android_oneclickpay_open_pay"));

		this.handler = new Handler();

		this.backButton = ((ImageButton) findViewById(PayUtils.getViewId(this.appContext, "tenpay_back_btn")));
		this.backButton.setOnClickListener(this);
		this.titleBarLayout = ((RelativeLayout) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_title_bar_layout")));
		this.titleTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_title")));
		this.welcomeLayout = ((LinearLayout) findViewById(PayUtils.getViewId(this.appContext, "tenpay_welcome_layout")));
		this.bindLayout = findViewById(PayUtils.getViewId(this.appContext,  "tenpay_bind_layout"));
		this.fillBankInfoLayout = ((LinearLayout) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_fill_bank_info_layout")));
		this.bindedPayLayout = ((ScrollView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_binded_pay_layout")));
		this.cardExpireLayout = ((ScrollView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_card_expire_layout")));
		this.verifyCodeLayout = ((ScrollView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_fill_verify_code_layout")));
		this.successLayout = ((ScrollView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_success_layout")));
		this.bankListLayout = ((LinearLayout) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_bank_list_layout")));
		this.newCardPriceTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_new_card_price_txt")));
		this.newCardDescTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_new_card_desc_txt")));
		this.debitTab = ((TabTitle) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_tab_debit_layout")));
		this.debitTab.setText("储蓄卡");
		this.debitTab.setOnClickListener(this);
		this.creditTab = ((TabTitle) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_tab_credit_layout")));
		this.creditTab.setText("信用卡");
		this.creditTab.setOnClickListener(this);
		this.creditTab.setSelected(true);
		this.debitBankList = ((ListView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_select_debit_bank_list")));
		this.creditBankList = ((ListView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_select_credit_bank_list")));
		this.bankListFlow = ((FlowView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_bank_list_flowview")));
		this.newCardLayout = ((ScrollView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_new_card_layout")));
		this.newCardPriceTxt2 = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_new_card_price_txt2")));
		this.newCardDescTxt2 = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_new_card_desc_txt2")));
		this.priceProductLayout = ((LinearLayout) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_price_product_layout")));
		this.cardNumberEdt = ((BankCardIdEditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_card_number_edt")));
		this.cardExpireEdt = ((BankCardValidThruEditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_card_expire_edt")));
		this.cardCvvEdt = ((BankCardCvvEditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_card_cvv_edt")));
		this.trueNameEdt = ((EditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_true_name_edt")));
		this.peopleIdEdt = ((EditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_people_id_edt")));
		this.mobileEdt = ((EditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_mobile_phone_edt")));
		this.agreeCheckBox = ((CheckBox) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_agree_protocol_chxbox")));
		this.nextButton = ((Button) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_fill_bank_next_btn")));
		this.nextButton.setOnClickListener(this);
		this.oldCardPriceTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_old_card_price_txt")));
		this.oldCardDescTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_old_card_desc_txt")));
		this.oldCardInfo = ((BankCardView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_old_card_info")));
		this.confirmPayButton = ((Button) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_confirm_pay_btn")));
		this.confirmPayButton.setOnClickListener(this);
		this.expireInfoTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_expire_info_txt")));
		this.updateCardExpireEdt = ((BankCardValidThruEditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_update_card_expire_edt")));
		this.updateCardCvvEdt = ((BankCardCvvEditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_update_card_cvv_edt")));
		this.expireSubmitButton = ((Button) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_expire_submit_btn")));
		this.expireSubmitButton.setOnClickListener(this);
		this.oldCardVerifyLayout = ((LinearLayout) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_old_card_with_bank_verify_layout")));
		this.verifyInfoTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_verify_info_txt")));
		this.sendAgainButton = ((Button) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_send_again_verify_btn")));
		this.sendAgainButton.setOnClickListener(this);
		this.verifyCardInfoTxt = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_verify_card_info_txt")));
		this.verifyCodeEdt = ((EditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_verify_code_edt")));
		this.verifyCardIdEdt = ((BankCardIdEditText) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_verify_card_id_edt")));
		this.fillVerifyCodeButton = ((Button) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_fill_verify_code_btn")));
		this.fillVerifyCodeButton.setOnClickListener(this);
		this.successNewCardTips = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_success_new_card_tips")));
		this.successReturnButton = ((Button) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_success_return_btn")));
		this.successProductDesc = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_success_product_desc")));
		this.successPayDesc = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_success_pay_desc")));
		this.successAmountDesc = ((TextView) findViewById(PayUtils.getViewId(this.appContext,  "tenpay_success_amount_desc")));
		this.successReturnButton.setOnClickListener(this);
		
		// One watcher is shared by the six new-card fields, so any edit can recheck the whole
		// form.
		this.cardTextWatcher = new CardTextWatcher(this);
		this.expireCvvWatcher = new ExpireTextWatcher(this);
		this.verifyCodeWatcher = new VerifyTextWatcher(this);
		this.cardNumberEdt.addTextChangedListener(this.cardTextWatcher);
		this.cardExpireEdt.addTextChangedListener(this.cardTextWatcher);
		this.cardCvvEdt.addTextChangedListener(this.cardTextWatcher);
		this.trueNameEdt.addTextChangedListener(this.cardTextWatcher);
		this.mobileEdt.addTextChangedListener(this.cardTextWatcher);
		this.peopleIdEdt.addTextChangedListener(this.cardTextWatcher);
		// The true-name field is left out, so it still uses the system keyboard while the numeric
		// fields rely on MyKeyboardWindow.
		disableSoftInput(this.cardNumberEdt);
		disableSoftInput(this.cardExpireEdt);
		disableSoftInput(this.cardCvvEdt);
		disableSoftInput(this.peopleIdEdt);
		disableSoftInput(this.mobileEdt);
		
		keyboard = (MyKeyboardWindow) this
				.findViewById(PayUtils.getViewId(this.appContext, "tenpay_num_keyboard"));
		CardFocusListener cardFocusListener = new CardFocusListener(
				this);
		cardNumberEdt.setOnFocusChangeListener(cardFocusListener);
		cardExpireEdt.setOnFocusChangeListener(cardFocusListener);
		cardCvvEdt.setOnFocusChangeListener(cardFocusListener);
		peopleIdEdt.setOnFocusChangeListener(cardFocusListener);
		mobileEdt.setOnFocusChangeListener(cardFocusListener);
		cardNumberEdt.setOnClickListener(this);
		cardExpireEdt.setOnClickListener(this);
		cardCvvEdt.setOnClickListener(this);
		peopleIdEdt.setOnClickListener(this);
		mobileEdt.setOnClickListener(this);
		
		updateCardExpireEdt.addTextChangedListener(expireCvvWatcher);
		updateCardCvvEdt.addTextChangedListener(expireCvvWatcher);
		verifyCodeEdt.addTextChangedListener(verifyCodeWatcher);
		verifyCardIdEdt.addTextChangedListener(verifyCodeWatcher);

		this.bankListFlow.setFlowViewIndicator(new FlowIndicator(this));

		Intent intent = this.getIntent();
		if (intent != null) {
			tokenId = intent.getStringExtra("token_id");
			this.bankType = intent.getStringExtra("bank_type");
			bargainorId = intent.getStringExtra("bargainor_id");
			userId = intent.getStringExtra("user_id");
			timestamp = intent.getStringExtra("timestamp");
			sign = intent.getStringExtra("sign");
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token_id", tokenId);
			// bank_type is put in the init request only when the Intent gave a non-empty value;
			// other extras are sent even if null.
			if (bankType == null || bankType.length() == 0) {
				this.hasBankType = false;
			}else
			{
				this.hasBankType = true;
				jsonObject.put("bank_type", bankType);
			}

			jsonObject.put("bargainor_id", bargainorId);
			jsonObject.put("user_id", userId);
			jsonObject.put("timestamp", timestamp);
			jsonObject.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		InitRequest initRequest = new InitRequest();
		// PayActivityHolder receives this activity and handles the init response.
		initRequest.setCallback(new PayActivityHolder(this));
		initRequest.execute(this, 0, jsonObject);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending scroll and focus tasks so they cannot touch the views after the activity
		// is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		boolean flag;
		// Back is always consumed here and sent to handleBack, so the activity never closes
		// directly from the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, keyevent);
		}
		return flag;
	}

	/**
	 * Public with a View parameter, so a layout onClick attribute can call it; it opens
	 * ProtocolActivity.
	 */
	public void onProtocolBtnClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this.appContext, ProtocolActivity.class);
		PayActivity.this.startActivity(intent);
	}

	public void onTenpayTelnumClick(View view) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent("android.intent.action.DIAL");
		Uri num = Uri.parse("tel:555-0100");
		intent.setData(num);
		PayActivity.this.startActivity(intent);
	}

	/**
	 * Found in onCreate; handleBack checks it for null, but the field-tap actions call isShown on
	 * it directly.
	 */
	MyKeyboardWindow keyboard;
}
