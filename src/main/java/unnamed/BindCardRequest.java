/*
 * Base class of the one-click card pay requests, where each subclass only names its cgi. execute
 * runs post on a new thread: post encrypts the JSON data, posts it with the form type as a query
 * parameter, and decrypts the reply back into JSON. The callback gets that JSON, or null on any
 * failure or non-200 status, always on the worker thread, so it must move any UI work to the main
 * thread itself.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.gardatec.android.jni.Encrypt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * A request of the one-click card pay service: the JSON data goes DES-encrypted (Encrypt) to the
 * service's cgi, and the decrypted JSON answer, or null, goes to the callback on a worker thread.
 */
public class BindCardRequest {
    static final String SERVICE_URL = "https://www.payment.example/cgi-bin/oneclickpay/";
    private static final int CRYPT_MODE = 1;

    private final String cgi;
    /**
     * Read only after post returns, on the worker thread; when none is set, the result is dropped.
     */
    private JsonCallback callback;

    protected BindCardRequest(String cgi) {
        this.cgi = cgi;
    }

    public void setCallback(JsonCallback callback) {
        this.callback = callback;
    }

    /** type tells the service which form sent the data (0 a new card, 1 a saved card). */
    public void execute(Context context, final int type, final JSONObject data) {
        new Thread() {
            @Override
            public void run() {
                // Stays null when post throws, so the callback sees every failure as a null
                // result.
                JSONObject result = null;
                try {
                    result = post(type, data);
                } catch (Exception e) {
                    Log.w("BindCardRequest", cgi + " failed", e);
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.start();
    }

    private JSONObject post(int type, JSONObject data) throws Exception {
        Encrypt encrypt = new Encrypt();
        // The type goes into the query string, so type 0 on init.cgi ends in init.cgi?type=0.
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE_URL + cgi + "?type=" + type).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(encrypt.encrypt(CRYPT_MODE, data.toString()).getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        // The reply is decrypted with the same mode as the request before it is parsed. A reply
        // that does not decrypt or parse throws, and execute turns that into null.
        return new JSONObject(encrypt.decrypt(CRYPT_MODE, body.toString("UTF-8")));
    }
}
