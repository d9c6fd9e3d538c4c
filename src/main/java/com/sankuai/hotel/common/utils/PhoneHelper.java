/*
 * Starts a phone call flow for a number string. call shows a toast for an empty value and dials a
 * plain number straight away. A value holding a slash is split into several numbers shown in a
 * list dialog, where a tap closes the dialog and dials that entry. Every dial goes through
 * startCallActivity, which first checks that the device has a phone radio.
 */
package com.sankuai.hotel.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.sankuai.hotel.R;

public class PhoneHelper {
    public static void call(final Activity contex, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showTips(contex, "没有电话");
        } else {
            // Splits on every slash, so "123/456" gives two entries; String.split drops trailing
            // empty strings, so "123/" yields one.
            if (phone.contains("/")) {
                final String[] items = subPhoneNumber(phone);
                final Dialog dialog = new Dialog(contex, R.style.Dialog_Customer);
                dialog.setContentView(R.layout.dialog_alert_default);
                // Of the shared alert layout, only the list and the submit button stay visible;
                // that button is relabelled as cancel and only dismisses the dialog.
                dialog.findViewById(R.id.title).setVisibility(View.GONE);
                ListView listView = (ListView) dialog.findViewById(R.id.items);
                listView.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.content).setVisibility(View.GONE);
                dialog.findViewById(R.id.cancel).setVisibility(View.GONE);
                Button btnSubmit = (Button) dialog.findViewById(R.id.submit);
                btnSubmit.setText("取消");
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        // items is the same array given to the adapter, so position indexes it
                        // directly.
                        startCallActivity(contex, items[position]);
                    }
                });

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(contex, R.layout.default_dialog_simple_list_item,
                        items);
                listView.setAdapter(adapter);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } else {
                startCallActivity(contex, phone);
            }
        }
    }

    private static String[] subPhoneNumber(String tel) {
        return tel.split("/");
    }

    public static void callMtHelpPhone(final Activity context) {
        startCallActivity(context, context.getString(R.string.cs_real_phone));
    }

    public static void startCallActivity(Activity context, String tel) {
        if (exitsPhone(context)) {
            // Uses ACTION_VIEW rather than ACTION_CALL, so the number opens in the dialer for the
            // user to confirm and no call permission is needed.
            String uri = "tel:" + tel;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            context.startActivity(intent);
        } else {
            ToastUtils.showTips(context, context.getString(R.string.system_phone_none));
        }
    }

    public static boolean exitsPhone(Context contx) {
        TelephonyManager tmgr = (TelephonyManager) contx.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means there is no telephony radio, so call attempts end in a toast
        // instead.
        int phoneType = tmgr.getPhoneType();
        return phoneType != TelephonyManager.PHONE_TYPE_NONE;
    }
}
