/*
 * Uploads one caller-supplied info map under the given type, on top of the interceptor fields;
 * when keys clash, the caller's values win because putAll runs last.
 */
package com.meituan.android.common.analyse.mtanalyse;

import java.util.Map;

class InfoReportTask extends ReportTask {
  final Analyzer analyzer;
  private final Map<String, Object> info;

  InfoReportTask(Analyzer analyzer, Map<String, Object> info, String type) {
    super(analyzer, type);
    this.analyzer = analyzer;
    this.info = info;
  }

  @Override
  protected Map<String, Object> getContent() {
    Map<String, Object> map = super.getContent();
    if (info != null) {
      map.putAll(info);
    }
    return map;
  }
}
