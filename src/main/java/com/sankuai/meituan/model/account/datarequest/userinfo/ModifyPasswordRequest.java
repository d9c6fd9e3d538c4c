/*
 * Sends a password change for the logged-in account. The token is added as the last path segment
 * of the settings URL. The new password, its repeat and, when given, the current password go into
 * a form body built by RequestUtils. The reply's "user" element is typed as User through
 * TokenGeneralRequest.
 */
package com.sankuai.meituan.model.account.datarequest.userinfo;

import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPasswordRequest extends TokenGeneralRequest<User> {
    public static final String MODIFY_PASSWORD_URL = "https://open.service.example/user/settings";

    /**
     * These public fields are read only when getHttpUriRequest runs, so values changed after
     * construction still reach the request.
     */
    public String password;
    public String password2;
    public String currentPassword;

    /**
     * Leaves currentPassword null, so no currentpassword field is sent.
     */
    public ModifyPasswordRequest(String password,String password2){
        super();
        url = MODIFY_PASSWORD_URL;
        this.password = password;
        this.password2 = password2;
    }

    public ModifyPasswordRequest(String password,String password2,String currentPassword){
        super();
        url = MODIFY_PASSWORD_URL;
        this.password = password;
        this.password2 = password2;
        this.currentPassword = currentPassword;
    }

    @Override
    protected String dataElementName() {
        return "user";
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // appendPath encodes the token as a single path segment, so token abc gives
        // .../user/settings/abc.
        uriBuilder.appendPath(accountProvider.getToken());
        List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("password",password));
        nameValuePairList.add(new BasicNameValuePair("password2",password2));
        // A null or empty current password is left out of the form rather than sent blank.
        if(!TextUtils.isEmpty(currentPassword)) {
            nameValuePairList.add(new BasicNameValuePair("currentpassword",currentPassword));
        }
        return RequestUtils.buildFormEntityRequest(uriBuilder.toString(),nameValuePairList);
    }
}
