/*
 * Registers a user by name. Username, password and captcha are posted as form fields to the open
 * API's signup-by-name path, with an optional uuid in the query. Success data is turned into a
 * User holding id, username and token, and error data becomes a LoginErrorException.
 */
package com.sankuai.meituan.model.account.datarequest.signup;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册简易版本
 */
public class SignupNickRequest extends RequestBaseAdapter<User> {
	private String userName;
	private String password;
	private String captcha;
	private final String uuid;

	public static final String URL = "/user/signupnick";
	public SignupNickRequest( String userName,
			String password, String captcha, String uuid) {
		super();
		this.userName = userName;
		this.password = password;
		this.captcha = captcha;
		this.uuid = uuid;
		// url is built at construction from the "open" base that apiProvider returns plus the
		// path.
		this.url = apiProvider.get("open") + URL;
	}
	@Override
	public HttpUriRequest getHttpUriRequest() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		Uri.Builder builder = Uri.parse(url).buildUpon();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("captcha", captcha));


		// uuid is added to the query only when it is non-empty, while the three form fields are
		// sent every time.
		if (!TextUtils.isEmpty(uuid)) {
			builder.appendQueryParameter("uuid", uuid);
		}
		return RequestUtils.buildFormEntityRequest(builder.toString(), params);
	}
	
	@Override
	protected User convertDataElement(JsonElement data) {
		// Stays null when data is not a JSON object.
		User user = null;

		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			// Missing keys fall back to id 0 and an empty username or token, so a partial reply
			// still yields a User; for example, a reply with only id 5 gives a User with empty
			// username and token.
			int id = 0;
			if (object.has("id")) {
				id = object.get("id").getAsInt();
			}
			String username = "";
			if (object.has("username")) {
				username = object.get("username").getAsString();
			}
			String token = "";
			if (object.has("token")) {
				token = object.get("token").getAsString();
			}
			user = new User();
			user.setId(id);
			user.setUsername(username);
			user.setToken(token);


		}
		return user;
	}

	@Override
	protected void convertErrorElement(JsonElement data)
			throws HttpResponseException {
		// 错误
		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			// A missing code defaults to 400, and a missing message or type to an empty string.
			// Error data that is not a JSON object returns without throwing.
			int code = 400;
			if (object.has("code")) {
				code = object.get("code").getAsInt();
			}
			String message = "";
			if (object.has("message")) {
				message = object.get("message").getAsString();
			}
			String errorType = "";
			if (object.has("type")) {
				errorType = object.get("type").getAsString();
			}
			throw new LoginErrorException(code, errorType, message);
		}
	}

}
