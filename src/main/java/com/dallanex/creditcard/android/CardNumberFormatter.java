/*
 * Pairs an EditText with the editing flag, cursor position and a shared static group size, and
 * hands itself to a new CardNumberWatcher through createTextWatcher. hasValidSpacing reports
 * whether the spaces in a number stray from groups of groupSize characters.
 */
package com.dallanex.creditcard.android;

import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberFormatter {
	
	static int groupSize = 4;
	
	EditText editText;
	
	boolean editing = false;
	
	int cursorPosition;
	
	static boolean enabled = false;
	 
	public CardNumberFormatter(EditText editText) {
		this.editText = editText;
	}
	
	/**
	 * Returns true when the spacing is off and false when it fits. For example, "1234 5678" gives
	 * false, while "12 345678" gives true because its first gap comes after 2 characters.
	 */
	static boolean hasValidSpacing(String cardNumber) {
		int[] spaces = new int[cardNumber.length() / 4 + 1];
		for(int i = 0; i < spaces.length; i++) {
			spaces[i] = -1;
		}
		String tmpCardNumber = new String(cardNumber);
		int tmpSpace = -1, i = 0;
		while((tmpSpace = tmpCardNumber.indexOf(" ")) != -1) {
			// more spaces than groups
			if(i >= spaces.length) {
				return true;
			}
			// Each offset is measured from just after the previous space, so each entry is the
			// length of one group.
			spaces[i] = tmpSpace;
			tmpCardNumber = tmpCardNumber.substring(tmpSpace+1);
			i++;
		}
		boolean correct = true;
		for(i = 0; i < spaces.length; i++) {
			if(spaces[i] == -1) {
				// A missing space is accepted only while the string is too short to need it. For
				// i=1, a second space is needed once the length reaches 10.
				if(cardNumber.length() < (i + 1) * (groupSize + 1)) {
					break;
				}
				else {
					return true;
				}
			}
			if(spaces[i] != groupSize) {
				return true;
			}
		}
		return !correct;
	}
	
	public TextWatcher createTextWatcher() {
		return new CardNumberWatcher(this);
	}
}
