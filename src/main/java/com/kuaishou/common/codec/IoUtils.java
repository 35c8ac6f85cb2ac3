/*
 * Stream helpers that copy a stream through a buffer, read a whole stream into memory, and use
 * both to decompress a gzip byte array.
 */
package com.kuaishou.common.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class IoUtils {
    public static long copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int copied;
        long total = 0;
        // Loops until read returns -1; the buffer must be non-empty, since a zero-length read
        // returns 0 and the loop would never end.
        while ((copied = in.read(buffer)) != -1) {
            out.write(buffer, 0, copied);
            total += copied;
        }
        return total;
    }

    public static byte[] readFully(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(is, out, new byte[4096]);
        return out.toByteArray();
    }

    public static byte[] gunzip(byte[] bytes) {
        try (GZIPInputStream ungzip = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return readFully(ungzip);
        } catch (IOException e) {
            // A bad gzip header or truncated data is rethrown unchecked, so gunzip declares no
            // exception.
            throw new RuntimeException(e);
        }
    }
}
