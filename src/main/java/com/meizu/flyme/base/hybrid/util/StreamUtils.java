/*
 * Two helpers that turn a string, or a file path, into an input stream.
 */
package com.meizu.flyme.base.hybrid.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 输入流
 */
public class StreamUtils {
    public static InputStream toInputStream(String response) {
        if (response == null) {
            // A null string yields an empty stream; the bytes use the platform default charset.
            response = "";
        }
        return new ByteArrayInputStream(response.getBytes());
    }

    /**
     * This returns null for an empty path, a missing file, a directory, or a failed open, so
     * callers must check for null and close the stream.
     */
    public static FileInputStream openFileStream(String filePathAndName) {
        FileInputStream stream = null;
        if (!TextUtils.isEmpty(filePathAndName)) {
            File file = new File(filePathAndName);
            if (file.exists() && file.isFile()) {
                try {
                    stream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return stream;
    }

}
