/*
 * Wraps an HTTP request body and gzips it in advance when its declared length exceeds 10240 bytes.
 * The constructor reads the whole wrapped content into memory in compressed form. The overridden
 * getters then report the compressed bytes, their length and a gzip Content-Encoding header.
 * Smaller bodies, and bodies of unknown length, pass through unchanged.
 */
package com.meituan.android.common.analyse.mtanalyse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;

class GzipCompressingEntity extends HttpEntityWrapper {

  static final int COMPRESS_SIZE = 10240;

  /**
   * Null means no compression took place; every override checks it to choose between the wrapped
   * entity and the compressed copy.
   */
  private byte[] compressedBytes;

  public GzipCompressingEntity(HttpEntity entity) throws IOException {
    super(entity);
    // Example: a 15000-byte form body is compressed, while a 9000-byte body or one that reports
    // length -1 is sent as it is.
    if (wrappedEntity.getContentLength() > COMPRESS_SIZE) {
      final InputStream content = wrappedEntity.getContent();
      final ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
      final GZIPOutputStream gzipOS = new GZIPOutputStream(byteArrayOS);
      byte[] bytes = new byte[4096];
      int l;
      while ((l = content.read(bytes)) != -1) {
        gzipOS.write(bytes, 0, l);
      }
      // Closing the gzip stream writes its trailer; reading the buffer before this would give an
      // incomplete gzip stream.
      gzipOS.close();
      compressedBytes = byteArrayOS.toByteArray();
    }
  }

  @Override
  public InputStream getContent() throws IOException {
    return compressedBytes == null ? super.getContent() :
        new ByteArrayInputStream(compressedBytes);
  }

  @Override
  public Header getContentEncoding() {
    return compressedBytes == null ? super.getContentEncoding() :
        new BasicHeader(HTTP.CONTENT_ENCODING, "gzip");
  }

  @Override
  public long getContentLength() {
    // Reporting the compressed size keeps the sent Content-Length equal to the bytes that writeTo
    // actually writes.
    return compressedBytes == null ? super.getContentLength() :
        compressedBytes.length;
  }

  @Override
  public void writeTo(final OutputStream out) throws IOException {
    if (compressedBytes == null) {
      super.writeTo(out);
    } else {
      if (out == null) {
        throw new IllegalArgumentException(
            "Output stream may not be null");
      }
      out.write(compressedBytes);
      out.flush();
    }
  }
}
