/*
 * Handles a tap on the banner's close button according to the builder's mode. It records the close
 * in AdvertCache and removes adverts from the view. It dismisses the view once no adverts remain,
 * then notifies the builder's OnCloseListener if one is set.
 */
package com.meituan.adview;

import android.view.View;

import java.util.List;

final class CloseClickListener implements View.OnClickListener {
        final AdViewBuilder builder;
        final AdView adView;

        CloseClickListener(AdViewBuilder builder, AdView adView) {
            this.builder = builder;
            this.adView = adView;
        }

        @Override
        public final void onClick(View view) {
            try {
                Object tag = view.getTag();
                if (tag != null) {
                    // The button's tag is expected to hold the list of closable advert ids. With
                    // no tag, only the empty check and the listener run.
                    List<Long> idArray = (List<Long>) tag;
                    String identify = null;
                    // With date-based records, today's date is added to the key, so closes are
                    // stored separately for each day.
                    if (builder.useCloseTime) {
                        identify = AdUtils.currentDate();
                    }

                    switch (builder.mode) {
                        // Mode 1 stores the whole id list, replacing earlier records. Mode 2
                        // appends only the shown advert's id and closes just that advert. Mode 3
                        // stores only the time, which AdConfigCallback later compares with the
                        // play interval. Other modes record nothing.
                        case 1:
                            AdvertCache.getInstance(builder.context).saveCloseAdvertIds(builder.area, builder.cityId, identify, idArray);
                            adView.removeClosableAds();
                            break;
                        case 2:
                            AdvertCache.getInstance(builder.context).addCloseAdvertId(builder.area, builder.cityId, identify, adView.getCurrentAdId());
                            adView.closeCurrentAdvert();
                            break;
                        case 3:
                            AdvertCache.getInstance(builder.context).saveLastCloseTime();
                            adView.removeClosableAds();
                            break;
                    }
                }

                if (adView.getCount2() == 0) {
                    builder.dismiss(adView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (builder.closeListener != null) {
                builder.closeListener.onClose();// 回调关闭按钮的点击事件
            }
        }
    }
