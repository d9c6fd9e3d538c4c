package com.sankuai.meituan.model.dataset;

import com.sankuai.meituan.model.dao.DealAlbum;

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
 * Reads the "pics" member of the root object. Any other shape ends in an IOException.
 */
class DealAlbumDataSet$DealAlbumResponseConvertor extends ResponseConvertor<List<DealAlbum>> {

    public DealAlbumDataSet$DealAlbumResponseConvertor(Type type, ip gson) {
        super(type, gson);
    }

    @Override
    public List<DealAlbum> convert(Reader reader) throws IOException {
        List<DealAlbum> albums;
        try {
            jd e = parser.a(reader);
            if (!e.i()) {
                throw new jh("Root is not JsonObject");
            }
            jg root = e.l();
            if (!root.b("pics")) {
                if (root.b("error")) {
                    jd error = root.c("error");
                    if (error.i()) {
                        jg errorObject = error.l();
                        // A code that is absent becomes status 400, and a message that is absent
                        // becomes empty text.
                        int code = errorObject.b("code") ? errorObject.c("code").f() : 400;
                        String message = errorObject.b("message") ? errorObject.c("message").c() : "";
                        throw new HttpResponseException(code, message);
                    }
                }
                // Reached when there is no "pics" member and no "error" member in object form.
                throw new IOException("Fail to get data");
            }
            jd data = root.c("pics");
            albums = gson.a(data, type);
        } catch (jh e) {
            IOException ioe = new IOException("Parse exception converting JSON to object");
            ioe.initCause(e);
            throw ioe;
        } finally {
            // A failure to close is swallowed so it cannot replace the result or an earlier
            // exception.
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        return albums;
    }
}
