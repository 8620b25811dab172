/*
 * Builds one byte array by appending three fixed-size chunks (6193, 6230 and 6173 bytes, 18596 in
 * all), each copied from an ISO-8859-1 encoded string, to a growable buffer.
 */
package com.calldorado.util;

import java.io.ByteArrayOutputStream;

public final class ByteChunkBuilder {

    // Joins the embedded ISO-8859-1 chunks into a single byte array.
    public static byte[] buildChunks() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] tempBytes = new byte[6193];
            System.arraycopy("".getBytes("ISO-8859-1"),
                    0, tempBytes, 0, 6193);
            bytes.write(tempBytes);
            tempBytes = new byte[6230];
            System.arraycopy("".getBytes("ISO-8859-1"),
                    0, tempBytes, 0, 6230);
            bytes.write(tempBytes);
            tempBytes = new byte[6173];
            System.arraycopy("".getBytes("ISO-8859-1"),
                    0, tempBytes, 0, 6173);
            bytes.write(tempBytes);
        } catch (Exception e) {
            // On any failure, only the chunks written before it are kept, so the result can be
            // shorter than 18596 bytes.
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }

}
