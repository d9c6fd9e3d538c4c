/*
 * Callers close the stream after parse returns, so parsers need not close it.
 */
package unnamed;

import java.io.InputStream;

/**
 * 数据结果转换器
 */
public interface ResponseParser<T>
{
    public T parse(InputStream responseStream);
}
