/*
 * Wraps an HTTP entity whose body is gzip-compressed and exposes the decompressed stream instead.
 */
package com.dallanex.creditcard.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * The wrapping entity class to decompress the <tt>gzip</tt> content coding of entity.
 * 
 * 
 */
class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(HttpEntity httpEntity) {
        super(httpEntity);
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call wraps a new stream from the wrapped entity in a GZIPInputStream.
        return new GZIPInputStream(wrappedEntity.getContent());
    }

    @Override
    public long getContentLength() {
        // -1 marks the length as unknown, since the decompressed size is not known ahead of time.
        return -1;
    }
}
