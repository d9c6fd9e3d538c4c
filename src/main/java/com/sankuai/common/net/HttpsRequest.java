/*
 * Sends one HTTPS request over HttpsURLConnection on a new background thread and reads the whole
 * response body as a string. Results come back through a Handler made in the constructor, so
 * onSuccess, onException and onFinally run on that thread, while onPreExcute runs on the thread
 * calling excute(). The request is a form-encoded POST when post params are present and a GET
 * otherwise. After a success or an exception, a finally message follows, and the connection is
 * then disconnected.
 */
package com.sankuai.common.net;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import roboguice.util.Ln;
import roboguice.util.Strings;

public abstract class HttpsRequest {
	private String[] mPostParam;

	private static final int STATE_SUCCESS = 1;

	private static final int STATE_EXCEPTION = 2;

	private static final int STATE_FINALLY = 3;

	private InputStream mInputStream;

	private HttpsURLConnection mHttpsURLConnection;

	private String mUrl;

	private Handler mHandler;

	public HttpsRequest() {
		this(null, null);
	}

	public HttpsRequest(String url) {
		this(url, null);
	}

	public HttpsRequest(String url, String[] postParam) {
		mUrl = url;
		mPostParam = postParam;

		// new Handler() binds to the constructing thread's Looper, so the object must be created
		// on a thread that has one.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATE_SUCCESS:
					// An exception thrown by onSuccess is routed to onException on the same
					// thread.
					try {
						onSuccess((String) msg.obj);
					} catch (Exception e) {
						onException(e);
					}
					break;

				case STATE_EXCEPTION:
					onException((Exception) msg.obj);
					break;

				case STATE_FINALLY:
					onFinally();
					break;

				default:
					break;

				}
			}

		};

	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setPostParams(String[] postParams) {
		mPostParam = postParams;
	}

	protected void onPreExcute() {

	}

	protected void onSuccess(String t) throws Exception {
	}

	protected void onException(Exception e) {
	}

	protected void onFinally() {
	}

	public void excute() {
		try {
			onPreExcute();
			new Thread() {
				public void run() {
					Message msg = mHandler.obtainMessage();
					try {
						URL url = new URL(mUrl);
						mHttpsURLConnection = (HttpsURLConnection) url.openConnection();
						// A non-empty param array makes this a POST; a null or empty one makes it
						// a GET.
						if (mPostParam != null && mPostParam.length != 0) {// post
							mHttpsURLConnection.setRequestMethod("POST");
							mHttpsURLConnection.addRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							mHttpsURLConnection.setDoInput(true);
							mHttpsURLConnection.setDoOutput(true);
							StringBuffer params = new StringBuffer();

							// Params are read as key, value pairs. With 5 elements, len is 2 and
							// the last element is ignored. Keys and values are URL-encoded as
							// UTF-8.
							int len = mPostParam.length / 2;
							for (int i = 0; i < len; i++) {
								if (i != 0) {
									params.append("&");
								}
								params.append(URLEncoder.encode(mPostParam[i * 2], "UTF-8"));
								params.append("=");
								params.append(URLEncoder.encode(mPostParam[i * 2 + 1], "UTF-8"));
							}

							Ln.d("POST:" + params.toString());
							// The bytes are encoded with the platform default charset, which is
							// safe here because URL-encoded text is ASCII.
							mHttpsURLConnection.getOutputStream().write(params.toString().getBytes());
						} else {// get
							mHttpsURLConnection.setRequestMethod("GET");
						}
						Ln.d("----------" + mUrl);
						int len = mHttpsURLConnection.getHeaderFields().size();
						for (int i = 0; i < len; i++) {
							Ln.d(mHttpsURLConnection.getHeaderFieldKey(i) + ":" + mHttpsURLConnection.getHeaderField(i));
						}
						// Any status other than 200 becomes an exception whose message is the
						// error stream's body.
						if (HttpsURLConnection.HTTP_OK != mHttpsURLConnection.getResponseCode()) {
							String err = Strings.toString(mHttpsURLConnection.getErrorStream());
							Ln.d(err);
							throw new Exception(err);
						}

						mInputStream = mHttpsURLConnection.getInputStream();

						String result = Strings.toString(mInputStream);

						Ln.d(result);

						msg.obj = result;
						msg.what = STATE_SUCCESS;
						msg.sendToTarget();

						mInputStream.close();
					} catch (Exception e) {
						msg.what = STATE_EXCEPTION;
						msg.obj = e;
						msg.sendToTarget();
						// The finally block still runs after this return, so STATE_FINALLY always
						// follows STATE_EXCEPTION.
						return;
					} finally {
						// A second Message is needed because the first was already sent.
						Message msg_finally = mHandler.obtainMessage();
						msg_finally.what = STATE_FINALLY;
						msg_finally.sendToTarget();
						if (mHttpsURLConnection != null) {
							mHttpsURLConnection.disconnect();
						}
					}
				}
			}.start();
		} catch (Exception e) {
			// This only catches failures on the calling thread, from onPreExcute or from starting
			// the thread.
			onException(e);
		}
	}

}
