package com.sankuai.pay.booking;

import android.view.View;

class PaytypeListFragment$2 implements View.OnClickListener {
	final PaytypeListFragment fragment;

	PaytypeListFragment$2(PaytypeListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		String type = String.valueOf(view.getTag());
		fragment.setChecked(type);
	}
}
