package com.meizu.open.pay.sdk.util2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole UTF-8 texts, such as the hybrid config files.
 */
public class IoUtils {

    /**
     * Reads to the end and closes the stream.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            return output.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }

    public static String readFile(File file) throws IOException {
        return readStream(new FileInputStream(file));
    }
}
