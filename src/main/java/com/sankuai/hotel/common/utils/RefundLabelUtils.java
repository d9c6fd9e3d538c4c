/*
 * Sets two refund labels, seven-day refund and automatic refund on expiry, from one integer
 * status. handleRefundLabel decodes the status and passes a support flag to each label's setter,
 * which sets the label's HTML text, left icon and enabled state together.
 */
package com.sankuai.hotel.common.utils;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.sankuai.hotel.R;

/**
 * 退款标签工具类（酒店）
 */
public class RefundLabelUtils {
    
    /**
     * 处理团购退款标签
     * @param sevenRefund       7天退款TextView
     * @param expiredAutoRefund 过期自动退款TextView
     * @param refundStatus      退款策略
     */
    public static void handleRefundLabel(TextView sevenRefund,
            TextView expiredAutoRefund, int refundStatus) {
        // Codes 2 and 3 enable the seven-day label and codes 1 and 3 enable the expiry label, so 0
        // enables neither; for example, 2 gives a supported seven-day label and an unsupported
        // expiry label. Any other value leaves both TextViews untouched.
        switch (refundStatus) {
            case 0:
                servenRefund(sevenRefund, false);
                expiredRefund(expiredAutoRefund, false);
                break;
            case 1:
                servenRefund(sevenRefund, false);
                expiredRefund(expiredAutoRefund, true);
                break;
            case 2:
                servenRefund(sevenRefund, true);
                expiredRefund(expiredAutoRefund, false);
                break;
            case 3:
                servenRefund(sevenRefund, true);
                expiredRefund(expiredAutoRefund, true);
                break;
            default:
                break;
        }
    }
    
    /**
     * 7天退款标签处理
     * 
     * @param sevenRefund 7天退款TextView
     * @param isSupportServenRefund true:支持；false:不支持
     */
    public static void servenRefund(TextView sevenRefund, boolean isSupportServenRefund) {
        // The string resources pass through Html.fromHtml, so they may hold markup. The enabled
        // state follows the support flag, so the unsupported case is shown in the view's disabled
        // state.
        Context context = sevenRefund.getContext();
        if (isSupportServenRefund) {
            sevenRefund.setText(Html.fromHtml(context.getString(R.string.deal_refund_serven_support)));
            sevenRefund.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_support, 0, 0, 0);
            sevenRefund.setEnabled(true);
        } else {
            sevenRefund.setText(Html.fromHtml(context.getString(R.string.deal_refund_seven_not_support)));
            sevenRefund.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_nosupport, 0, 0, 0);
            sevenRefund.setEnabled(false);
        }
    }
    
    /**
     * 过期自动退款标签处理
     * 
     * @param expiredAutoRefund  过期自动退款TextView
     * @param isSupportExpiredAutoRefund true:支持；false:不支持
     */
    public static void expiredRefund(TextView expiredAutoRefund, boolean isSupportExpiredAutoRefund) {
        // Follows the same pattern as the seven-day label, with the expiry strings and the same
        // two icons.
        Context context = expiredAutoRefund.getContext();
        if (isSupportExpiredAutoRefund) {
            expiredAutoRefund.setText(Html.fromHtml(context.getString(R.string.deal_refund_expired_support)));
            expiredAutoRefund.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_support, 0, 0, 0);
            expiredAutoRefund.setEnabled(true);
        } else {
            expiredAutoRefund.setText(Html.fromHtml(context.getString(R.string.deal_refund_expired_not_support)));
            expiredAutoRefund.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_nosupport, 0, 0, 0);
            expiredAutoRefund.setEnabled(false);
        }
    }

}
