/*
 * Turns a whole input stream into one String through Strings.toString; any failure propagates to
 * the caller.
 */
package com.sankuai.common.net.impl;

import com.sankuai.common.net.Convertor;

import java.io.InputStream;

import roboguice.util.Strings;

public class StringConvertor implements Convertor<String> {
    @Override
    public String convert(InputStream inputStream) throws Exception {
        return Strings.toString(inputStream);
    }
}
