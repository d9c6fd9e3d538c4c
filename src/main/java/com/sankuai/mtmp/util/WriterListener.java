/*
 * Callback that receives each outgoing XML message after it has been sent.
 */
package com.sankuai.mtmp.util;

public interface WriterListener {
	/**
	 * 接收已发送的信息.
	 *
	 * @param xml the message that was sent.
	 */
	public void write(String xml);
}
