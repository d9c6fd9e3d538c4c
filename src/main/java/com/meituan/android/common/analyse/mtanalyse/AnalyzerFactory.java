/*
 * Supplies an Analyzer for a given Context; which instance it returns is left to the
 * implementation.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;

public interface AnalyzerFactory {
  public Analyzer getAnalyzer(Context context);
}
