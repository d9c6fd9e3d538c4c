package com.sankuai.hotel.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.common.utils.ExceptionUtil;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.model.Request;
import com.sankuai.model.hotel.request.booking.PartnerAccountRegister;
import com.sankuai.model.hotel.request.booking.PartnerInfo;

import roboguice.util.RoboAsyncTask;

/**
 * Shows a partner identity-verification form for one hotel and registers the entered name,
 * identity number and phone in the background. On success it returns name and phone to the
 * launching activity with RESULT_OK and closes. The partner and hotel id come from the arguments
 * in onCreate, the partner's name fills two texts in onViewCreated, and onClick validates input
 * before starting RegisterAsyncTask. Failures keep the screen open and show a tip or an error
 * dialog.
 */
public class PartnerRegisterFragment extends BaseRoboFragment implements View.OnClickListener {

    private PartnerInfo partnerInfo;
    private long hotelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onViewCreated reads partnerInfo.getName(), so the arguments are expected to carry the
        // "partner" entry.
        if (getArguments() != null) {
            String info = getArguments().getString("partner");
            // The "partner" argument holds a PartnerInfo serialized as JSON, parsed with the
            // inherited gson instance.
            partnerInfo = gson.fromJson(info, PartnerInfo.class);
            hotelId = getArguments().getLong("id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_booking_account_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The tips string is passed through Html.fromHtml, so markup in the formatted resource is
        // rendered rather than shown literally.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tips)).setText(Html.fromHtml(getString(R.string.booking_account_verify_tips, partnerInfo.getName())));
        ((TextView) view.findViewById(R.id.copyright)).setText(
                getString(R.string.booking_account_verify_copyright, partnerInfo.getName()));
        view.findViewById(R.id.verify).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify:
                EditText editTextName = ((EditText) getView().findViewById(R.id.name));
                EditText editTextID = ((EditText) getView().findViewById(R.id.identity));
                EditText editTextPhone = ((EditText) getView().findViewById(R.id.phone));
                // Values are trimmed first, so a field holding only spaces counts as empty below.
                final String name = editTextName.getText().toString().trim();
                final String ID = editTextID.getText().toString().trim();
                final String phone = editTextPhone.getText().toString().trim();
                // Fields are checked in order name, identity, phone; the first empty one gets a
                // confirm toast and focus, and no request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showConfirm(getActivity(),
                            getString(R.string.booking_partner_register_need_name));
                    editTextName.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(ID)) {
                    ToastUtils.showConfirm(getActivity(),
                            getString(R.string.booking_partner_register_need_identity));
                    editTextID.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showConfirm(getActivity(),
                            getString(R.string.booking_partner_register_need_phone));
                    editTextPhone.requestFocus();
                    return;
                }
                // The anonymous subclass reads the final locals name and phone on success to build
                // the result intent, while the task itself carries copies of all four values.
                new RegisterAsyncTask(getActivity(), hotelId, name, ID, phone) {
                    @Override
                    protected void onPreExecute() throws Exception {
                        super.onPreExecute();
                        // The progress dialog shown here is hidden in onFinally, which runs after
                        // either onSuccess or onException.
                        showProgressDialog(R.string.booking_partner_register_loading);
                    }

                    @Override
                    protected void onSuccess(Boolean aBoolean) throws Exception {
                        super.onSuccess(aBoolean);
                        // A false result from the server only shows a retry tip and leaves the
                        // screen open for another attempt.
                        if (aBoolean) {
                            ToastUtils.showConfirm(getActivity(), "注册成功");

                            Intent intent = new Intent();
                            // Only name and phone are returned to the caller; the identity number
                            // is not included in the result.
                            intent.putExtra("name", name);
                            intent.putExtra("phone", phone);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            ToastUtils.showTips(getActivity(), "注册失败，请稍候再试");
                        }
                    }

                    @Override
                    protected void onException(Exception e) throws RuntimeException {
                        super.onException(e);
                        // The dialog text is derived from the exception, falling back to the
                        // data_error string.
                        String msg = ExceptionUtil.getExceptionMessage(e, getActivity(),
                                getString(R.string.data_error));
                        DialogUtils.showDialogWithButton(getActivity(), "错误", msg, 0, "知道了");
                    }

                    @Override
                    protected void onFinally() throws RuntimeException {
                        super.onFinally();
                        hideProgressDialog();
                    }
                }.execute();
                break;
        }

    }

    /**
     * Declared static so the task holds no implicit reference to the fragment; it works only on
     * the values copied in at click time.
     */
    private static class RegisterAsyncTask extends RoboAsyncTask<Boolean> {

        private long hotelId;
        private String name;
        private String identity;
        private String phone;

        protected RegisterAsyncTask(Context context, long hotelId, String name,
                String identity, String phone) {
            super(context);
            this.hotelId = hotelId;
            this.name = name;
            this.identity = identity;
            this.phone = phone;
        }

        @Override
        public Boolean call() throws Exception {
            return new PartnerAccountRegister(hotelId, name, identity, phone)
                    .execute(Request.Origin.NET);
        }

    }
}
