package com.sankuai.meituan.model.dataset;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.client.HttpResponseException;
import org.apache.http.protocol.HTTP;

import unnamed.ik;
import unnamed.iy;
import unnamed.jb;
import unnamed.jc;
import unnamed.jd;

public class BlobConvertor<T> {

    protected static final jd parser = new jd();

    protected final Type type;

    protected final ik gson;

    public BlobConvertor(Type type, ik gson) {
        this.type = type;
        this.gson = gson;
    }

    public T convert(byte[] bytes) throws IOException {
        String str;
        try {
            str = new String(bytes, HTTP.UTF_8);
            iy jsonElement = parser.a(str);
            if (!jsonElement.i()) {
                throw new jc("Root is not JsonObject");
            }

            jb jsonRoot = jsonElement.l();

            // If data is present it is used even when an error element is also present.
            if (jsonRoot.b("data")) { // 如果有data元素，首先使用data元素的值
                iy jsonData = jsonRoot.c("data");
                return gson.a(jsonData, type);
            } else if (jsonRoot.b("error")) {
                iy jsonError = jsonRoot.c("error");
                if (jsonError.i()) {
                    jb obj = jsonError.l();
                    // An error object without code is reported as 400, and one without message
                    // gets an empty message.
                    int statusCode = 400;
                    if (obj.b("code"))
                        statusCode = obj.c("code").f();
                    String message = "";
                    if (obj.b("message"))
                        message = obj.c("message").c();
                    throw new HttpResponseException(statusCode, message);
                }
            }
            // Reached when neither element is present, or when error is not an object.
            throw new IOException("Fail to get data");
        } catch (jc e) {
            IOException ioe = new IOException("Parse exception converting JSON to object");
            ioe.initCause(e);
            throw ioe;
        }
    }
}
