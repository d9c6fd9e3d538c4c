/*
 * Multipart request entity with shortcuts for adding parts. Text values become UTF-8 string
 * bodies, and streams become file parts with a file name and a content type that defaults to
 * application/octet-stream. Every overload ends in the inherited addPart that takes a name and a
 * content body.
 */
package com.dallanex.creditcard.android;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Multipart form of a request that uploads files: text fields and file parts.
 */
class MultipartBuilder extends MultipartEntity {

    public void addPart(String name, String value) {
        try {
            addPart(name, new StringBody(value, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
    }

    public void addPart(String name, String fileName, InputStream in, String contentType, boolean isLast) {
        // The stream is read when the entity is written, not here, so it has to stay open until
        // the request is sent.
        addPart(name, new InputStreamBody(in, contentType, fileName));
    }

    public void addPart(String name, String fileName, InputStream in, boolean isLast) {
        addPart(name, fileName, in, "application/octet-stream", isLast);
    }
}
