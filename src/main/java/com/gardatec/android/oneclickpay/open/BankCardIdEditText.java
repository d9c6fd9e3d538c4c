/*
 * Provides an EditText for a card number. It regroups its own text into space-separated blocks of
 * four digits on every change and returns the number with the spaces stripped. Each regroup calls
 * setText, which fires onTextChanged again. The ignoreChange flag makes that nested call only
 * clear the flag. The drawable and focus listener are set up in init from both constructors.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.PayUtils;

public class BankCardIdEditText extends EditText {
    Drawable cardDrawable;
    private boolean ignoreChange;

    public BankCardIdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BankCardIdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.cardDrawable = this.getResources().getDrawable(
                PayUtils.getDrawableId(context, "com_gardatec_android_card_id"));
        this.cardDrawable.setBounds(0, 0, this.cardDrawable.getIntrinsicWidth(),
                this.cardDrawable.getIntrinsicHeight());
        this.setOnFocusChangeListener(new BankCardIdFocusListener(this));
    }

    public final String getCardNumber() {
        String text = this.getText().toString().trim();
        // All spaces are removed, not just the outer ones, so "1234 5678" gives "12345678".
        String number = text != null && text.length() != 0 ? text.replaceAll(" ", "") : "";
        return number;
    }

    // Regroups the digits in blocks of four and keeps the cursor after the typed text
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String current = this.getText().toString();
        if (!this.ignoreChange) {
            // cursor is the offset just past the inserted text in the new string.
            int cursor = start + lengthAfter;
            if (current.length() > 0) {
                int spacesBefore = 0;
                if (cursor <= current.length()) {
                    String head = current.substring(0, cursor);
                    // Counts the spaces to the left of the cursor before regrouping, so the shift
                    // in spaces can be applied to the cursor afterwards.
                    spacesBefore = head.length() - head.replaceAll(" ", "").length();
                }

                String digits = current.replaceAll(" ", "");
                StringBuffer buffer = new StringBuffer();
                int length = digits.length();
                int index;

                // The loop stops while four or fewer digits remain, so no trailing space is added:
                // nine digits give "1234 5678 9" and eight give "1234 5678".
                for (index = 0; index + 4 < length; index += 4) {
                    buffer.append(digits.substring(index, index + 4));
                    buffer.append(" ");
                }

                String formatted = buffer.append(digits.substring(index)).toString();
                // Typing a fifth digit after "1234" gives "12345" with cursor 5 and no spaces
                // before it. "1234 5" has one space in its first five characters, so the cursor
                // moves to 1 + 5 - 0 = 6.
                int spacesAfter = cursor <= formatted.length() ? formatted.substring(0, cursor).length() - formatted.substring(0, cursor)
                        .replaceAll(" ", "").length() : formatted.length() - formatted.replaceAll(" ", "").length();
                // Set before setText so the nested onTextChanged call it triggers skips formatting
                // and resets the flag.
                this.ignoreChange = true;

                try {
                    this.setText(formatted);
                    this.setSelection(spacesAfter + cursor - spacesBefore);
                    return;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        else {
            this.ignoreChange = false;
        }
    }
}
