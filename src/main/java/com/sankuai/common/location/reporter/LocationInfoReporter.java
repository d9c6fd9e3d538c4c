/*
 * Reports cell and Wi-Fi scan data together with a prior location response to a remote endpoint.
 * reportLocationInfo waits DELAYTIME on a Handler, builds the JSON body, stores it in params and
 * calls runPost. The shared listener inspects the reply and may call runPost once more, resending
 * the same params.
 */
package com.sankuai.common.location.reporter;

import android.app.Application;
import android.os.Handler;

import com.sankuai.common.location.net.StringEntityPost;
import com.sankuai.common.location.provider.RadioInfoProvider;
import com.sankuai.common.location.provider.WifiInfoProvider;
import com.sankuai.common.net.TaskListener;
import com.sankuai.common.net.impl.StringConvertor;

import org.json.JSONObject;

import roboguice.util.Ln;

/**
 * 用来上报定位信息的类
 */
public class LocationInfoReporter {

    // 定位上报地址
    public static final String LOCATION_REPORT_URL = "https://api.locate-service.example/locate/v1/location/report";

    // 延迟上报的时间（毫秒）
    public static final long DELAYTIME = 3000L;

    private StringEntityPost<String> mPost;

    /**
     * Shared by every post this reporter makes; a reply code of E1, or any exception, triggers a
     * retry only while hasRetried is false.
     */
    private TaskListener<String> mNetListener = new TaskListener<String>() {

        @Override
        public void onPreExcute() {

        }

        @Override
        public void onSuccess(String result) throws Exception {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            if ("E1".equals(code) && !hasRetried) {
                hasRetried = true;
                runPost();
            } else if ("0".equals(code)) {
                Ln.d("report success");
            }
        }

        @Override
        public void onInterrupted(Exception exception) {
        }

        @Override
        public void onException(Exception exception) {
            if (!hasRetried) {
                hasRetried = true;
                runPost();
            } else {
                Ln.d("report exception");
            }

        }

        @Override
        public void onFinally() {
        }

    };

    private RadioInfoProvider mRadioInfoProvider;
    private WifiInfoProvider mWifiInfoProvider;
    private String[] params;
    /**
     * Set to false only in the constructor, so one reporter retries at most once over its whole
     * lifetime, not once per report.
     */
    private boolean hasRetried;

    public LocationInfoReporter(Application application) {
        mRadioInfoProvider = new RadioInfoProvider(application);
        mWifiInfoProvider = new WifiInfoProvider(application);
        hasRetried = false;
    }

    public void reportLocationInfo(final String source, final String response) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the body then runs on that thread 3000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {

                    Ln.d("LocationInfoReporter response: " + response);
                    JSONObject requestJSON = new JSONObject();
                    requestJSON.put("version", "1.1.0");
                    requestJSON.put("request_address", true);
                    boolean hasRadioInfo = mRadioInfoProvider.addCellInfo(requestJSON);
                    boolean hasWifiInfo = mWifiInfoProvider.addWifiInfo(requestJSON);
                    // Nothing is sent when neither provider could add data.
                    if (!hasRadioInfo && !hasWifiInfo) {
                        return;
                    }

                    Ln.d("LocationInfoReporter request:" + requestJSON);

                    JSONObject holder = new JSONObject();
                    holder.put("source", source);
                    holder.put("request", requestJSON);
                    holder.put("response", response);

                    // Kept in a field so that a retry from the listener resends this exact body; a
                    // later report replaces it.
                    params = new String[] { holder.toString() };

                    runPost();
                } catch (Exception e) {
                    Ln.d(e);
                }
            }
        }, DELAYTIME);
    }

    private void runPost() {
        // A new post object is built on every call, including retries.
        mPost = new StringEntityPost<String>();
        mPost.setListener(mNetListener).setConvertor(new StringConvertor());
        mPost.setUrl(LOCATION_REPORT_URL).setParams(
                params);
        mPost.execute();
    }
}
