/*
 * Provides an on-screen number pad. The constructor inflates a keyboard layout by name and looks
 * up ten digit buttons, an extra x button and a delete button by id. Every click on them goes to
 * one shared MyKeyboardClickListener built with this view. inputEditText, context and xMode are
 * package-visible and are not read in this class itself. setInputEditText stores the target field,
 * and setXMode sets the mode and the label of the x button.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import unnamed.PayUtils;

public class MyKeyboardWindow extends LinearLayout {
    private Button keyButton8;
    private Button keyButton3;
    private Button keyButton7;
    private Button keyButton0;
    private Button keyButton1;
    private Button keyButton9;
    private Button xButton;
    private Button keyButton5;
    EditText inputEditText;
    Context context;
    private Button keyButton4;
    private Button keyButton6;
    private ImageButton deleteButton;
    int xMode;
    private Button keyButton2;

    public MyKeyboardWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts at 0, but the x button keeps whatever label the layout gives it until setXMode is
        // called.
        this.xMode = 0;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(PayUtils.getLayoutId(this.context, "com_gardatec_android_number_keyboard"),
                this, true);
        this.keyButton1 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_1"));
        this.keyButton2 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_2"));
        this.keyButton3 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_3"));
        this.keyButton4 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_4"));
        this.keyButton5 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_5"));
        this.keyButton6 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_6"));
        this.keyButton7 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_7"));
        this.keyButton8 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_8"));
        this.keyButton9 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_9"));
        this.xButton = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_x"));
        this.keyButton0 = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_0"));
        this.deleteButton = view.findViewById(PayUtils.getViewId(this.context, "tenpay_keyboard_d"));
        // One listener instance serves all twelve buttons, which all must exist in the layout or
        // setOnClickListener hits a null view.
        MyKeyboardClickListener listener = new MyKeyboardClickListener(this);
        this.keyButton1.setOnClickListener(listener);
        this.keyButton2.setOnClickListener(listener);
        this.keyButton3.setOnClickListener(listener);
        this.keyButton4.setOnClickListener(listener);
        this.keyButton5.setOnClickListener(listener);
        this.keyButton6.setOnClickListener(listener);
        this.keyButton7.setOnClickListener(listener);
        this.keyButton8.setOnClickListener(listener);
        this.keyButton9.setOnClickListener(listener);
        this.xButton.setOnClickListener(listener);
        this.keyButton0.setOnClickListener(listener);
        this.deleteButton.setOnClickListener(listener);
    }

    public void setInputEditText(EditText editText) {
        this.inputEditText = editText;
    }

    public void setXMode(int mode) {
        // Values other than 0 and 1 are ignored, leaving both the mode and the label unchanged.
        if (mode == 0 || mode == 1) {
            this.xMode = mode;
            // Mode 0 and mode 1 each put their own fixed label on the x button.
            if (this.xMode == 0) {
                this.xButton.setText("\u5b57\u6bcdX");
            }
            else {
                this.xButton.setText("\u5b8c\u6210");
            }
        }
    }
}
