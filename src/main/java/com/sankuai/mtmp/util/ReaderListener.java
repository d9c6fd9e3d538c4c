/*
 * A single-method callback that receives a String of content through read.
 */
package com.sankuai.mtmp.util;

public interface ReaderListener
{
    public void read(String content);
}
