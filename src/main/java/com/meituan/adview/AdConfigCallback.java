/*
 * Receives the result of the advert configuration load that AdViewBuilder.build starts. A failure
 * dismisses the view. A non-null config starts the advert list load with the builder's targeting
 * fields. It hands that load an AdvertsCallback with a flag that, in mode 3, makes it drop
 * closable adverts while the last close is still within the configured play interval.
 */
package com.meituan.adview;

import com.meituan.adview.bean.AdvertConfig;

import unnamed.AdvertsLoadTask;
import unnamed.LoadCallback;

final class AdConfigCallback implements LoadCallback {
    final AdViewBuilder builder;
    final AdView adView;

    AdConfigCallback(AdViewBuilder builder, AdView adView) {
        this.builder = builder;
        this.adView = adView;
    }

    @Override
    public final void onFailure() {
        builder.dismiss(adView);
    }

    @Override
    public final void onSuccess(Object data) {
        AdvertConfig config = (AdvertConfig) data;

        // A null config stops the chain here, and the view is not dismissed.
        if (config != null) {
            boolean skipClosable = false;

            if (builder.mode == 3) {
                int playInterval = config.getPlayInterval();
                long lastCloseTime = AdvertCache.getInstance(builder.context).getLastCloseTime();
                // If no close was ever recorded, lastCloseTime is 0 and the offset is the whole
                // epoch time, so the flag stays false.
                long nowTime = Clock2.now();
                long offset = nowTime - lastCloseTime;

                // playInterval is in hours. A value of 2 gives 2 * 3600 * 1000 = 7,200,000 ms, so
                // a close made one hour ago sets the flag. The final 1000L widens the product to
                // long.
                if (offset <= (playInterval * 3600 * 1000L)) {
                    skipClosable = true;
                }
            }

            new AdvertsLoadTask(builder.context, builder.httpClient, builder.adPlace,
                        builder.area, builder.cityId, builder.useCloseTime,
                        new AdvertsCallback(this, skipClosable)
                                                ).execute(builder.cityId, builder.area, builder.channel,
                                                                String.valueOf(builder.page), builder.category, builder.platform,
                                                                builder.userId, builder.deviceId, builder.uuid);
        }
    }
}
