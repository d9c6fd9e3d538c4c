/*
 * A quantity picker that keeps a purchase count between a minimum and optional upper limits, with
 * minus and plus buttons around an editable number field. Taps on either button only write new
 * text into the field, and the text watcher then parses, checks and commits it into mTotalNum and
 * tells the listener. After each edit the buttons are enabled again or disabled for the new count.
 * The value -1 for remain or orderMax means that limit is not checked. init must be called before
 * the view can be used, because it inflates the child views and wires the listeners.
 */
package com.sankuai.hotel.buy;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;

public class GoodsNumCountView extends RelativeLayout {

    private int mTotalNum = 1;
    private OnBuyNumChangedListener mListener;
    private EditText mInput;
    private ImageView mIncrease;
    private ImageView mDecrease;

    private int mobileMax;
	private int orderMax;
    private int remain;
	private int totalRemain;
	private int userMax;
	private int userMin;

	public GoodsNumCountView(Context context) {
		super(context);
	}

	public GoodsNumCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the child views and sets the starting count. The text is set before setListeners, so
	 * the watcher does not run for the first value. The listener is told the starting count only
	 * if it was registered before this call.
	 */
	public void init(int remain, int mobileMax, int orderMax, int userMax,
			int totalRemain, int userMin, int lastBuyNum) {
		this.remain = remain;
		this.mobileMax = mobileMax;
		this.orderMax = orderMax;
		this.userMax = userMax;
		this.totalRemain = totalRemain;
		this.userMin = userMin;
		View v = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.goods_num_count, this, true);
		mIncrease = (ImageView) v.findViewById(R.id.increase_goods_num);
		mDecrease = (ImageView) v.findViewById(R.id.decrease_goods_num);
		mInput = (EditText) v.findViewById(R.id.goods_num);
		int curNum = getCurBuyNum(remain, lastBuyNum);
		mInput.setText(String.valueOf(curNum));
		mTotalNum = curNum;
		setListeners();
		setButtonEnabled();
		if (mListener != null) {
			mListener.onBuyNumChanged(mTotalNum);
		}
	}

	private void setListeners() {
		mIncrease.setOnClickListener(mIncreaseListener);
		mDecrease.setOnClickListener(mDecreaseListener);
		mInput.addTextChangedListener(mInputWatcher);
	}

	public void setOnBuyNumChangedListener(OnBuyNumChangedListener l) {
		mListener = l;
	}

	public int getGoodsNum() {
		return mTotalNum;
	}

	private void setButtonEnabled() {
		setIncreaseButtonEnabled();
		setDecreaseButtonEnabled();
	}

	private void setIncreaseButtonEnabled() {
		if (increaseButtonEnabled()) {
			mIncrease.setEnabled(true);
		} else {
			mIncrease.setEnabled(false);
		}
	}

	private void setDecreaseButtonEnabled() {
		if (decreaseButtonEnabled()) {
			mDecrease.setEnabled(true);
		} else {
			mDecrease.setEnabled(false);
		}
	}

	/**
	 * The plus button is disabled only when the count equals remain or orderMax exactly. For
	 * example, with remain 5 and orderMax -1, a count of 5 disables it.
	 */
	private boolean increaseButtonEnabled() {
		boolean flag = true;
		if (remain != -1 && mTotalNum == remain) {
			flag = false;
		}
		if (orderMax != -1 && mTotalNum == orderMax) {
			flag = false;
		}
		return flag;
	}

	private boolean decreaseButtonEnabled() {
		boolean flag = true;
		if (mTotalNum <= userMin) {
			flag = false;
		}
		return flag;
	}

	/**
	 * remain is checked before orderMax, so when both limits are exceeded only the remain message
	 * is shown.
	 */
	private boolean canIncrease() {
		boolean z = false;
		if (remain != -1 && (mTotalNum+1) > remain) {
			showError("\u6700\u591a\u53ea\u80fd\u8d2d\u4e70" + String.valueOf(remain)
					+ "\u4ef6");
		} else if (orderMax != -1 && (mTotalNum+1) > orderMax) {
			showError("\u6bcf\u5355\u6700\u591a\u8d2d\u4e70" + String.valueOf(orderMax)
					+ "\u4ef6");
		} else {
			z = true;
		}
		return z;
	}
	
	private boolean canDecrease() {
		boolean z = true;
		if ((mTotalNum - 1) < userMin) {
			showError("\u6b64\u5355\u9650\u5236\u6700\u5c11\u8d2d\u4e70" + String.valueOf(userMin)
					+ "\u4ef6");
			z = false;
		}
		return z;
	}

    /**
     * Generalises canIncrease to a jump of any size and checks only the upper limits. For example,
     * with remain 10 and count 3, typing 12 gives a delta of 9, and 12 > 10 is rejected.
     */
    private boolean canChange(int deltaNum) {
        boolean z = false;
        if (remain != -1 && (mTotalNum + deltaNum) > remain) {
            showError("\u6700\u591a\u53ea\u80fd\u8d2d\u4e70" + String.valueOf(remain)
                    + "\u4ef6");
        } else if (orderMax != -1 && (mTotalNum + deltaNum) > orderMax) {
            showError("\u6bcf\u4e2a\u8ba2\u5355\u6700\u591a\u53ea\u80fd\u8d2d\u4e70" + String.valueOf(orderMax)
                    + "\u4ef6");
        } else {
            z = true;
        }
        return z;
    }

	public int getRemain() {
		return remain;
	}

	/**
	 * The new limit is only used from the next check on, because the buttons are not re-evaluated
	 * here.
	 */
	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getUserMax() {
		return userMax;
	}

	public void setUserMax(int userMax) {
		this.userMax = userMax;
	}

	public int getUserMin() {
		return userMin;
	}

	public void setUserMin(int userMin) {
		this.userMin = userMin;
	}

	public int getOrderMax() {
		return orderMax;
	}

	public void setOrderMax(int orderMax) {
		this.orderMax = orderMax;
	}

	public int getMobileMax() {
		return mobileMax;
	}

	public void setMobileMax(int mobileMax) {
		this.mobileMax = mobileMax;
	}

	public int getTotalRemain() {
		return totalRemain;
	}

	public void setTotalRemain(int totalRemain) {
		this.totalRemain = totalRemain;
	}
	
	private void showError(String msg) {
		DialogUtils.showToast(getContext(), msg);
	}

	/**
	 * The count is 1 when there was no earlier purchase, and otherwise the smaller of lastBuyNum
	 * and remain. For example, remain 3 and lastBuyNum 5 give 3, and remain -1 gives lastBuyNum
	 * unchanged.
	 */
	private int getCurBuyNum(int remain, int lastBuyNum) {
		int curNum;
		if (lastBuyNum == 0) {
			curNum = 1;
		} else if (remain == -1) {
			curNum = lastBuyNum;
		} else if (remain < lastBuyNum) {
			curNum = remain;
		} else {
			curNum = lastBuyNum;
		}
		return curNum;
	}
	
	/**
	 * Treats the text as empty when it is blank, cannot be parsed as an integer (the value stays
	 * 0), or parses to zero. So "", "abc" and "0" all count as empty.
	 */
	private boolean emptyInput(Editable s) {
		boolean z = true;
		if (!TextUtils.isEmpty(s)) {
			int value = 0;
			try {
				value = Integer.valueOf(s.toString());
			} catch (Exception e) {
			}
			if (value != 0) {
				z = false;
			}
		}
		return z;
	}

	private TextWatcher mInputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!emptyInput(s)) {
				boolean isInteger = true;
                int newNum = 0;
				try {
					newNum = Integer.valueOf(s.toString());
				} catch (Exception e) {
					isInteger = false;
				}
				int oldNum = mTotalNum;
                int deltaNum = newNum - oldNum;
				// A rejected value puts the old number back. That setText runs this watcher again,
				// and the nested call sees a delta of zero.
				if (isInteger && canChange(deltaNum)) {
					mTotalNum = newNum;
					if (mListener != null) {
						mListener.onBuyNumChanged(mTotalNum);
					}
				} else {
					mInput.setText(String.valueOf(oldNum));
				}
			} else {
				// Clearing the field sets the count to 0 and reports 0, even if that is below
				// userMin.
				mTotalNum = 0;
				if (mListener != null) {
					mListener.onBuyNumChanged(0);
				}
			}
			// Keeps the cursor at the end after the field is rewritten.
			Editable text = mInput.getText();
			if (text != null) {
				mInput.setSelection(text.length());
			}
			setButtonEnabled();
		}
	};

	private View.OnClickListener mIncreaseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (canIncrease()) {
				// Setting the text is what commits the change, through mInputWatcher.
				mInput.setText(String.valueOf(mTotalNum+1));
			}
		}
	};
	
	private View.OnClickListener mDecreaseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (canDecrease()) {
				mInput.setText(String.valueOf(mTotalNum-1));
			}
		}
	};

	public void requestFoucus() {
		if (mInput != null) {
			mInput.requestFocus();
		}
	}
}
