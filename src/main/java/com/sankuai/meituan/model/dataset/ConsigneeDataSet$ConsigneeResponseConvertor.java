package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.dao.Consignee;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.client.HttpResponseException;

import unnamed.ip;
import unnamed.ja;
import unnamed.jd;
import unnamed.jg;
import unnamed.jh;

/**
 * Only the first result object is read. A non-zero "success" becomes a 400 carrying the server's
 * "msg" (or empty text). A missing "success" becomes an IOException.
 */
public class ConsigneeDataSet$ConsigneeResponseConvertor extends ResponseConvertor<List<Consignee>> {
    public ConsigneeDataSet$ConsigneeResponseConvertor(Type type, ip gson) {
        super(type, gson);
    }

    public List<Consignee> convert(Reader reader) {
        try {
            try {
                jd parse = this.parser.a(reader);
                if (parse.h()) {
                    ja resultArray = parse.m();
                    if (resultArray.a() > 0) {
                        jg resultObject = resultArray.a(0).l();
                        if (resultObject.b("success")) {
                            if (resultObject.c("success").f() == 0) {
                                return (List) this.gson.a(resultObject.c("addresses"), this.type);
                            }
                            throw new HttpResponseException(400, resultObject.b("msg") ? resultObject.c("msg").c() : "");
                        }
                        throw new IOException("Fail to get data");
                    }
                    throw new HttpResponseException(400, "rpc result is null");
                }
                throw new jh("Root is not JsonArray");
            } catch (jh e) {
                IOException wrapped = new IOException("Parse exception converting JSON to object");
                wrapped.initCause(e);
                throw wrapped;
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            // Rethrows unchecked because convert does not declare IOException.
            // HttpResponseException is an IOException, so it passes through here too.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged from methods that don't declare it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
