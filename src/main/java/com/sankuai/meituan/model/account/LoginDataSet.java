/*
 * Signs a user in by email and password, optionally with a captcha, or by an OAuth token, posting
 * form pairs to the passport API and storing the returned User in UserCenter. Every public login
 * sets mRetry and calls post. post reports START, FINISH or the failure to MessageCenter under a
 * path, parses the response with LoginResponseConvertor, and retries once on errors the server did
 * not explain. mRetry is instance state shared by all of these calls.
 */
package com.sankuai.meituan.model.account;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sankuai.meituan.model.Consts;
import com.sankuai.meituan.model.account.bean.User;
import com.sankuai.meituan.model.dataset.BasicPostRequest;
import com.sankuai.meituan.model.dataset.ResponseConvertor;
import com.sankuai.meituan.model.message.MessageCenter;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeEvent;
import com.sankuai.meituan.model.message.StatusObserver.StatusChangeType;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;

public class LoginDataSet {

    public static final String PATH_LOGIN = "login";

    public static final String PATH_OAUTH_LOGIN = "oauth_login";

    private static final String TAG = "login";
    
    protected final HttpClient httpClient;

    protected final MessageCenter messageCenter;

    protected final Gson gson;

    protected final String baseUrl;

    /**
     * One-retry budget: each public login sets it to true, and post clears it before its single
     * retry, so a second failure is always thrown.
     */
    private boolean mRetry;
    
    public LoginDataSet(HttpClient httpClient, MessageCenter messageCenter,
            Gson gson, UserCenter userCenter) {
        this.httpClient = httpClient;
        this.messageCenter = messageCenter;
        this.gson = gson;
        // Defaults to the HTTPS passport host plus /api/v3; the other constructor accepts any base
        // URL.
        this.baseUrl = Consts.HTTPS_PASSPORT_URL + Consts.DEFAULT_APIVERSION;
        this.userCenter = userCenter;
    }

    public LoginDataSet(HttpClient httpClient, MessageCenter messageCenter,
            Gson gson, UserCenter userCenter, String baseUrl) {
        this.httpClient = httpClient;
        this.messageCenter = messageCenter;
        this.gson = gson;
        this.baseUrl = baseUrl;
        this.userCenter = userCenter;
    }
    
    private UserCenter userCenter;

    public static final String METOHD_LOGIN = "/account/login";

    public User Login(String login, String verifyPassword) throws IOException {
    	mRetry = true;
        // Alternating key and value entries passed to BasicPostRequest.
        String[] entity = { "email", login, "password", verifyPassword };
        String url = this.baseUrl + METOHD_LOGIN;
        User user = post(PATH_LOGIN, url, entity);
        return user;
    }

    public User Login(String login, String verifyPassword,
            String captchaCharacters) throws IOException {
    	mRetry = true;
        String[] entity = { "email", login, "password", verifyPassword,
                "captcha", captchaCharacters };
        String url = this.baseUrl + METOHD_LOGIN;
        User user = post(PATH_LOGIN, url, entity);
        return user;
    }

    public static final String METOHD_OAUTH_LOGIN = "/account/connect";

    public User OauthLogin(String type, String token) throws IOException {
    	mRetry = true;
        String[] entity = { "type", type, "token", token, "needmsg", "1" };
        String url = this.baseUrl + METOHD_OAUTH_LOGIN;
        User user = post(PATH_OAUTH_LOGIN, url, entity);
        return user;
    }

    protected User post(String path, String url, String[] entity)
            throws IOException {
        BasicPostRequest request;
        HttpUriRequest uriRequest;
        try {
            request = new BasicPostRequest(url, entity);
            uriRequest = request.getHttpUriRequest();
            notifyStatusChange(path, new StatusChangeEvent(
                    StatusChangeType.START));
            final User user = httpClient.execute(uriRequest,
                    new LoginResponseConvertor(User.class, gson));
            
            // UserCenter.login runs only when the convertor returned a User; any exception skips
            // both it and the FINISH event.
            userCenter.login(user);
            notifyStatusChange(path, new StatusChangeEvent(
                    StatusChangeType.FINISH));
            return user;
        } catch(SSLHandshakeException e){
            notifyStatusChange(path, new StatusChangeEvent(e));
            throw e;
        } catch (IOException e) {
        	// Only an HttpResponseException can cancel the retry. A body of
        	// {"error":{"httpCode":401}} makes the convertor throw HttpResponseException(401, that
        	// JSON); needRetry finds error and returns false, so the failure is reported and
        	// thrown. A timeout keeps mRetry true and is retried.
        	if (mRetry && e instanceof HttpResponseException) {
        		mRetry = needRetry((HttpResponseException)e);
        	}
        	
        	if (mRetry == false) {
        		notifyStatusChange(path, new StatusChangeEvent(e));
        		throw e;
        	}
        	
        	// Cleared before recursing so the nested call throws instead of retrying again;
        	// observers see a second START.
        	mRetry = false;
        	// retry once with the same url
        	return post(path, url, entity);
        }
    }
    
    /**
     * Decides from the exception message alone. A JSON object with an error key means the server
     * rejected the request, so it returns false; an empty message, any other JSON or unparsable
     * text gives true.
     */
    private boolean needRetry(HttpResponseException e) {
    	try {
    		String message = e.getMessage();
			if (TextUtils.isEmpty(message) == false) {
				JsonParser parser = new JsonParser();
				JsonElement root = parser.parse(message);
				if (root.isJsonObject() && root.getAsJsonObject().has("error")) {
					return false;
				}
			}
    	} catch (Exception unhandleException) {
    		unhandleException.printStackTrace();
    	}

    	return true;
    }
    
    protected void notifyStatusChange(String path, StatusChangeEvent event) {
        // Observers are keyed by the MessageCenter base URI with the path appended, such as login
        // or oauth_login.
        messageCenter.notifyStatusChange(MessageCenter.getBaseUriBuilder()
                .appendPath(path).build(), event);
    }

    private static class LoginResponseConvertor extends
            ResponseConvertor<User> {
        public LoginResponseConvertor(Type type, Gson gson) {
            super(type, gson);
        }

        /**
         * Expects a JSON object root and returns the value under user, mapped to type; parser and
         * type are inherited from ResponseConvertor.
         */
        public User convert(Reader reader) throws IOException {
            try {
                JsonElement root = parser.parse(reader);
                if (root.isJsonObject() == false) {
                    throw new JsonParseException("Root is not JsonObject");
                }
                JsonObject rootObj = root.getAsJsonObject();
                if (rootObj.has("user") == false) {
                    // When user is missing, an error object becomes an HttpResponseException
                    // carrying the whole root as JSON text, with the status taken from httpCode or
                    // 400 when that is missing. Any other shape ends in a plain IOException.
                    if (rootObj.has("error")) {
                        JsonElement errElement = rootObj.get("error");

                        if (errElement.isJsonObject()) {
                            JsonObject errObj = errElement.getAsJsonObject();
                            int httpCode = 400;
                            if (errObj.has("httpCode")) {
                                httpCode = errObj.get("httpCode").getAsInt();
                            }
                            throw new HttpResponseException(httpCode,
                                    gson.toJson(root));
                        } else {
                            Log.i(TAG, "Error is not JsonObject");
                        }
                    } else {
                        Log.i(TAG, "Root has not error");
                    }
                    throw new IOException("Fail to get data");
                }

                JsonElement orderElement = rootObj.get("user");
                return gson.fromJson(orderElement, type);
            } catch (JsonParseException exception) {
                IOException io = new IOException("Paser exception coverting JSON to Object");
                io.initCause(exception);
                throw io;
            } finally {
                // The reader is always closed, and a failure while closing is ignored so it cannot
                // mask the real result.
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
