package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.dao.DealComment;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpResponseException;

import unnamed.ip;
import unnamed.jd;
import unnamed.jg;
import unnamed.jh;

/**
 * Expects either a "data" object holding a "feedback" member or an "error" member. Any other shape
 * becomes an IOException.
 */
class DealCommentDataSet$DealCommentConvertor extends ResponseConvertor<List<DealComment>> {

    public DealCommentDataSet$DealCommentConvertor(Type type, ip gson) {
        super(type, gson);
    }

    @Override
    public List<DealComment> convert(Reader reader) throws IOException {
        List<DealComment> comments;
        try {
            jd e = parser.a(reader);
            if (!e.i()) {
                throw new jh("Root is not JsonObject");
            }
            jg root = e.l();
            if (root.b("data")) {
                jd data = root.c("data");
                if (data.i()) {
                    jg dataObject = data.l();
                    if (dataObject.b("feedback")) {
                        jd feedback = dataObject.c("feedback");
                        comments = gson.a(feedback, type);
                    } else {
                        // A "data" object without "feedback" fails the same way as a missing
                        // "data".
                        throw new IOException("Fail to get data");
                    }
                } else {
                    throw new IOException("Fail to get data");
                }
            } else if (root.b("error")) {
                jd error = root.c("error");
                if (error.i()) {
                    jg errorObject = error.l();
                    // A code that is absent becomes 400, and a message that is absent becomes
                    // empty. HttpResponseException is an IOException, so the catch in listFromNet
                    // reports it.
                    int code = errorObject.b("code") ? errorObject.c("code").f() : 400;
                    String message = errorObject.b("message") ? errorObject.c("message").c() : "";
                    throw new HttpResponseException(code, message);
                } else {
                    throw new IOException("Fail to get data");
                }
            } else {
                throw new IOException("Fail to get data");
            }
        } catch (jh e) {
            // The original is kept as the cause, so callers only catch IOException.
            IOException ioe = new IOException("Parse exception converting JSON to object");
            ioe.initCause(e);
            throw ioe;
        } finally {
            // A failure to close is ignored so it cannot mask the result or an earlier exception.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return comments;
    }
}
