package com.sankuai.meituan.model.dataset;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.client.HttpResponseException;

import unnamed.ip;
import unnamed.ja;
import unnamed.jd;
import unnamed.jg;
import unnamed.jh;

/**
 * Shared by add, update and remove. It returns the first result object once its status key is
 * zero, and only addRemote reads fields from it.
 */
public class ConsigneeDataSet$JsonObjectResponseConvertor extends ResponseConvertor<jg> {
    public ConsigneeDataSet$JsonObjectResponseConvertor(Type type, ip gson) {
        super(type, gson);
    }

    public jg convert(Reader reader) {
        try {
            try {
                jd parse = this.parser.a(reader);
                if (parse.h()) {
                    ja resultArray = parse.m();
                    if (resultArray.a() > 0) {
                        jg resultObject = resultArray.a(0).l();
                        // The first status key present decides the outcome; 0 means success.
                        if (resultObject.b("success")) {
                            if (resultObject.c("success").f() != 0) {
                                // A non-zero status becomes a 400 carrying the server's "msg", or
                                // empty text when absent. The actual HTTP status is not used.
                                throw new HttpResponseException(400, resultObject.b("msg") ? resultObject.c("msg").c() : "");
                            }
                        } else if (resultObject.b("saved")) {
                            if (resultObject.c("saved").f() != 0) {
                                throw new HttpResponseException(400, resultObject.b("msg") ? resultObject.c("msg").c() : "");
                            }
                        } else if (resultObject.b("updated")) {
                            if (resultObject.c("updated").f() != 0) {
                                throw new HttpResponseException(400, resultObject.b("msg") ? resultObject.c("msg").c() : "");
                            }
                        } else if (!resultObject.b("deleted")) {
                            throw new IOException("Fail to get data");
                        } else if (resultObject.c("deleted").f() != 0) {
                            throw new HttpResponseException(400, resultObject.b("msg") ? resultObject.c("msg").c() : "");
                        }
                        return resultObject;
                    }
                    throw new HttpResponseException(400, "rpc result is null");
                }
                throw new jh("Root is not JsonArray");
            } catch (jh e) {
                IOException wrapped = new IOException("Parse exception converting JSON to object");
                wrapped.initCause(e);
                throw wrapped;
            } finally {
                // Closing errors are ignored so they cannot replace the real outcome.
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            // Rethrows unchecked because convert does not declare IOException.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged from methods that don't declare it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
