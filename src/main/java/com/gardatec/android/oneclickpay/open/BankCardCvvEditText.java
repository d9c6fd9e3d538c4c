/*
 * Provides an EditText for the card security code. Both constructors call init, which loads a
 * drawable by resource name through PayUtils, sizes it and attaches a BankCardCvvFocusListener
 * built with this view.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.PayUtils;

public class BankCardCvvEditText extends EditText {
    Drawable cvvDrawable;

    public BankCardCvvEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BankCardCvvEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.cvvDrawable = this.getResources().getDrawable(
                PayUtils.getDrawableId(context, "com_gardatec_android_card_cvv"));
        // A Drawable needs bounds before it can be drawn, so it gets its own intrinsic width and
        // height.
        this.cvvDrawable.setBounds(0, 0, this.cvvDrawable.getIntrinsicWidth(),
                this.cvvDrawable.getIntrinsicHeight());
        this.setOnFocusChangeListener(new BankCardCvvFocusListener(this));
    }
}
