/*
 * Starts the phone dialer for one number or lets the user pick one of several. callPhoneOrPick
 * splits a "/"-separated string into a dialog list whose rows go to PhoneItemClickListener. Every
 * path ends in dialPhone, which checks for a telephony radio before opening a tel: URI.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sankuai.hotel.R;

public final class PhoneDialer
{
    public PhoneDialer()
    {
    }

    public static void callPhone(Activity activity)
    {
        String phone = activity.getString(R.string.cs_real_phone);
        PhoneDialer.dialPhone(activity, phone);
        return;
    }

    // Several numbers separated by "/" are offered in a pick list
    public static void callPhoneOrPick(Activity activity, String phone)
    {
        if (TextUtils.isEmpty(phone)) {
            // An empty or null number only shows a toast.
            ToastUtil.showShortToast(activity, "没有电话");
        } else if (phone.contains("/")) {
            // For "123/456" the list shows two rows, "123" and "456".
            String[] phones = phone.split("/");
            Dialog dialog = new Dialog(activity, R.style.Dialog_Customer);
            dialog.setContentView(R.layout.dialog_alert_default);
            dialog.findViewById(R.id.title).setVisibility(8);
            ListView listView = ((ListView) dialog.findViewById(R.id.items));
            listView.setVisibility(0);
            dialog.findViewById(R.id.content).setVisibility(8);
            // The cancel button is hidden, and the submit button is relabelled and made to dismiss
            // the dialog, leaving one close button.
            dialog.findViewById(R.id.cancel).setVisibility(8);
            Button button = ((Button) dialog.findViewById(R.id.submit));
            button.setText("取消");
            button.setOnClickListener(new DialogDismissListener(dialog));
            listView.setOnItemClickListener(new PhoneItemClickListener(dialog, activity, phones));
            listView.setAdapter(new ArrayAdapter(activity, R.layout.default_dialog_simple_list_item, phones));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            PhoneDialer.dialPhone(activity, phone);
        }
        return;
    }

    public static void dialPhone(Activity activity, String phone)
    {
        boolean hasPhone;
        int phoneType = ((TelephonyManager) activity.getSystemService("phone")).getPhoneType();
        // PHONE_TYPE_NONE is 0, so devices without a telephony radio get a toast instead of an
        // intent.
        if (phoneType != 0) {
            hasPhone = true;
        } else {
            hasPhone = false;
        }
        if (hasPhone) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("tel:").append(phone).toString()));
            activity.startActivity(intent);
        } else {
            ToastUtil.showShortToast(activity, activity.getString(R.string.system_phone_none));
        }
        return;
    }
}
