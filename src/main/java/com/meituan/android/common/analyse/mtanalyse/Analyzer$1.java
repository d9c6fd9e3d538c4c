package com.meituan.android.common.analyse.mtanalyse;

/* synthetic */ class Analyzer$1 {}
