/*
 * Callback that receives a mutable key/value map to inspect or change.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import java.util.Map;

public interface AnalyseInterceptor {
    void process(Map<String, Object> map);
}
