/*
 * Holds one upload's stream, name and optional content type; a null name reads back as
 * "nofilename".
 */
package com.dallanex.creditcard.android;

import java.io.InputStream;

class UploadFile {
    public InputStream inputStream;
    public String fileName;
    public String contentType;

    public String getFileName() {
        return fileName != null ? fileName : "nofilename";
    }
}
