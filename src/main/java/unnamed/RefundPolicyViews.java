/*
 * Shows a deal's two refund rules in two TextViews. setRefundPolicy maps a policy code to a
 * supported or unsupported flag for each view. The two private setters then apply the matching
 * HTML string, a left icon and the enabled state.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.sankuai.hotel.R;

public final class RefundPolicyViews
{
    // policy: 0 none, 1 expired only, 2 seven-day only, 3 both
    public static void setRefundPolicy(TextView sevenDayView, TextView expiredView, int policy)
    {
        switch (policy) {
            case 0:
                RefundPolicyViews.setSevenDayRefund(sevenDayView, false);
                RefundPolicyViews.setExpiredRefund(expiredView, false);
                break;
            case 1:
                RefundPolicyViews.setSevenDayRefund(sevenDayView, false);
                RefundPolicyViews.setExpiredRefund(expiredView, true);
                break;
            case 2:
                RefundPolicyViews.setSevenDayRefund(sevenDayView, true);
                RefundPolicyViews.setExpiredRefund(expiredView, false);
                break;
            case 3:
                RefundPolicyViews.setSevenDayRefund(sevenDayView, true);
                RefundPolicyViews.setExpiredRefund(expiredView, true);
                break;
            // Codes outside 0 to 3 leave both views as they were.
            default:
                break;
        }
        return;
    }

    private static void setSevenDayRefund(TextView view, boolean supported)
    {
        // Unsupported rules are shown disabled with the no-support icon, and supported ones
        // enabled with the support icon; the string goes through Html.fromHtml, so its markup is
        // rendered.
        Context context = view.getContext();
        if (!supported) {
            view.setText(Html.fromHtml(context.getString(R.string.deal_refund_seven_not_support)));
            // Only the left compound drawable is set; 0 clears the top, right and bottom ones.
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_nosupport, 0, 0, 0);
            view.setEnabled(false);
        } else {
            view.setText(Html.fromHtml(context.getString(R.string.deal_refund_serven_support)));
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_support, 0, 0, 0);
            view.setEnabled(true);
        }
        return;
    }

    private static void setExpiredRefund(TextView view, boolean supported)
    {
        // Same scheme as setSevenDayRefund, with the expired-refund strings.
        Context context = view.getContext();
        if (!supported) {
            view.setText(Html.fromHtml(context.getString(R.string.deal_refund_expired_not_support)));
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_nosupport, 0, 0, 0);
            view.setEnabled(false);
        } else {
            view.setText(Html.fromHtml(context.getString(R.string.deal_refund_expired_support)));
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_support, 0, 0, 0);
            view.setEnabled(true);
        }
        return;
    }
}
