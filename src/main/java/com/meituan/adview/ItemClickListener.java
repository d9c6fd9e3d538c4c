/*
 * Default advert click handler. It reads the Advert tagged on the clicked page and starts the
 * intent AdUtils builds for it.
 */
package com.meituan.adview;

import android.content.Intent;
import android.view.View;

import com.meituan.adview.bean.Advert;

final class ItemClickListener implements View.OnClickListener {
        final AdViewBuilder builder;

        ItemClickListener(AdViewBuilder builder) {
            this.builder = builder;
        }

        @Override
        public final void onClick(View view) {
            if (view.getTag() != null) {
                Advert advert = (Advert) view.getTag();

                Intent intent = AdUtils.buildIntent(builder.context, advert);
                // An untagged view or a null intent makes the click do nothing.
                if (intent != null) {
                    builder.context.startActivity(intent);
                }
            }
        }
}
