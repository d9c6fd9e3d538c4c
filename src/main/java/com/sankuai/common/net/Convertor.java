/*
 * Turns a response or cache stream into a typed result.
 */
package com.sankuai.common.net;

import java.io.InputStream;

public interface Convertor<T> {
	public T convert(InputStream inputStream) throws Exception;
}
