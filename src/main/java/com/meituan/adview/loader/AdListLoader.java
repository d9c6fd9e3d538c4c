/*
 * Loads a list of adverts in the background and hands it to a listener on the UI thread.
 * doInBackground asks DataSet for the list and drops adverts for installed apps. onPostExecute
 * then either passes the list on or calls destroy. A list from the network is passed unchanged;
 * otherwise the adverts whose ids the cache records as closed for this category and city are
 * removed first.
 */
package com.meituan.adview.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.adview.AdUtils;
import com.meituan.adview.AdvertCached;
import com.meituan.adview.DataSet;
import com.meituan.adview.bean.Advert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;

public class AdListLoader extends AsyncTask<String, Integer, List<Advert>> {
    private Context context;
    private DataSet dataSet;
    private AdvertLoadListener<List<Advert>> listener;
    private String city;
    private String category;
    /**
     * When true, the closed-id lookup gets today's date, otherwise a null date.
     */
    private boolean dailyRefresh;

    public AdListLoader(Context context, HttpClient httpClient, String basicUrl, String category, String city,
                        boolean dailyRefresh, AdvertLoadListener<List<Advert>> listener) {
        this.context = context;
        // onPostExecute later asks this same DataSet whether the list came from the network.
        this.dataSet = DataSet.getInstance(context, httpClient, basicUrl);
        this.listener = listener;
        this.city = city;
        this.category = category;
        this.dailyRefresh = dailyRefresh;
    }

    @Override
    protected List<Advert> doInBackground(String... params) {
        List<Advert> adList = null;
        try {
            // Needs at least nine params in the order getAdvertList takes them. With fewer, the
            // call throws inside the try, the result stays null and the listener gets destroy.
            adList = dataSet.getAdvertList(params[0], params[1], params[2], params[3], params[4], params[5],
                    params[6], params[7], params[8]);
            if (adList != null) {
                adList = filterAdvert(adList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adList;
    }

    @Override
    protected void onPostExecute(List<Advert> result) {
        super.onPostExecute(result);
        if (listener != null) {
            if (result != null && !result.isEmpty()) {
                if (dataSet.isAdvertFromNet()) {
                    listener.success(result);
                } else {
                    String refreshDate = null;
                    if (dailyRefresh) {
                        refreshDate = AdUtils.getTodayDate();
                    }

                    List<Long> closedIds = AdvertCached.getInstance(context).getClosedAdvertIds(category, city,
                            refreshDate);
                    List<Long> currentIds = AdUtils.getAdvertIds(result);
                    boolean sameAdIds = false;
                    if (closedIds != null && currentIds != null) {
                        // sameAdIds is true when every current id is among the closed ones, so the
                        // loop below empties the list. Example: closed {1, 2} and current [1, 3]
                        // give false, 1 is removed and [3] is passed; closed {1, 2, 3} gives true
                        // and destroy is called.
                        sameAdIds = closedIds.containsAll(currentIds);
                        Iterator<Advert> iter = result.iterator();
                        while (iter.hasNext()) {
                            long id = iter.next().getId();
                            if (AdUtils.idIsInList(id, closedIds)) {
                                iter.remove();
                            }
                        }
                    }
                    if (!sameAdIds) {
                        listener.success(result);
                    } else {
                        listener.destroy();
                    }
                }
            } else {
                // A null or empty result, including one emptied by filterAdvert, ends in destroy.
                listener.destroy();
            }
        }
    }

    /**
     * 过滤已安装应用的广告
     */
    private List<Advert> filterAdvert(List<Advert> adList) {
        // Builds a new list and leaves the input as it was; null entries are dropped.
        List<Advert> resultList = new ArrayList<Advert>();
        for (final Advert ad : adList) {
            if (ad != null) {
                int type = ad.getType();
                String pkg = "";
                boolean shouldHide = false;
                switch (type) {
                    case 9:
                    case 10:
                        final Map<String, String> content = ad.getContent();
                        if (content != null && !content.isEmpty()) {
                            if (content.containsKey("pkg")) {
                                pkg = content.get("pkg");
                            }
                            if (!TextUtils.isEmpty(pkg)) {
                                // Only types 9 and 10 with a non-empty pkg are checked; such an
                                // advert is hidden when AdUtils.isPackageExist returns true for
                                // that package.
                                shouldHide = AdUtils.isPackageExist(context, pkg);
                            }
                        }
                        break;
                }
                if (!shouldHide) {
                    resultList.add(ad);
                }
            }
        }
        return resultList;
    }

}
