/*
 * Reads an InputStream to its end into a byte array in 4 KB chunks and closes the stream.
 */
package com.melsatia.org.util.photo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流
 */
public class CcStreamUtil {

    /** Reads the stream to its end and closes it. */
    public static byte[] stream2bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Runs even when a read throws, so the stream is closed and the IOException still
            // reaches the caller.
            in.close();
        }
        return out.toByteArray();
    }
}
