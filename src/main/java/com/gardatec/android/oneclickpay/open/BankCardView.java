/*
 * Provides a compound view that inflates a bank card layout, found by resource name, into itself.
 * It exposes setters for the logo, bank name, card type and tail text. The four child views are
 * looked up once in the constructor, so the layout must contain all four ids, or the matching
 * setter will hit a null view.
 */
package com.gardatec.android.oneclickpay.open;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImageLoader;
import unnamed.PayUtils;

public class BankCardView extends LinearLayout {
    private TextView bankNameView;
    private TextView bankTypeView;
    private TextView tailView;
    private Context context;
    private ImageView logoView;

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true the inflated layout becomes the children of this LinearLayout, so
        // findViewById on this can reach them.
        LayoutInflater.from(this.context).inflate(PayUtils.getLayoutId(this.context, "com_gardatec_android_bank_card"), this, true);
        this.logoView = this.findViewById(PayUtils.getViewId(this.context, "tenpay_bankcard_logo"));
        this.bankNameView = this.findViewById(PayUtils.getViewId(this.context, "tenpay_bankcard_bank_name"));
        this.bankTypeView = this.findViewById(PayUtils.getViewId(this.context, "tenpay_bankcard_bank_type"));
        this.tailView = this.findViewById(PayUtils.getViewId(this.context, "tenpay_bankcard_tail"));
    }

    public void setBankCardTail(String tail) {
        this.tailView.setText(tail);
    }

    public void setBankLogo(String logo) {
        // The logo string and target view go to the shared ImageLoader instance for this context,
        // which loads the image into the view.
        ImageLoader.getInstance(this.context).load(logo, this.logoView);
    }

    public void setBankName(String name) {
        this.bankNameView.setText(name);
    }

    public void setBankType(String type) {
        this.bankTypeView.setText(type);
    }
}
