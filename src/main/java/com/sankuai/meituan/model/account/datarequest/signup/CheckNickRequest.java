/*
 * Checks whether a username is free. The name is posted as a form field to the open API's
 * check-username path, with an optional uuid in the query. The data is read as a Boolean, and
 * error data becomes a LoginErrorException.
 */
package com.sankuai.meituan.model.account.datarequest.signup;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.meituan.model.account.LoginErrorException;
import com.sankuai.model.RequestBaseAdapter;
import com.sankuai.model.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * 校验姓名是否存在
 */
public class CheckNickRequest extends RequestBaseAdapter<Boolean> {
	private final String userName;
	private final String uuid;

	public static final String URL = "/user/checkusername";

	public CheckNickRequest(String userName, String uuid) {
		super();
		this.userName = userName;
		// url is built once, at construction, from the "open" base that apiProvider returns plus
		// the path.
		url = apiProvider.get("open") + URL;
		this.uuid = uuid;
	}

	@Override
	public HttpUriRequest getHttpUriRequest() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		Uri.Builder builder = Uri.parse(url).buildUpon();
		params.add(new BasicNameValuePair("username", userName));

		// uuid travels in the query string while username goes in the form body. A null or empty
		// uuid is left out.
		if (!TextUtils.isEmpty(uuid)) {
			builder.appendQueryParameter("uuid", uuid);
		}

		return RequestUtils.buildFormEntityRequest(builder.toString(), params);
	}

	@Override
	protected Boolean convertDataElement(JsonElement data) {

		// Stays null when data is not a JSON object.
		Boolean isUnique = null;

		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			// A missing success key, or any value other than 0, counts as not unique; for example,
			// success 1 gives false.
			if (object.has("success") && object.get("success") .getAsInt() == 0) {
				isUnique = true;
			} else {
				isUnique = false;
			}
		}

		return isUnique;

	}

	@Override
	protected void convertErrorElement(JsonElement data)
			throws HttpResponseException {
		// 错误
		if (data.isJsonObject()) {
			JsonObject object = data.getAsJsonObject();
			// Missing keys default to code 400 and an empty message and type. Error data that is
			// not a JSON object returns without throwing.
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
