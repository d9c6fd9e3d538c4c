package com.sankuai.pay.booking;

import java.util.List;

import unnamed.nd;

class PaytypeListFragment$1 extends nd<List<PayType>> {
	final PaytypeListFragment fragment;

	PaytypeListFragment$1(PaytypeListFragment fragment) {
		this.fragment = fragment;
	}
}
