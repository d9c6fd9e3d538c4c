/*
 * Changes the account's user name. It uses the same settings URL and token-in-path pattern as the
 * password change, but the form carries only a username field. The reply's "user" element is the
 * User result.
 */
package com.sankuai.meituan.model.account.datarequest.userinfo;

import android.net.Uri;

import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.RequestUtils;
import com.sankuai.model.userlocked.TokenGeneralRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class ModifyUserNameRequest extends TokenGeneralRequest<User> {
    public static final String MODIFY_USER_NAME_URL = "https://open.service.example/user/settings";

    private final String userName;

    public ModifyUserNameRequest(String userName){
        super();
        url = MODIFY_USER_NAME_URL;
        this.userName = userName;
    }

    @Override
    protected String dataElementName() {
        return "user";
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // The token becomes the last path segment, and the user name goes only in the form body,
        // never in the URL.
        uriBuilder.appendPath(accountProvider.getToken());
        List<BasicNameValuePair> nameValuePairList = new ArrayList<BasicNameValuePair>();
        // The form key is lower-case "username", separate from the userName field name.
        nameValuePairList.add(new BasicNameValuePair("username",userName));
        return RequestUtils.buildFormEntityRequest(uriBuilder.toString(),nameValuePairList);
    }
}
