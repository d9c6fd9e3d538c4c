/*
 * Reads the SMS mode settings with a parameterless GET on the open base plus "/user/smsmo". Gson
 * parses the whole reply into SmsMode, and nothing is cached locally.
 */
package com.sankuai.meituan.model.account.datarequest.verify;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.sankuai.model.JsonBean;
import com.sankuai.model.RequestBase;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class SmsModeRequest extends RequestBase<SmsModeRequest.SmsMode> {
    @Override
    protected SmsMode local() throws IOException {
        return null;
    }

    @Override
    protected void store(SmsMode data) {
    }

    @Override
    public SmsMode convert(JsonElement rootElement) throws IOException {
        return gson.fromJson(rootElement, getType());
    }

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public Uri getDataUri() {
        return null;
    }

    @Override
    public boolean isLocalValid() {
        return false;
    }

    protected String getUrl() {
        return apiProvider.get("open") + "/user/smsmo";
    }

    /**
     * Gson fills these fields by matching reply keys of the same names.
     */
    @JsonBean
    public class SmsMode {
        /**
         * Gson leaves this at 0 when the reply has no needsmsmo key.
         */
        public int needsmsmo;
        public String serverlogin;
        public String serversignup;

        @Override
        public String toString() {
            return "SmsMode{" +
                    "needsmsmo=" + needsmsmo +
                    ", serverlogin='" + serverlogin + '\'' +
                    ", serversignup='" + serversignup + '\'' +
                    '}';
        }
    }
}
