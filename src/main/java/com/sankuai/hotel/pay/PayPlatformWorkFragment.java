/*
 * Runs one payment attempt for an order without any UI of its own: the payment parameters, title,
 * phone, verify flag and optional bank card travel through the fragment arguments as strings and
 * booleans, and onCreate reads them back. On the first onActivityCreated it either opens
 * PayCheckActivity to get a check code or submits the payment through PayTask. onActivityResult
 * then submits with the returned code, opens the pay/result page, or shows a toast and removes the
 * fragment. The instance is retained across activity recreation, so its fields and the started
 * flag carry over between hosts.
 */
package com.sankuai.hotel.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.hotel.ActivityIntentBuilder;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.meituan.model.datarequest.buy.BankCard;
import com.sankuai.meituan.model.dataset.pay.bean.PayParams;

import unnamed.DialogHelper;
import unnamed.LastPaymentStore;
import unnamed.ToastUtil;

public class PayPlatformWorkFragment extends BaseRoboFragment
{
    /**
     * Assigned by showPayError so the fragment keeps hold of the error dialog it shows.
     */
    Dialog errorDialog;
    private String phone;
    PayParams payParams;
    String title;
    BankCard bankCard;
    private boolean verify;
    /**
     * setRetainInstance(true) means onActivityCreated runs again on this same instance after
     * recreation, and this flag stops a second check page or a second submission.
     */
    private boolean started;
    
    public PayPlatformWorkFragment()
    {
    }
    
    /**
     * Only the first bank card of the varargs is stored; if none is passed, the "bankcard" key is
     * never written and bankCard stays null after onCreate.
     */
    public static PayPlatformWorkFragment newInstance(String title, boolean verify, String phone, PayParams params,
            BankCard... bankCard)
    {
        PayPlatformWorkFragment payPlatformWorkFragment = new PayPlatformWorkFragment();
        Bundle bundle = new Bundle();
        // Objects are stored as JSON strings under the same keys that onCreate reads back with the
        // shared gson instance.
        bundle.putString("params", gson.toJson(params));
        bundle.putString("title", title);
        bundle.putBoolean("verify", verify);
        bundle.putString("phone", phone);
        if (bankCard != null && bankCard.length > 0)
        {
            bundle.putString("bankcard", gson.toJson(bankCard[0]));
        }
        payPlatformWorkFragment.setArguments(bundle);
        return payPlatformWorkFragment;
    }
    
    private void submitPayment()
    {
        new PayTask(this, getActionBarActivity(), payParams).execute();
    }
    
    static void showPayError(PayPlatformWorkFragment fragment, int code, String message)
    {
        // The click listener is given both the fragment and the error code, so dismissing the
        // dialog can act on this fragment.
        fragment.errorDialog = DialogHelper.showDialog(fragment.getActivity(), "支付错误", message, 0, "确定", null,
                new PayErrorClickListener(fragment, code), null);
    }
    
    // Always opens the check page without sending the code immediately.
    static void startPayCheck(PayPlatformWorkFragment fragment, boolean sendCode)
    {
        fragment.openPayCheck(false);
    }
    
    private void openPayCheck(boolean sendCode)
    {
        Intent intent = new Intent(getActivity(), PayCheckActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("orderId", payParams.getOrderid());
        intent.putExtra("sendCodeImmediately", sendCode);
        // Request code 1 sends the result to the check-code branch of onActivityResult.
        startActivityForResult(intent, 1);
    }
    
    private void removeFragment()
    {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
    
    /**
     * The stored id and card are what PaymentListFragment later reads through LastPaymentStore to
     * offer a recently used method.
     */
    protected final void saveBankCard(int paymentId, BankCard bankCard)
    {
        LastPaymentStore.getInstance(getActivity().getApplicationContext())
                .save(paymentId, bankCard);
    }
    
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (started)
        {
            return;
        }
        started = true;
        // Verification happens only when verify is set and no check code is present yet. For
        // example, with verify true and an empty check code the check page opens and sends the
        // code at once; with verify false, or with a code already present, the payment is
        // submitted directly.
        if (verify && TextUtils.isEmpty(payParams.getCheckcode()))
        {
            openPayCheck(true);
        }
        else
        {
            submitPayment();
        }
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            // -1 is Activity.RESULT_OK; any other result, including a cancel, drops this payment
            // attempt.
            if (resultCode == -1)
            {
                String checkCode = "";
                // Without result data the code stays empty, but the payment is still submitted
                // with it.
                if (data != null)
                {
                    checkCode = data.getStringExtra("code");
                }
                payParams.setCheckcode(checkCode);
                submitPayment();
            }
            else
            {
                removeFragment();
            }
        }
        else if (requestCode == 2)
        {
            // Only this result code combined with umpResultCode "0000" counts as success; any
            // other outcome shows a toast and removes the fragment.
            if (resultCode == 0x15b38)
            {
                if ("0000".equals(data.getStringExtra("umpResultCode")))
                {
                    Intent intent = new ActivityIntentBuilder("pay/result").appendId(payParams.getOrderid())
                            .putExtra("title", (Object) title)
                            .build();
                    getActivity().startActivity(intent);
                    // Finishing the host means back navigation from the result page does not
                    // return to the payment screen.
                    getActivity().finish();
                }
                else
                {
                    ToastUtil.showMessage(getActivity(), "支付失败");
                    removeFragment();
                }
            }
            else
            {
                ToastUtil.showMessage(getActivity(), "取消支付");
                removeFragment();
            }
        }
    }
    
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Bundle arguments = getArguments();
        // Each field is set only if its key exists, so missing keys leave null or false.
        if (arguments != null)
        {
            if (arguments.containsKey("params"))
            {
                payParams = gson.fromJson(arguments.getString("params"), PayParams.class);
            }
            if (arguments.containsKey("title"))
            {
                title = arguments.getString("title");
            }
            if (arguments.containsKey("bankcard"))
            {
                bankCard = gson.fromJson(arguments.getString("bankcard"), BankCard.class);
            }
            if (arguments.containsKey("verify"))
            {
                verify = arguments.getBoolean("verify");
            }
            if (arguments.containsKey("phone"))
            {
                phone = arguments.getString("phone");
            }
        }
    }
}
