package com.sankuai.pay.booking;

public abstract interface PaytypeListFragment$OnPaymentCheckedListener {
	public abstract void onPaymentChecked(String payType);
}
