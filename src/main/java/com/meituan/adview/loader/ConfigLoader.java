/*
 * Fetches the advert config from DataSet in the background and reports it to a listener on the UI
 * thread. When built with a positive play interval, it also writes that interval into the loaded
 * config and stores the config back through DataSet.
 */
package com.meituan.adview.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.meituan.adview.DataSet;
import com.meituan.adview.bean.AdvertConfig;

import org.apache.http.client.HttpClient;

public class ConfigLoader extends AsyncTask<String, Integer, AdvertConfig> {
    /**
     * -1 means no interval override; the four-argument constructor keeps it.
     */
    int playInterval = -1;
    private DataSet dataSet;
    private AdvertLoadListener<AdvertConfig> listener;

    public ConfigLoader(Context context, HttpClient httpClient, String basicUrl, int playInterval,
                        AdvertLoadListener<AdvertConfig> listener) {
        this.listener = listener;
        this.dataSet = DataSet.getInstance(context, httpClient, basicUrl);
        this.playInterval = playInterval;
    }

    public ConfigLoader(Context context, HttpClient httpClient, String basicUrl,
                        AdvertLoadListener<AdvertConfig> listener) {
        this.listener = listener;
        this.dataSet = DataSet.getInstance(context, httpClient, basicUrl);
    }

    @Override
    protected AdvertConfig doInBackground(String... params) {
        AdvertConfig config = null;
        try {
            // Any exception is printed and becomes a null result, which leads to destroy.
            config = dataSet.getConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    @Override
    protected void onPostExecute(AdvertConfig result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result != null) {
                listener.success(result);
            } else {
                listener.destroy();
            }
        }
        // Runs after the listener call, so success sees the config before the interval is set on
        // that same object. Zero or a negative interval skips both the update and storeConfig.
        if (playInterval > 0 && result != null) {
            result.setPlayInterval(playInterval);
            dataSet.storeConfig(result);
        }
    }

}
