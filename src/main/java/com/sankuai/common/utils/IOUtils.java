/*
 * Stream helpers used by the file and cache code: a quiet close and a buffered copy that leaves
 * both streams open.
 */
package com.sankuai.common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        // Copies in 8192-byte chunks until read returns -1; a 20000-byte stream goes as 8192, 8192
        // and 3616 and returns 20000. Neither stream is flushed or closed.
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
