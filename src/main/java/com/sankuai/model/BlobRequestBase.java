/*
 * Caches the raw response body of a GET on disk and serves it as data while it is fresh.
 * handleResponse buffers the body, lets the base class parse and convert it, and writes the bytes
 * to the FileCache under the URL. local() parses those bytes again through convert, and
 * isLocalValid compares the file's age with the valid time. store does nothing because the blob is
 * already written in handleResponse.
 */
package com.sankuai.model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * A GET request whose whole response body is kept as a blob in a file cache under its URL, and
 * read back from there while it is younger than the cache's valid time (30 minutes unless given).
 * Only a body that converts is kept.
 */
public abstract class BlobRequestBase<T> extends RequestBase<T> {
    /**
     * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private static final long DEFAULT_VALID_TIME = 30 * 60 * 1000L;

    private final FileCache cache;
    private final long cacheValidTime;

    public BlobRequestBase(Context context) {
        this(context, DEFAULT_VALID_TIME);
    }

    public BlobRequestBase(Context context, long cacheValidTime) {
        this.cache = new FileCache(context);
        this.cacheValidTime = cacheValidTime;
    }

    protected abstract String getUrl();

    @Override
    public HttpUriRequest getHttpUriRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        // The body is read fully into bytes and put back as a repeatable entity. That way the base
        // class can still parse it, and the same bytes can be cached.
        byte[] blob = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
        if (blob != null) {
            response.setEntity(new ByteArrayEntity(blob));
        }
        T data = super.handleResponse(response);
        // Reached only when super.handleResponse returned, so a body that fails to parse or
        // convert is never cached.
        cache.put(getUrl(), blob);
        return data;
    }

    @Override
    protected T local() throws IOException {
        byte[] blob = cache.get(getUrl());
        if (blob == null) {
            return null;
        }
        try {
            // Reads the blob as UTF-8, the same encoding the base class reads responses with.
            return convert(new JsonParser().parse(new String(blob, "UTF-8")));
        } catch (JsonParseException e) {
            IOException exception = new IOException("Parse exception converting JSON to object");
            exception.initCause(e);
            throw exception;
        }
    }

    @Override
    public boolean isLocalValid() {
        long lastModified = cache.lastModified(getUrl());
        // lastModified is 0 when there is no file, so a missing blob is never valid. With the
        // default time, a blob written 10 minutes ago gives 600,000 ≤ 1,800,000 and is valid.
        return lastModified > 0 && Clock.currentTimeMillis() - lastModified <= cacheValidTime;
    }

    @Override
    protected void store(T data) {
    }

    @Override
    public Uri getDataUri() {
        return null;
    }
}
