/*
 * Provides an EditText for a card expiry date that keeps its text as two digits, a slash, then the
 * rest. It returns the digits with the two halves swapped. onTextChanged rewrites the text through
 * setText and uses ignoreChange so the nested change event only clears the flag. The icon drawable
 * and focus listener are set up in init from both constructors.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.PayUtils;

public class BankCardValidThruEditText extends EditText {
    Drawable iconDrawable;
    private boolean ignoreChange;

    public BankCardValidThruEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BankCardValidThruEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.iconDrawable = this.getResources().getDrawable(
                PayUtils.getDrawableId(context, "com_gardatec_android_card_valid_thru"));
        this.iconDrawable.setBounds(0, 0, this.iconDrawable.getIntrinsicWidth(),
                this.iconDrawable.getIntrinsicHeight());
        this.setOnFocusChangeListener(new BankCardValidThruFocusListener(this));
    }

    // Drops the separator and swaps the two halves, so MMYY becomes YYMM
    public final String getValidThru() {
        String text = this.getText().toString().trim();
        String result;
        if (text != null && text.length() != 0) {
            result = text.replaceAll("/", "");
            // Only a four-digit result is swapped, so "12/25" gives "2512". Any other length comes
            // back without the slash but unswapped.
            if (result != null && result.length() == 4) {
                String month = result.substring(0, 2);
                result = new StringBuilder(String.valueOf(result.substring(2))).append(month).toString();
            }
        }
        else {
            result = "";
        }

        return result;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Stays 1 when a two-character text already holds the slash: "1/" is replaced by "1" with
        // the cursor at 1.
        int selection = 1;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String current = this.getText().toString();

        // Any exception from setText or setSelection, such as a selection past the new text, is
        // printed instead of thrown.
        try {
            if (!this.ignoreChange) {
                int length = current.length();
                // Empty or one-character text is left exactly as typed.
                if (length != 0 && length != 1) {
                    int selectionStart = this.getSelectionStart();
                    String digits = current.replace("/", "");
                    // Deleting the separator also removes the digit before it
                    if (selectionStart == 2 && lengthAfter < lengthBefore) {
                        // Deleting the slash from "12/3" leaves "123", which becomes "13" here and
                        // is then rebuilt as "13/" with the cursor at 2.
                        digits = digits.length() <= 2 ? digits
                                .substring(0, 1) : new StringBuilder(String.valueOf(digits.substring(0, 1))).append(digits
                                .substring(2)).toString();
                    }

                    if (length != 2 || !current.contains("/")) {
                        // At two characters without a slash the cursor is set explicitly. After an
                        // insertion it goes to 3, past the slash about to be added, and after a
                        // deletion it goes to 1.
                        if (length == 2) {
                            if (lengthAfter > lengthBefore) {
                                selectionStart = 3;
                            } else {
                                selectionStart = 1;
                            }
                        }

                        if (digits.length() == 1) {
                            selection = selectionStart;
                        } else {
                            // Two or more digits are rebuilt as the first two, a slash and the
                            // rest, so "123" becomes "12/3" and "12" becomes "12/".
                            StringBuilder builder = new StringBuilder();
                            builder.append(digits.substring(0, 2));
                            builder.append("/");
                            if (digits.length() > 2) {
                                builder.append(digits.substring(2));
                            }

                            digits = builder.toString();
                            selection = selectionStart;
                        }
                    }

                    // Set before setText so the change event that setText fires returns early and
                    // clears the flag.
                    this.ignoreChange = true;
                    this.setText(digits);
                    this.setSelection(selection);
                }
            }
            else {
                this.ignoreChange = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
