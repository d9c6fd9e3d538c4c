/*
 * A retained fragment with no UI that does the network side of verification. First it fetches a
 * code and a target number for the scene, then opens the SMS app prefilled with them. When the
 * user returns, it polls the server until the result is final. userMobile, serverMobile and code
 * are shared state: getCode sets them and sendSms and verify read them, so getCode must succeed
 * first. At most one code task and one verify task run at a time, and each stage is reported to
 * the target fragment's Callbacks.
 */
package com.sankuai.hotel.phoneverify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sankuai.common.utils.DialogUtils;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.BaseRoboFragment;
import com.sankuai.hotel.base.task.AbstractModelAsyncTask;
import com.sankuai.hotel.common.utils.FragmentUtils;
import com.sankuai.meituan.model.account.datarequest.verify.BindPhoneVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.verify.GetBindPhoneCodeRequest;
import com.sankuai.meituan.model.account.datarequest.verify.GetLoginVerifyCodeRequest;
import com.sankuai.meituan.model.account.datarequest.verify.LoginVerifyRequest;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyCode;
import com.sankuai.meituan.model.account.datarequest.verify.VerifyResult;
import com.sankuai.model.Request;

import roboguice.util.Ln;

public class SmsUpVerifyWorkerFragment extends BaseRoboFragment {
    /**
     * Scenes choose which requests getCode and verify use.
     */
    public static final int SCENE_LOGIN = 0;
    public static final int SCENE_BIND = 1;
    public static final int SCENE_BIND_MORE = 2;
    private Callbacks callbacks;
    private int scene;
    private String userMobile;
    private String serverMobile;
    private String code;
    private AbstractModelAsyncTask<VerifyCode> getCodeTask;
    private AbstractModelAsyncTask<Object> verifyTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Callbacks come from the target fragment that was set by the host.
        callbacks = FragmentUtils.getTarget(this, Callbacks.class);
        if (callbacks == null) {
            throw new IllegalStateException("Callbacks not implemented");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the tasks and fields across a configuration change; onAttach resolves
        // the callbacks again.
        setRetainInstance(true);
        // A missing "scene" argument reads as 0, which is SCENE_LOGIN.
        scene = getArguments().getInt("scene");
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Both tasks are cancelled, so no callback outlives the fragment.
        if (getCodeTask != null) {
            getCodeTask.cancel(true);
            getCodeTask = null;
        }
        if (verifyTask != null) {
            verifyTask.cancel(true);
            verifyTask = null;
        }
        super.onDestroy();
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void getCode(final String newPhone, final String oldPhone, final boolean confirm) {
        // Stored before the running-task check. A second call during a request updates userMobile
        // but starts no new request.
        userMobile = newPhone;
        if (getCodeTask == null || getCodeTask.isCancelled()) {
            showProgressDialog(R.string.data_loading);
            getCodeTask = new AbstractModelAsyncTask<VerifyCode>() {
                @Override
                protected VerifyCode doLoadData() throws Exception {
                    VerifyCode code;
                    // SCENE_BIND_MORE also sends oldPhone. An unknown scene throws, and the
                    // exception reaches onException.
                    switch (scene) {
                        case SCENE_LOGIN:
                            code = new GetLoginVerifyCodeRequest(newPhone).execute(Request.Origin.NET);
                            break;
                        case SCENE_BIND:
                            code = new GetBindPhoneCodeRequest(newPhone, confirm).execute(Request.Origin.NET);
                            break;
                        case SCENE_BIND_MORE:
                            code = new GetBindPhoneCodeRequest(newPhone, oldPhone, confirm).execute(Request.Origin.NET);
                            break;
                        default:
                            throw new IllegalStateException("Unknown Scene " + scene);
                    }
                    return code;
                }

                @Override
                public void onSuccess(VerifyCode verifyCode) {
                    super.onSuccess(verifyCode);
                    Ln.d(verifyCode);
                    // damobile is the number to text and code is the message body; sendSms and
                    // verify use both later.
                    serverMobile = verifyCode.damobile;
                    code = verifyCode.code;
                    if (callbacks != null) {
                        callbacks.onCodeGot(verifyCode);
                    }
                }

                @Override
                public void onException(Exception exception) {
                    super.onException(exception);
                    if (callbacks != null) {
                        callbacks.onCodeException(newPhone, oldPhone, exception);
                    }
                    DialogUtils.showToast(getActivity(), exception.getMessage());
                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    hideProgressDialog();
                    // Cleared in onFinally, whatever the outcome, so the next getCode can start a
                    // request.
                    getCodeTask = null;
                }
            };
            getCodeTask.exe();
        }
    }

    public void sendSms() {
        // With serverMobile "106" this gives "smsto:106". Before a successful getCode, the null
        // formats as the text null.
        Uri uri = Uri.parse(String.format("smsto:%s", serverMobile));
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", code);
        // Request code 0 is matched in onActivityResult. The result code is not checked, so any
        // return from the SMS app starts verification.
        startActivityForResult(intent, 0);
    }

    public void cancelVerify() {
        // The task is cancelled but kept; verify() treats a cancelled task as absent and may start
        // a new one.
        if (verifyTask != null) {
            verifyTask.cancel(true);
        }
    }

    public void verify() {
        // Starts a poll only if none exists or the current one was cancelled.
        if (verifyTask == null || verifyTask.isCancelled()) {
            verifyTask = new AbstractModelAsyncTask<Object>() {
                @Override
                protected Object doLoadData() throws Exception {
                    // Poll the server every five seconds until the result is final or the task is cancelled
                    while (true) {
                        // Cancellation is checked before each round, so a cancelled poll returns
                        // null instead of sending again.
                        if (isCancelled()) {
                            return null;
                        }
                        try {
                            Request request = null;
                            Object response = null;
                            switch (scene) {
                                case SCENE_LOGIN:
                                    request = new LoginVerifyRequest(userMobile, code);
                                    break;
                                case SCENE_BIND:
                                    // SCENE_BIND sends 0; every other non-login scene, including
                                    // SCENE_BIND_MORE, sends 1.
                                    request = new BindPhoneVerifyRequest(0);
                                    break;
                                default:
                                    request = new BindPhoneVerifyRequest(1);
                                    break;
                            }
                            response = request.execute(Request.Origin.NET);
                            Ln.d(response);
                            if (response instanceof VerifyResult) {
                                VerifyResult result = (VerifyResult) response;
                                // A result that is neither ok nor error, or a reply that is not a
                                // VerifyResult, falls through to another round.
                                if (result.ok() || result.error()) {
                                    return response;
                                }
                            }
                        } catch (Exception e) {
                            // Request failures are logged and retried on the next round; only an
                            // exception from the sleep below leaves the loop.
                            Ln.e(e);
                        }
                        // Rounds are 5 s apart, so the progress fragment's 60 s countdown allows
                        // about 12 polls before it cancels.
                        Thread.sleep(5 * 1000L);
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Ln.d(o);
                    // A null result from a cancelled poll is not a VerifyResult, so nothing is
                    // reported.
                    if (callbacks != null && o instanceof VerifyResult) {
                        VerifyResult result = (VerifyResult) o;
                        if (result.ok()) {
                            callbacks.onVerifyOk(o);
                        } else if (result.error()) {
                            callbacks.onVerifyError(serverMobile, code);
                        }
                    }
                }

                @Override
                public void onException(Exception exception) {
                    super.onException(exception);
                    if (callbacks != null) {
                        // Failure is reported as a content error with the stored number and code,
                        // so the result screen can show them.
                        callbacks.onVerifyError(serverMobile, code);
                    }
                }

                @Override
                public void onFinally() {
                    super.onFinally();
                    verifyTask = null;
                }

                @Override
                protected void onCancelled(Object o) {
                    super.onCancelled(o);
                    // Cleared on cancellation as well, so verify() can start again later.
                    verifyTask = null;
                }
            };
            verifyTask.exe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is the request code used by sendSms.
        if (requestCode == 0) {
            if (callbacks != null) {
                callbacks.onSmsSent();
            }
            // onSmsSent shows the progress screen before polling starts.
            verify();
        }
    }

    /**
     * Implemented by the target fragment; every call is skipped while the fragment is detached.
     */
    public interface Callbacks {
        void onCodeGot(VerifyCode verifyCode);

        void onCodeException(String newPhone, String oldPhone, Exception e);

        void onSmsSent();

        void onVerifyOk(Object extra);

        void onVerifyError(String phone, String code);
    }

}
