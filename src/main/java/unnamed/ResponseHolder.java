package unnamed;

import java.io.InputStream;

public interface ResponseHolder {
    void reset();
    void setBody(InputStream body);
    ResponseHolder setTimeout(long value);
    boolean isDone();
    long getContentLength();
    InputStream getStream();
    boolean isReady();
    ResponseHolder setUrl(String url);
}
