/*
 * Sends one report in the background. It runs every Analyzer interceptor over an empty map,
 * serializes the map to JSON, and posts the form fields type and content, gzipped when large.
 * doInBackground returns true only for a 2xx response, and any exception gives false. Subclasses
 * add keys in getContent and react to the result in onPostExecute.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.os.AsyncTask;
import android.os.Build;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class ReportTask extends AsyncTask<Void, Void, Boolean> {
  final Analyzer analyzer;
  private final String type;

  ReportTask(Analyzer analyzer, String type) {
    this.analyzer = analyzer;
    this.type = type;
  }

  @Override
  protected Boolean doInBackground(Void... params) {
    HttpEntity entity = null;
    boolean result = false;
    // The debug flag is read when the task runs, so setDebug also affects uploads that have not
    // started yet.
    HttpPost httpPost = new HttpPost(
        analyzer.mIsDebug ? "http://203.0.113.10/data/collect.json"
            : "http://api.analytics.example/data/collect.json");
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("type", type));
    // getContent and the serialization run here on the worker thread, so the interceptor lookups
    // stay off the caller's thread.
    nameValuePairs.add(
        new BasicNameValuePair("content",
            analyzer.mJsonSerializer.serialize(getContent())));
    try {
      UrlEncodedFormEntity formEntity =
          new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
      httpPost.setEntity(new GzipCompressingEntity(formEntity));
      HttpResponse response = analyzer.mHttpClient.execute(httpPost);
      entity = response.getEntity();
      int statusCode = response.getStatusLine().getStatusCode();
      // Example: 204 counts as success, while 304 or 500 give false, and EventReportTask then
      // leaves the stored events in place.
      result = statusCode >= 200 && statusCode < 300;
    } catch (Exception ignore) {
    } finally {
      // The response body is consumed even when the status is a failure, which releases the
      // connection back to the client.
      if (entity != null) {
        try {
          entity.consumeContent();
        } catch (IOException ignore) {
        }
      }
    }
    return result;
  }

  public void exe() {
    // From API 11, AsyncTask.execute runs tasks one after another, so the thread pool executor
    // lets reports run in parallel; older versions already do this with plain execute().
    if (Build.VERSION.SDK_INT > 10) {
      executeOnExecutor(THREAD_POOL_EXECUTOR);
    } else {
      execute();
    }
  }

  protected Map<String, Object> getContent() {
    // A new map on every call; subclasses call super first and then add their own keys on top.
    Map<String, Object> content = new HashMap<String, Object>();
    for (AnalyseInterceptor interceptor : analyzer.mInterceptors) {
      interceptor.process(content);
    }
    return content;
  }
}
