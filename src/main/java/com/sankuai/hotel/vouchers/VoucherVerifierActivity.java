/*
 * Lets the user check a voucher against an order in one of two ways: typing a code and pressing
 * verify, or tapping a voucher in the embedded list, which calls useVoucher. Both paths store the
 * code in mVoucherCode and start an async verification task that shows a progress dialog while it
 * runs. On success, the code and the returned value go back to the caller as the activity result
 * and the screen closes. A failed result or an exception selects the typed text and shows an error
 * dialog.
 */
package com.sankuai.hotel.vouchers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.asynctask.VoucherVerifierAsyncTask;
import com.sankuai.hotel.common.utils.DialogUtils;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.meituan.model.datarequest.voucher.VoucherResult;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class VoucherVerifierActivity extends ActionBarActivity {

    public static final String ARG_ORDER_ID = "orderId";
    public static final String ARG_PRICE = "price";
    @InjectView(R.id.token_num)
    private EditText mEditTextCode;
    @InjectView(R.id.verify)
    private Button mButtonVerify;
    @InjectView(R.id.helper)
    private View mVoucherHelper;
    private long orderId;
    private float price;
    private long mVoucherCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_verify);
        setTitle(R.string.title_voucher_verifier);
        setHomeAsUpEnable(true);
        // A missing orderId or price key reads as 0. The pay screen sends the deal's price as a
        // Double.
        orderId = getIntent().getExtras().getLong(ARG_ORDER_ID);
        price = (float) getIntent().getExtras().getDouble(ARG_PRICE);
        setViewListeners();
        // Needs price to be read already, since the filter built here limits the list to unused,
        // unexpired vouchers whose minimum spend is at most that price.
        addFragment();
    }

    private void addFragment() {
        Filter filter = new Filter();
        filter.setAmount(price);
        filter.setUsed(0);
        filter.setExpired(0);
        replaceFragment(R.id.fragment, VoucherListFragment.newInstance(filter));
    }

    private void setViewListeners() {
        if (mButtonVerify != null) {
            mButtonVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception raised while reading or verifying the typed code is printed,
                    // and the click does nothing more.
                    try {
                        if (isValidVoucher()) {
                            // The field must be set before verifier runs, because onSuccess reads
                            // it to build the result.
                            mVoucherCode = getVoucherCode(mEditTextCode.getText().toString());
                            verifier(mVoucherCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        mVoucherHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VoucherVerifierActivity.this, VoucherHelper.class));
            }
        });
    }

    private long getVoucherCode(String codeString) {
        long code = 0;
        try {
            // Text that is not a whole number, such as "12a", or a number beyond the long range,
            // logs the error and yields 0, and that 0 is still sent for verification.
            code = Long.parseLong(codeString);
        } catch (NumberFormatException e) {
            Ln.e(e.getMessage());
        }
        return code;
    }

    private void verifier(long code) {
        new VoucherVerifierAsyncTask(this, code, orderId) {

            private Dialog mDialog;

            @Override
            protected void onPreExecute() throws Exception {
                super.onPreExecute();
                mDialog = DialogUtils.getProgressDialog(VoucherVerifierActivity.this, "正在验证抵用券", false,
                        null);
                DialogUtils.show(mDialog);
            }

            @Override
            protected void onSuccess(VoucherResult result) throws Exception {
                super.onSuccess(result);
                if (result.isOk()) {
                    ToastUtils.showTips(VoucherVerifierActivity.this, "验证成功");
                    Intent intent = new Intent();
                    // The caller receives the code as text under "key" and the value from the
                    // result under "value".
                    intent.putExtra("key", String.valueOf(mVoucherCode));
                    intent.putExtra("value", result.getValue());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    verifierError(result.getErrorMsg());
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                verifierError(getString(R.string.voucher_verifier_invalid));
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Closes the dialog opened in onPreExecute once the task ends.
                DialogUtils.dismiss(mDialog);
            }

        }.execute();
    }

    private void verifierError(String msg) {
        // Selecting the whole code lets the user type a new one straight over it.
        Selection.selectAll(mEditTextCode.getText());
        DialogUtils.showDialogWithButton(this, getString(R.string.voucher_verifier_invalid), msg,
                0);
    }

    private boolean isValidVoucher() {
        String token = mEditTextCode.getText().toString();
        if (TextUtils.isEmpty(token)) {
            ToastUtils.showWarning(this, getString(R.string.voucher_verifier_empty));
            return false;
        }
        return true;
    }

    /**
     * Entry point for taps on VoucherListFragment rows; it skips the empty-text check because the
     * code comes from a listed voucher.
     */
    public void useVoucher(long voucherCode) {
        mVoucherCode = voucherCode;
        verifier(voucherCode);
    }
}
