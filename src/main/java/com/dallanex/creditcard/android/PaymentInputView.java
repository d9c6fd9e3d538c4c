/*
 * Builds a card-payment form as a view and sends the payment once the form is valid. The rows are
 * chosen by cardType: a card number row, either expiry, CVV and phone or card password and phone,
 * plus a remember-card checkbox, a pay button, a service-phone row and a logo footer. The pay
 * button's listener leads to submitPayment. It calls buildPayRequest, which checks each row that
 * exists in a fixed order and stops at the first bad field, marking it with an error background
 * and its hint label. The request is then posted, and the reply returns through onSuccess or
 * onFailure, keyed by request id: 4 for payment, 513 for the SMS code. showSavedCard switches to
 * saved-card mode, which replaces the card number row with a masked tail and relaxes validation;
 * the input fields stay null until createContentView has built their rows.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives its own HTTP replies as the ResultCallback, so the payment post and the SMS-code
 * request report back to the two callbacks below.
 */
public class PaymentInputView extends BaseFormLayout implements ResultCallback {

	/**
	 * Used only as the tag for debug log lines.
	 */
	private String logTag = "UmpPayElementsInputView";
	/**
	 * Each field is assigned by its row builder and stays null when buildInputForm did not build
	 * that row; buildPayRequest and clearAllInputs skip null fields.
	 */
	EditText cardNumberInput,holderNameInput,expiryInput,idCardInput;
	EditText phoneInput,cvvInput,cardPasswordInput;
	CheckBox rememberCardCheck;
	/**
	 * These ints go to createEditText and to buildHintLabel, which uses the same number as the
	 * RelativeLayout.BELOW anchor for the field's hint label.
	 */
	private int passwordInputId = 196615;
	private int payButtonId = 196617;
	private int cvvInputId = 196625;
	private int nameInputId = 196611;
	private int expiryInputId = 204804;
	private int idCardInputId = 196612;
	public int phoneInputId = 131073;
	public int smsButtonId = 131074;
	public int reservedId = 131075;
	private Button payButton;
	public boolean cardTailOnly = false;
	
	private String cardType;
	/**
	 * Passed in the id position of createEditText and buildHintLabel for the card number row.
	 */
	private int cardInputType = 3150384;
	Button sendCodeButton;
	private EditText smsCodeInput;
	/**
	 * Appended to the alert shown when the SMS-code request succeeds; it is not assigned within
	 * this class.
	 */
	String smsSentTo = "";
	boolean codeRequested;
	/**
	 * Set by showSavedCard, then shown after the mask and sent as the secret card id in place of a
	 * typed number.
	 */
	private String savedCardTail;
	/**
	 * When true, buildPayRequest sends newCardFlag "0", skips card-number and phone validation and
	 * leaves out the save-card choice.
	 */
	boolean cardSaved = false;
	private TextView maskedCardText;
	private String savedPhone;
	View inputSection;
	View maskedCardSection;
	/**
	 * Zero-size input that takes focus away from the real fields, both at build time and at the
	 * start of submitPayment.
	 */
	private EditText focusHelper;
	/**
	 * Hidden by showSavedCard, since a card that is already saved has no save choice.
	 */
	View rememberCardRow;
	final DallanexActivity activity2;
	/**
	 * 40dp converted to pixels once, applied as the card number field's height.
	 */
	private final int inputHeight ;

	private final int MODE_NEW_CARD = 1;
	private final int MODE_SAVED_CARD = 2;
	/**
	 * Top margin in pixels used between the form rows.
	 */
	private int rowMargin ;
	
	/**
	 * Progress dialog shown while the payment is posted; both callbacks dismiss it.
	 */
	DialogHelper loadingDialog;

	/**
	 * For example, cardType "1" builds the expiry/CVV row set and sends payType "1", while "0"
	 * uses debit wording, builds the password row set and sends payType "4".
	 */
	public PaymentInputView(DallanexActivity context,String cardType) {
		super(context);
		activity2=context;
		inputHeight = DensityUtil.dip2px(context,40f);
		// The spacing scales with DensityUtil.scale before the dp-to-pixel step, so it grows with
		// both that factor and screen density.
		this.rowMargin = DensityUtil.dip2px(context,(float) (17.333333333333332 * DensityUtil.scale));
		this.cardType = cardType;
		this.loadingDialog = new DialogHelper(context);
	}
	
	private View buildCardNumberRow(String label,String hint,int inputType,int ic_right) {
		// The cast on the next statement needs createRelativeLayout to have given the row
		// LinearLayout.LayoutParams; the 40dp scaled margin separates the first input from the
		// top.
		RelativeLayout row = createRelativeLayout();
		((LinearLayout.LayoutParams)row.getLayoutParams()).setMargins(0, DensityUtil.dip2px(activity,(float) (40.0 * DensityUtil.scale)),0, 0);
		this.cardNumberInput = createEditText( hint, inputType,ic_right);
		this.cardNumberInput.getLayoutParams().height = this.inputHeight;
		// The formatting watcher is registered first, so it sees each edit before the length
		// watcher does.
		this.cardNumberInput.addTextChangedListener(new CardNumberFormatter(this.cardNumberInput)
        .createTextWatcher());
		
		 // The cap of 23 counts raw characters including spaces, while isCardNumberValid strips
		 // spaces before its 15 to 25 digit check.
		 this.cardNumberInput.addTextChangedListener(
		            new MaxLengthTextWatcher(this, cardNumberInput, 16+7));
		 
		// Set after createEditText so it replaces whatever input type that helper applied, giving
		// a phone-style keypad.
		this.cardNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
		this.cardNumberInput.setOnFocusChangeListener(new CardFocusStatListener(this));
		row.addView(cardNumberInput);
		View v =  this.buildHintLabel(label,inputType);
		// The tag links the field to its hint label; setHintVisible reads it back to show or hide
		// the label.
		cardNumberInput.setTag(v);
		row.addView(v);
		return row;
	}
	
	/**
	 * Posting defers ResetStateTask until the view's queue reaches it, after the current event has
	 * finished.
	 */
	void scheduleFocus(View view) {
		view.post(new ResetStateTask(this));
	}
	
	/**
	 * Acts only when the visibility actually changes, so repeated calls with the same flag do not
	 * restart the animation; a field with no tagged label is ignored.
	 */
	private void setHintVisible(View target,boolean isVisible){
		View hintLabel = (View)target.getTag();
		if(hintLabel==null) return ;
		if(isVisible && hintLabel.getVisibility()==View.GONE){
			hintLabel.setVisibility(View.VISIBLE);
			hintLabel.startAnimation(createAnimation(2,true));
		} else if(!isVisible && hintLabel.getVisibility()==View.VISIBLE){
			hintLabel.setVisibility(View.GONE);
			hintLabel.startAnimation(createAnimation(2,false));
		}
	}
	
	/**
	 * Background drawables are looked up by resource name at each call, and the hint label follows
	 * the error flag.
	 */
	void setFieldErrorState(EditText view ,boolean isError){
		if(isError){
			view.setBackgroundResource(ResourceUtil.getDrawableId(this.activity2,"ump_edit_bg_error"));
			setHintVisible(view,true);
		} else {
			view.setBackgroundResource(ResourceUtil.getDrawableId(this.activity2,"ump_edit_bg_normal"));
			setHintVisible(view,false);
		}
	}
	
	/**
	 * Any cardType other than "0" gets the credit-card wording; the row is kept in inputSection so
	 * showSavedCard can hide it.
	 */
	private void addStorageCardRow(LinearLayout layout){
		if(cardType.equals("0")){
			inputSection= buildCardNumberRow("请输入正确的储蓄卡号码", "储蓄卡卡号", cardInputType, 0);
		} else {
			inputSection= buildCardNumberRow("请输入正确的信用卡号码", "信用卡卡号",cardInputType,0);
		}
		
		layout.addView(inputSection);
	}
	
	/**
	 * Every existing field always loses its error background and hint label, and its text is
	 * cleared only when the flag is true; buildPayRequest passes false to reset errors while
	 * keeping what the user typed.
	 */
	void clearAllInputs(boolean hideHintLabel){ 
		if(this.cardNumberInput !=null){
			setFieldErrorState(cardNumberInput,false);
			if(hideHintLabel) cardNumberInput.setText("");
		}
 
		if(this.holderNameInput !=null){
			setFieldErrorState(holderNameInput,false);
			if(hideHintLabel) holderNameInput.setText("");
		}
		
		if(this.idCardInput !=null){
			setFieldErrorState(idCardInput,false);
			if(hideHintLabel)idCardInput.setText("");
		}
		
		if(this.expiryInput !=null){
			setFieldErrorState(expiryInput,false);
			if(hideHintLabel)expiryInput.setText("");
		}
		
		if(this.cvvInput !=null){
			setFieldErrorState(cvvInput,false);
			if(hideHintLabel)cvvInput.setText("");
		}
		
		if(this.cardPasswordInput !=null){
			setFieldErrorState(cardPasswordInput,false);
			if(hideHintLabel)cardPasswordInput.setText("");
		}
		
		if(this.phoneInput !=null){
			setFieldErrorState(phoneInput,false);
			if(hideHintLabel)phoneInput.setText("");
		}
		
		if(this.smsCodeInput !=null){
			setFieldErrorState(smsCodeInput,false);
			if(hideHintLabel)smsCodeInput.setText("");
		}
	}
	
	/**
	 * The holder-name row has no length limit, since the watcher is given Integer.MAX_VALUE.
	 */
	private View buildNameRow(String label, String hint,
			int inputType, int ic_right) {
		RelativeLayout row = createRelativeLayout();
		LinearLayout.LayoutParams params = newLinearFillWidth();;
		params.setMargins(0, rowMargin, 0, 0);
		row.setLayoutParams(params);
		
		holderNameInput =  createEditText( hint, inputType,ic_right);
		holderNameInput.addTextChangedListener(
	           new MaxLengthTextWatcher(this, holderNameInput, Integer.MAX_VALUE));
	    holderNameInput.setOnFocusChangeListener(new ViewFocusListener(this));
		row.addView(holderNameInput, newRelativeFillWidth());
		View v = buildHintLabel(label, inputType);
		holderNameInput.setTag(v);
		row.addView(v);
	
		return row;
	}

	/**
	 * Uses a two-row table so the hint label sits on its own right-aligned row under the input;
	 * column 0 shrinks and stretches so the field fills the width.
	 */
	private View buildCvvRow(String label, String hint,
			int inputType, int ic_right) {
		TableLayout table = new TableLayout(activity);
		table.setColumnShrinkable(0, true);
		table.setColumnStretchable(0, true);
		LinearLayout.LayoutParams params = newLinearFillWidth();;
		params.setMargins(0, rowMargin, 0, 0);
		table.setLayoutParams(params);
		
		TableRow topRow = new TableRow(activity);
		topRow.setGravity(Gravity.CENTER_VERTICAL);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		cvvInput = createEditText( hint, inputType, ic_right);
		// Numeric keypad, masked digits and a 3-character cap, which matches the exact length of 3
		// that isCvvValid requires.
		cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cvvInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		cvvInput.setOnFocusChangeListener(new NameFocusStatListener(this));
		cvvInput.addTextChangedListener(new MaxLengthTextWatcher(this, cvvInput, 3));
		topRow.addView(cvvInput, rowParams);
		
		TableRow.LayoutParams rowParams2 = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		TableRow hintRow= new TableRow(activity);
		LinearLayout hintLayout = new LinearLayout(activity);
		hintLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View v = buildHintLabel(label, inputType);
		LinearLayout.LayoutParams vParams = newLinearWrap();
		// These LinearLayout params replace the RelativeLayout params that buildHintLabel set,
		// because the label now lives in a LinearLayout.
		vParams.setMargins(0, DensityUtil.dip2px(activity2, 3f), DensityUtil.dip2px(activity2, 3f), 0);
		v.setLayoutParams(vParams);
		cvvInput.setTag(v);
		hintLayout.addView(v);
		hintRow.addView(hintLayout,rowParams2);
		
	    LinearLayout.LayoutParams params_top = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		table.addView(topRow,params_top);
		table.addView(hintRow,params_top);
		return table;
	}
	
	/**
	 * The 18-character cap matches the 18 characters that isIdCardValid requires.
	 */
	private View buildIdCardRow(String label, String hint,
			int inputType, int ic_right) {
		RelativeLayout row = createRelativeLayout();
		LinearLayout.LayoutParams params = newLinearFillWidth();;
		params.setMargins(0, rowMargin, 0, 0);
		row.setLayoutParams(params);
		idCardInput =  createEditText( hint, inputType,ic_right);
		idCardInput.setOnFocusChangeListener(new EditTextFocusListener(this));
		idCardInput.setCursorVisible(true);
		idCardInput.addTextChangedListener(
	           new MaxLengthTextWatcher(this, idCardInput, 18));
	    idCardInput.setClickable(true);
	    idCardInput.setFocusable(true);
		row.addView(idCardInput, newRelativeFillWidth());
		View v = buildHintLabel(label, inputType);
		this.idCardInput.setTag(v);
		row.addView(v);
		return row;
	}

	/**
	 * Same two-row table layout as the CVV row; the hint text asks for month and year with no
	 * separator, so 06/15 is typed as 0615.
	 */
	private View buildExpiryRow(String label, String hint,
			int inputType, int ic_right) {
		TableLayout table = new TableLayout(activity);
		table.setColumnShrinkable(0, true);
		table.setColumnStretchable(0, true);
		LinearLayout.LayoutParams params = newLinearFillWidth();;
		params.setMargins(0, rowMargin, 0, 0);
		table.setLayoutParams(params);
		
		TableRow topRow = new TableRow(activity);
		topRow.setGravity(Gravity.CENTER_VERTICAL);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		expiryInput = createEditText( hint, inputType, ic_right);
		// The 4-character cap matches the exact length that isExpiryValid checks before its date
		// test.
		expiryInput.addTextChangedListener(new MaxLengthTextWatcher(this, expiryInput, 4));
		expiryInput.setOnFocusChangeListener(new PhoneFocusStatListener(this));
		expiryInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		topRow.addView(expiryInput, rowParams);
		
		TableRow.LayoutParams rowParams2 = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		TableRow hintRow= new TableRow(activity);
		LinearLayout hintLayout = new LinearLayout(activity);
		hintLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View v = buildHintLabel(label, inputType);
		LinearLayout.LayoutParams vParams = newLinearWrap();;
		vParams.setMargins(0, DensityUtil.dip2px(activity2, 3f), DensityUtil.dip2px(activity2, 3f), 0);
		v.setLayoutParams(vParams);
		expiryInput.setTag(v);
		hintLayout.addView(v);
		hintRow.addView(hintLayout,rowParams2);
		
	    LinearLayout.LayoutParams params_top = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
	    table.addView(topRow,params_top);
		table.addView(hintRow,params_top);
		return table;
	}
	
	/**
	 * Six masked digits, matching isPasswordValid; the value is encrypted before it leaves
	 * buildPayRequest.
	 */
	private View buildPasswordRow(String label, String hint,
			int inputType, int ic_right) {
		RelativeLayout row = this.createRelativeLayout();
		LinearLayout.LayoutParams params = newLinearFillWidth();;
		params.setMargins(0, rowMargin, 0, 0);
		row.setLayoutParams(params);
		
		cardPasswordInput =  createEditText( hint, inputType, ic_right);
		cardPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		cardPasswordInput.setOnFocusChangeListener(new ExpiryFocusStatListener(this));
		cardPasswordInput.addTextChangedListener(new MaxLengthTextWatcher(this, cardPasswordInput, 6));
		row.addView(cardPasswordInput, newRelativeFillWidth());
		View v = buildHintLabel(label, inputType);
		cardPasswordInput.setTag(v);
		row.addView(v);
	
		return row;
	}
	
	
	/**
	 * Moving focus to the hidden helper first makes the field being edited lose focus, so its
	 * focus listener runs before validation.
	 */
	final void submitPayment(){
		this.focusHelper.requestFocus();
		CommonUtils.hideKeyboard(activity2);
		
		this.payRequest = buildPayRequest();
		// A null request means a field failed validation and is already marked, so nothing is
		// sent.
		if(this.payRequest==null) return;
			
		// The button stays unclickable until onSuccess or onFailure sets it clickable again, which
		// blocks double submission.
		payButton.setClickable(false);
		this.loadingDialog.showProgress("正在处理，请稍候...");
		Analytics.onEvent(activity,ClassNameUtil.getPageName(ReportPage.class),"10200009","("+"102009"+")",false);
		// The 4 in RequestParams matches the case 4 payment branches in both callbacks.
		AsyncHttpClient.getInstance(activity).postEntity(activity, "https://pay.example:8080/wirelessbusi/commenurl",
				new RequestParams("102009",4, this.payRequest),
				new AsyncResponseHandler(this));
	}
	
	private PayRequest2 payRequest ;
	/**
	 * Header fields are filled before any check; the fields are then checked in form order and the
	 * method returns at the first failure, so only one field is ever marked.
	 */
	private PayRequest2 buildPayRequest(){
		PayRequest2 r = new PayRequest2();
		LogUtil.debug(logTag, "cardType----->" + cardType);
		r.setCardType(this.cardType);
		r.setTerminalId(new PrefStore(activity2).getString("terminalId"));
		r.setVersion(AppConfig.version);
		r.setTradeNo(activity.payInfo.getTradeNo());
		r.setNewCardFlag(this.cardSaved?"0":"1");
		r.setPayType("1".equals(cardType)?"1":"4");
		if(!this.cardSaved){
			// The checkbox starts checked, so "1" is sent unless the user unticks it.
			r.setIsSaveCardInfo(this.rememberCardCheck.isChecked()?"1":"0");
		}
		
		//先清除各控件的错误状态
		this.clearAllInputs(false);
		
		if(cardNumberInput != null ){
			// isCardNumberValid also stores the stripped number in cardNumber, which the next
			// lines read, so it must run before them.
			if(!this.cardSaved && !isCardNumberValid()){
				setFieldErrorState(cardNumberInput,true);
				return null;
			}
			
			if(!this.cardSaved){
			    r.setCardId(CryptoUtil.encrypt(cardNumber, CommonUtils.getPublicKey(activity,1)));
			    // The last four digits are sent in clear, for example "6222 0000 1234 5678"
			    // becomes "5678".
			    r.setSecretCardId(cardNumber.substring(cardNumber.length()-4,cardNumber.length()));
			} else {
				r.setSecretCardId(this.savedCardTail);
			}
			
		}
		
		if(holderNameInput != null ){
			if( !isNameValid() ){
				setFieldErrorState(holderNameInput,true);
				return null;
			}
			r.setCardHolder(holderNameInput.getText().toString());
		}
		
		if(idCardInput != null ){
			if( !isIdCardValid() ){
				setFieldErrorState(idCardInput,true);
				return null;
			}
			// Upper-casing keeps a trailing x in the same form as the validation step, which also
			// upper-cases.
			r.setIdentityCode(idCardInput.getText().toString().toUpperCase());
			r.setIdentityType("1");
		}
		
		if(expiryInput != null ){
			if( !isExpiryValid() ){
				setFieldErrorState(expiryInput,true);
				return null;
			}
			String expiryDate = this.expiryInput.getText().toString();
			// The four typed characters go through CommonUtils.swapHalves before being set as the
			// valid date.
			r.setValidDate( CommonUtils.swapHalves(expiryDate));
		}
		
		if(cvvInput != null){
			if( !isCvvValid() ){
				setFieldErrorState(cvvInput,true);
				return null;
			}
			r.setCvv2(this.cvvInput.getText().toString());
		}
		
		if(cardPasswordInput != null){
			if( !isPasswordValid() ){
				setFieldErrorState(cardPasswordInput,true);
				return null;
			}
			// The password uses this embedded key, while the card number above uses the key from
			// CommonUtils.getPublicKey.
			String publicKey = "30819F300D06092A864886F70D010101050003818D003081890281810096A5613621A65608FE99C739A29F8C72C5C017A074C2122C1A62347FBE868CF909BE7CE93812FC511310585B99D0DDFC49D13D5E1B5E0C03EB3A85535342608BD4628EF6C66BE08064D94A9CED71C51F454587A146901B2DCCCEE84C5DD8DC08BCF412716079A176AF0478964CBFC50A6ADD7183CDC453C211E6008DAA85665D0203010001";
			r.setPassword( CryptoUtil.encrypt(this.cardPasswordInput.getText().toString(),publicKey));
		}
		
		// The phone is only validated for a new card; in saved mode the field holds the phone
		// passed to showSavedCard and is sent as is.
		if(!this.cardSaved && phoneInput != null && ( !isPhoneValid() ) ){
			setFieldErrorState(phoneInput,true);
			return null;
		}
		if(phoneInput != null){
			r.setMobileId(phoneInput.getText().toString());
		}
		
		// The SMS code is required whenever its row exists, and that row is always built together
		// with the phone row, including in saved mode.
		if(this.smsCodeInput !=null){
			if(!isSmsCodeValid()){
				setFieldErrorState(smsCodeInput,true);
				return null;
			}
			r.setVerifyCode(smsCodeInput.getText().toString());
		}
		
		r.setOrderDate(activity.orderDate);
		return r;
	}
	
	/**
	 * Needs exactly four characters, then checks the date against the first four characters of the
	 * activity's orderDate, so orderDate must be at least four long.
	 */
	private boolean isExpiryValid(){
		String s = expiryInput.getText().toString();
		boolean valid = !TextUtils.isEmpty(s) && s.length()==4;
		if(!valid) return false;
		valid = CommonUtils.isValidExpiry(activity2,s,""+activity2.orderDate.substring(0, 4));
		return valid;
	}	
	
	/**
	 * For example "6222 0000 1234 5678" strips to 16 characters and passes; the stripped value
	 * stays in cardNumber for buildPayRequest.
	 */
	private boolean isCardNumberValid(){
		cardNumber = cardNumberInput.getText().toString();
		cardNumber = cardNumber.replaceAll(" ","");
		return  !TextUtils.isEmpty(cardNumber) && cardNumber.length()>=15 && cardNumber.length()<=25;
	}
	
	private boolean isCvvValid(){
		String s = cvvInput.getText().toString();
		// All three conditions must hold: non-empty, exactly three characters and numeric as
		// judged by CommonUtils.isNumeric.
		return !TextUtils.isEmpty(s) && s.length()==3 && CommonUtils.isNumeric(s);
	}
	
	private boolean isNameValid(){
		// Any non-empty text passes, including spaces only.
		return  !TextUtils.isEmpty(holderNameInput.getText().toString());
	}
	
	private boolean isPhoneValid(){
		String s = phoneInput.getText().toString();
		return  !TextUtils.isEmpty(s) && CommonUtils.isValidPhone(s);
	}
	
	/**
	 * Empty input becomes "" and fails the match; for example "11010519491231002x" is upper-cased
	 * and matches as 17 digits plus a final X.
	 */
	private boolean isIdCardValid(){
		String s = this.idCardInput.getText().toString();
		if(TextUtils.isEmpty(s)) {
			s="";
		} else {
			s = s.toUpperCase();
		}
		
		Pattern p = Pattern.compile("[0-9]{17}[0-9,x,X]");
		Matcher m = p.matcher(s);
		// matches() tests the whole string, so longer or shorter text fails even if a part of it
		// fits.
		return m.matches();
	}
	
	private boolean isPasswordValid(){
		String s = this.cardPasswordInput.getText().toString();
		return  !TextUtils.isEmpty(s) && s.length()==6 && CommonUtils.isNumeric(s);
	}
	
	/**
	 * Passes on exactly four characters of any kind; the numeric input type limits what the
	 * keyboard offers.
	 */
	private boolean isSmsCodeValid(){
		String s = this.smsCodeInput.getText().toString();
		return  s !=null && s.length()==4;
	}
	


	/**
	 * Wraps a white 12sp text in a background box, placed below the view numbered relateToId and
	 * against the right edge, 24dp tall; it starts hidden until an error shows it.
	 */
	public View buildHintLabel(String text,int relateToId){
		LinearLayout wrapper = new LinearLayout(activity);
		wrapper.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_prompt_bg"));
		TextView lbl = new TextView(activity);
		lbl.setTextColor(ColorTheme.colorWhite);
		lbl.setText(text);
		lbl.setTextSize(12f);
		wrapper.addView(lbl);
		RelativeLayout.LayoutParams paddingParams = newRelativeWrap();
		paddingParams.addRule(RelativeLayout.BELOW,relateToId);
		paddingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		paddingParams.setMargins(0, DensityUtil.dip2px(activity2,3f), 0, 0);
		paddingParams.height = DensityUtil.dip2px(activity2, 24);
		wrapper.setLayoutParams(paddingParams);
		wrapper.setVisibility(View.GONE);
		return wrapper;
	}
	
	/**
	 * Stacks the input form, the remember-card row, the pay button, the service-phone row and the
	 * footer top to bottom; the pay button's clicks go to PageActionClickListener.
	 */
	protected LinearLayout createContentView() {
		LinearLayout v = new LinearLayout(activity);
		v.setLayoutParams(newLinearFill());
		v.setOrientation(LinearLayout.VERTICAL);

		v.addView(buildInputGroup());
		
		rememberCardRow = buildRememberRow();
		v.addView(rememberCardRow);
		
		payButton = (Button)  createButton(payButtonId, "立即支付",0);
		payButton.setTextSize(17f);
		// Reuses the params that createButton set, changing them to a 50dp height with a 14dp top
		// margin.
		LinearLayout.LayoutParams paddingParams = (LinearLayout.LayoutParams) payButton.getLayoutParams();
		paddingParams.topMargin =  DensityUtil.dip2px(activity2,14);
		paddingParams.height =  DensityUtil.dip2px(activity2,50);
		
		// setMargins zeroes the side and bottom margins while keeping the top margin set just
		// above.
		paddingParams.setMargins(0,paddingParams.topMargin, 0, 0);
		payButton.setEnabled(true);
		payButton.setOnClickListener(new PageActionClickListener(this));
		v.addView(payButton,paddingParams);
		v.addView(buildServicePhoneRow());
		v.addView(buildLogoFooter());
		return v;
	}
	
	/**
	 * Centres a single logo drawable with scaled 18dp margins above and below.
	 */
	public View buildLogoFooter(){
		LinearLayout v = new LinearLayout(activity2);
		LinearLayout.LayoutParams paddingParams = newLinearFill();
		paddingParams.setMargins(0, DensityUtil.dip2px(activity2,DensityUtil.scale*18), 0, DensityUtil.dip2px(activity2,DensityUtil.scale*18));
		v.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		v.setLayoutParams(paddingParams);
		v.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = newLinearWrap();
		ImageView icon = new ImageView(activity2);
		int id = ResourceUtil.getDrawableId(activity2, "ump_bottom_logo");
		icon.setBackgroundResource(id);
		v.addView(icon,params);
		return v;
	}
	
	/**
	 * A caption followed by the service number, the number using LinkMovementMethod so links in
	 * its text respond to taps; both sizes scale with DensityUtil.scale.
	 */
	public View buildServicePhoneRow(){
		LinearLayout row = new LinearLayout(activity);
		LinearLayout.LayoutParams params = newLinearFillWidth();
		params.setMargins(0, DensityUtil.dip2px(activity,8 * DensityUtil.scale), 0, 0);
		row.setLayoutParams(params);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView tvHint = new TextView(activity);
		tvHint.setGravity(Gravity.CENTER);
		tvHint.setTextColor(-6908266);
		tvHint.setTextSize(DensityUtil.scale * 17);
		LinearLayout.LayoutParams params_view = newLinearWrap();
		tvHint.setText("示例支付客服电话：");
		tvHint.setLayoutParams(params_view);
		row.addView(tvHint);
		
		
		TextView servicePhone = new TextView(activity);
		servicePhone.setGravity(Gravity.CENTER);
		servicePhone.setTextSize(DensityUtil.scale * 17);
		servicePhone.setTextColor(-12345389);
	    servicePhone.setText("400-000-0000");
	    servicePhone.setMovementMethod(LinkMovementMethod.getInstance());
	    params_view = newLinearWrap();
	    servicePhone.setLayoutParams(params_view);
		row.addView(servicePhone);
		return row;
	}

	/**
	 * Wraps the form in a full-width vertical container.
	 */
	private LinearLayout buildInputGroup() {
	    LinearLayout v = new LinearLayout(activity);
	    v.setLayoutParams(newLinearFillWidth());
	    v.setOrientation(LinearLayout.VERTICAL);

	    v.addView(buildInputForm());

	    return v;
	}
	
	private View buildInputForm(){
		//表单控件的父布局
		    LinearLayout v = new LinearLayout(activity);
		    v.setLayoutParams(newLinearFillWidth());
		    v.setOrientation(LinearLayout.VERTICAL);
		    //0x0 的输入框，用于接管焦点
		    focusHelper = this.createEditText("just for Focus", -1, 0);
		    focusHelper.setClickable(true);
		    focusHelper.setFocusable(true);
		    // Taking focus at build time keeps any real field from holding focus when the form
		    // first appears.
		    focusHelper.requestFocus();
		    focusHelper.setInputType(InputType.TYPE_CLASS_PHONE);
		    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, 0);
		    p.setMargins(0, DensityUtil.dip2px(activity, 0), 0, 0);
		    focusHelper.setLayoutParams(p);
		    v.addView(this.focusHelper);
		    
		    // Built hidden; showSavedCard makes it visible and hides the card number row.
		    maskedCardSection = buildSavedCardRow();
		    maskedCardSection.setVisibility(View.GONE);
		    v.addView(maskedCardSection);
	
		//每个代码对应一行输入控件
		    String signaterys =("1".equals(cardType)?"01,03,02,08":"01,07,08");
		    String[] signs = signaterys.split(",");
		    for(String code : signs){
		    	 // Codes starting with "[" are skipped without building a row.
		    	 if(code.startsWith("[")) continue;
		    	 
		    	if(code.equals("01")){
		        	addStorageCardRow(v);
		        } else if(code.equals("04")){
		        	v.addView(buildNameRow("办理该卡时填写的姓名", "办理该卡时填写的姓名",
		        			nameInputId,-1));
		        } else if(code.equals("05")){
		        	//05 没有对应的输入行
		        } else if(code.equals("06")){
		        	v.addView(buildIdCardRow("办理该卡时填写的身份证号码", "办理该卡时填写的身份证号码",
		        			idCardInputId,0));
		        } else if(code.equals("03")){
		        	v.addView(buildExpiryRow("请输入正确的有效期", "卡正面有效期，如06/15输入0615", expiryInputId,-1));
		        } else if(code.equals("02")){
		        	v.addView(buildCvvRow("请输入正确的安全码","信用卡背面签名栏后三位", cvvInputId,-1));
		        } else if(code.equals("07")) {
		        	v.addView(buildPasswordRow("请输入正确的密码","卡密码", passwordInputId,-1));
		        } else if(code.equals("08")) {
		        	v.addView(buildPhoneRow());
		        }
		    }
		    
		    return v;
	}
	
	/**
	 * The SMS row is built with the phone row, so smsCodeInput exists exactly when phoneInput
	 * does.
	 */
	private View buildPhoneRow() {
		LinearLayout container = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = newLinearFillWidth();
        layoutParams.setMargins(0,rowMargin,0,0);
		container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout row = this.createRelativeLayout();

		this.phoneInput = createEditText("办理该卡时填写的手机号", phoneInputId);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setOnFocusChangeListener(new CvvFocusStatListener(this));
		// Capped at 11 characters; isPhoneValid applies its own check on submit.
		phoneInput.addTextChangedListener(new MaxLengthTextWatcher(this, this.phoneInput, 11));
		
		LinearLayout.LayoutParams params = newLinearFillWidth();
		phoneInput.setLayoutParams(params);
		row.addView(phoneInput, newRelativeFillWidth());

		View v = buildHintLabel("请输入正确的手机号码", phoneInputId);
		phoneInput.setTag(v);
		row.addView(v);
		container.addView(row);
		View smsRow = this.buildSmsRow();
		container.addView(smsRow);
		return container;
	}
	
	/**
	 * Lays out the code input and the send button side by side in one table row, with the hint
	 * label on a right-aligned row beneath.
	 */
	private View buildSmsRow() {
		TableLayout table = new TableLayout(activity);
		table.setColumnShrinkable(0, true);
		table.setColumnStretchable(0, true);
		LinearLayout.LayoutParams params2 = newLinearFillWidth();
		params2.setMargins(0, rowMargin, 0,0);
		table.setLayoutParams(params2);
		TableRow topRow = new TableRow(activity);
		topRow.setGravity(Gravity.CENTER_VERTICAL);
		TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, 0, DensityUtil.dip2px(activity2, 17f*DensityUtil.scale), 0);
		this.smsCodeInput = createEmptyEditText(0);
		this.smsCodeInput.setHint("短信验证码");
		// The same number is passed to buildHintLabel below for the label anchor.
		smsCodeInput.setId(1179921);
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		smsCodeInput.setOnFocusChangeListener(new AmountFocusStatListener(this));
		smsCodeInput.addTextChangedListener(new MaxLengthTextWatcher(this, this.smsCodeInput, 4));
		topRow.addView(smsCodeInput, rowParams);
		this.sendCodeButton = (Button) createSecondaryButton(
				this.smsButtonId, " 获取验证码 ", 0);
		// The shared timer holds this button; onSuccess starts it after a successful code request.
		SmsCodeTimer.getInstance().bind(this.sendCodeButton);
		TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		topRow.addView(sendCodeButton, buttonParams);

		// This local zero-size field is separate from the form-level focusHelper and is handed to
		// the send button's click listener.
		EditText focusHelper = this.createEditText("just for Focus", -1, 0);
		focusHelper.setClickable(true);
		focusHelper.setFocusable(true);
		focusHelper.requestFocus();
		focusHelper.setInputType(InputType.TYPE_CLASS_PHONE);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, 0);
		p.setMargins(0, DensityUtil.dip2px(activity, 0), 0, 0);
		focusHelper.setLayoutParams(p);
		
		topRow.addView(focusHelper);
		this.sendCodeButton.setOnClickListener(new MobileVerifyClickListener(this, focusHelper));

		TableRow.LayoutParams rowParams2 = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TableRow hintRow = new TableRow(activity);
		LinearLayout hintLayout = new LinearLayout(activity);
		hintLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View view = this.buildHintLabel("请输入正确的验证码", 1179921);
		LinearLayout.LayoutParams params = newLinearWrap();
		params.setMargins(0, DensityUtil.dip2px(activity2, 3f), DensityUtil.dip2px(activity2, 20f), 0);
		view.setLayoutParams(params);
		smsCodeInput.setTag(view);
		hintLayout.addView(view);
		hintRow.addView(hintLayout, rowParams2);

		TableLayout.LayoutParams params_top = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		table.addView(topRow, params_top);
		table.addView(hintRow, params_top);
		return table;
	}
	
	/**
	 * Shows a label, the masked number and a right-aligned change button whose clicks go to
	 * RestartClickListener.
	 */
	private RelativeLayout buildSavedCardRow(){
		RelativeLayout rowSavedCard = new RelativeLayout(activity);
		
		LinearLayout.LayoutParams rowLlp = newLinearFillWidth();
        rowLlp.setMargins(DensityUtil.dip2px(activity2, DensityUtil.scale*10f), DensityUtil.dip2px(activity, (float) (40.0 * DensityUtil.scale)),DensityUtil.dip2px(activity2, 4f*DensityUtil.scale),DensityUtil.dip2px(activity2, 7f*DensityUtil.scale));
		rowSavedCard.setLayoutParams(rowLlp);
		TextView lblCard= new TextView(activity);
		lblCard.setText("卡号：");
		lblCard.setId(2102023);
		lblCard.setTextSize(DensityUtil.scale*20);
		lblCard.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams cardNumberLp = newRelativeWrap();
        cardNumberLp.addRule(RelativeLayout.CENTER_VERTICAL);
		lblCard.setLayoutParams(cardNumberLp);
		
		this.maskedCardText = new TextView(activity);
		maskedCardText.setTextSize(DensityUtil.scale*20f);
		maskedCardText.setTextColor(Color.BLACK);
		// showSavedCard appends the tail to this text, so a tail of "5678" shows "**** 5678", and
		// a second call appends again.
		maskedCardText.setText("**** ");
		RelativeLayout.LayoutParams tvCardNoLp = newRelativeWrap();
		tvCardNoLp.addRule(RelativeLayout.CENTER_VERTICAL);
		tvCardNoLp.addRule(RelativeLayout.RIGHT_OF, lblCard.getId());
		maskedCardText.setLayoutParams(tvCardNoLp);
		
		Button changeButton = new Button(activity);
		changeButton.setOnClickListener(new RestartClickListener(this));
		changeButton.setTextColor(Color.WHITE);
		changeButton.setText(" 更换卡号 ");
		changeButton.setPadding(DensityUtil.dip2px(activity, 3f), 0, DensityUtil.dip2px(activity, 3f),0);
		changeButton.setTextColor(Color.rgb(146, 146, 146));
		changeButton.setTextSize(19f*DensityUtil.scale);
		changeButton.setBackgroundDrawable(new ButtonBackgroundFactory(activity).getButtonBackground());
		
		RelativeLayout.LayoutParams lp;
		lp=newRelativeWrap();
		lp.setMargins(0,0,DensityUtil.dip2px(activity, 10f),0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		changeButton.setLayoutParams(lp);
		rowSavedCard.addView(lblCard);
		rowSavedCard.addView(maskedCardText);
		rowSavedCard.addView(changeButton);
		
		// Posted so ButtonHeightSyncTask runs after the button has been added and laid out.
		changeButton.post(new ButtonHeightSyncTask(this,changeButton));
		return rowSavedCard;
	}
	
	/**
	 * The checkbox starts checked and uses a named drawable; the left padding leaves room for the
	 * drawable's width plus 10dp before the text.
	 */
	private View buildRememberRow(){
		LinearLayout row = new LinearLayout(activity);
		LinearLayout.LayoutParams params = newLinearFillWidth();;
		params.setMargins(0, DensityUtil.dip2px(activity, 12), 0,0);
		row.setLayoutParams(params);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(0, 0, 0, 0);
	    this.rememberCardCheck = new CheckBox(activity);
	    LinearLayout.LayoutParams checkBoxParams = newLinearWrap();
	    rememberCardCheck.setChecked(true);
	    int checkId =  ResourceUtil.getDrawableId(activity, "ump_checkbox_focus");
		Drawable d = this.getResources().getDrawable(checkId);
	    rememberCardCheck.setButtonDrawable(d);
	    rememberCardCheck.setBackgroundDrawable(null);
	    rememberCardCheck.setPadding(d.getIntrinsicWidth() + DensityUtil.dip2px(activity2, 10f), 0, 0, 0);
	    rememberCardCheck.setText("记住卡号");
	    rememberCardCheck.setTextSize(DensityUtil.scale*17f);
	    rememberCardCheck.setTextColor(Color.rgb(141, 139, 136));
	    // The listener gets the drawable id, so it can refer to the same resource when the checked
	    // state changes.
	    rememberCardCheck.setOnCheckedChangeListener(new AgreementCheckListener(this,checkId));
	    
	    row.addView(rememberCardCheck,checkBoxParams);
	    LinearLayout.LayoutParams params2 = newLinearWrap();
	    int margin = - DensityUtil.dip2px(activity2, 10);
	    params2.setMargins(margin, 0, 0, 0);
	    params2.gravity = Gravity.CENTER_VERTICAL;
	    TextView rememberText = new TextView(activity);
	    rememberText.setText("记住卡号");
	    rememberText.setTextSize(DensityUtil.scale*17f);
	    rememberText.setTextColor(Color.rgb(141, 139, 136));
		return row;
	}
	
	/**
	 * Switches to saved-card mode: sets cardSaved, swaps the two card sections with slide
	 * animations, hides the remember row and pre-fills the phone when that field exists.
	 */
	public void showSavedCard(String maskedCard,String phone) {
		this.cardSaved = true;
		this.savedCardTail = maskedCard;
		this.savedPhone = phone;
		this.inputSection.setVisibility(View.GONE);
		this.maskedCardSection.setVisibility(View.VISIBLE);
		this.maskedCardText.setText(maskedCardText.getText() + savedCardTail);
		this.rememberCardRow.setVisibility(View.GONE);
		inputSection.startAnimation(createAnimation(1, true));
		maskedCardSection.startAnimation(createAnimation(1,false));
		if(phoneInput!=null)
			phoneInput.setText(savedPhone);
	}
	
	@Override
	public void onSuccess(int requestId, Object result) {
		if(activity.isFinishing()) return ;
		payButton.setClickable(true);
		// The reply is cast to String, so the HTTP layer must deliver text for both request ids.
		String responseString =(String) result;
        LogUtil.debug(logTag, "request.requestId:"+result + "----" + responseString.replaceAll("\n","   "));
        
		loadingDialog.dismissDialogs();
		Map<String,Object> response = ResponseParser.parseXml(responseString);
		final String retCode  = (String)response.get("retCode");
		String retMsg = (String)response.get("retMsg");
		
		switch (requestId) {
			case 513:
				Analytics.onEvent(activity, ClassNameUtil.getPageName(
						PaymentInputView.class), "10200004", "("+retCode+")"+retMsg, false);
				// For the SMS request, "0000" starts the resend timer and shows a sent notice; any
				// other code shows the server's message.
				if ("0000".equals(retCode)) {
					SmsCodeTimer.getInstance().start();
					CommonUtils.showAlert(activity, "提示", "短信验证码已下发至"
							+ PaymentInputView.this.smsSentTo + "，请注意查收");
				} else {
					CommonUtils.showAlert(activity, "提示", retMsg);
				}
				break;
			case 4:
				Analytics.onEvent(activity,ClassNameUtil.getPageName(ReportPage.class),"10200010","("+retCode+")"+retMsg,false);
				if("0000".equals(retCode)){
					// A successful payment ends the activity with code "0000".
					activity2.finishWithResult("0000","支付成功");
					
				} else {
					// A failed payment shows the server message, with click and key listeners that
					// clear the inputs.
					CommonUtils.showAlertWithListeners(this.activity2, "提示",
							retMsg, new ClearInputsClickListener(this),
							new ClearInputOnKeyListener(this));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestId, Throwable error, Object content) {
		if(activity.isFinishing()) return ;
		loadingDialog.dismissDialogs();
		this.payButton.setClickable(true);
		switch (requestId) {
			case 513:
				Analytics.onEvent(activity, ClassNameUtil.getPageName(
						PaymentInputView.class), "10200004", "网络异常", false);
			break;
			case 4:
				Analytics.onEvent(activity,ClassNameUtil.getPageName(ReportPage.class),"10200010","网络异常",false);
			break;
		}
		
		if (CommonUtils.isNetworkAvailable(activity))
		 {
				CommonUtils.showAlert(activity, "注意", "网络异常,请稍后重试！");
		 }
		 else
		 {
		        CommonUtils.showAlert(activity, "注意", "网络未连接，请设置网络！");
		 }
	}
	
	/**
	 * Space-free card number written by isCardNumberValid and read by buildPayRequest.
	 */
	private String cardNumber;

	/**
	 * Type 1 slides by the view's own width and type 2 scales vertically; both run 400ms,
	 * accelerate, and do not keep their end state because fillAfter is false.
	 */
	public Animation createAnimation(int type,boolean appear) {
		Animation a1 = null;
		if (type == 1) {
			//横向移动
			if (appear) {
				// When true, the view moves from its place to one width left; when false, it
				// enters from one width right and ends in place.
				a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
									Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0);
			} else {
				a1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
									Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0);
			}
		} else if(type == 2){
			//纵向缩放
			if (appear) {
				// The pivot arguments are in absolute pixels, so the scale grows downward from the
				// top edge; the hide case shrinks toward a point 1 pixel down.
				a1 = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f);
			} else {
				a1 = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f);
			}
		}
		a1.setFillAfter(false);
		a1.setDuration(400);
		a1.setInterpolator(new AccelerateInterpolator());
		return a1;
	}
}
