/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a whole file, of an input
 * stream, or of only a file's first and last len bytes. md5OfFile opens the file and delegates to
 * md5OfStream, which reads in 1024-byte chunks, and toHex renders the final digest. Failures are
 * printed and returned as null rather than thrown.
 */
package com.meizu.open.pay.sdk.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Utils {

    private static final String TAG = FileMd5Utils.class.getSimpleName();

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',  
        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	
	public static String md5OfFile(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			// md5OfStream does not close the stream. The finally block here owns it and closes it,
			// including on this return path.
			return md5OfStream(inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {}
			}
		}
		return null;
	}
	
	
	public static String md5OfStream(InputStream inputStream) {
		String result = null;
        try {
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while ((numRead = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Each byte becomes two chars, high nibble first. The masks treat the byte as unsigned, so
     * byte -1 (0xFF) gives "ff" and 0x0A gives "0a".
     */
    public static String toHex(byte[] bytes) {
		int j = bytes.length;  
        char[] chars = new char[j << 1];  
        int k = 0;  
        for (int i = 0; i < j; i++) {
            chars[k++] = HEX_DIGITS[(bytes[i] & 0xF0) >>> 4];
            chars[k++] = HEX_DIGITS[bytes[i] & 0x0F];
		}  
        return new String(chars);
	}
    
    /**
     * Hashes the first len bytes followed by the last len bytes as one digest. For example, len
     * 1024 on a 5000-byte file covers bytes 0-1023 and then 3976-4999. Files shorter than 2*len
     * return null, so head and tail never overlap.
     */
    public static String md5HeadTail(String filePath, int len) {
    	InputStream inputStream = null;
    	try {
    	    File file = new File(filePath);
    	    long length = file.length();
    	    if(length < len * 2) {
                Log.e(TAG, "md5sumHeadTail file length is: " + length);
    	        return null;
    	    }
    	    
    	    inputStream = new FileInputStream(filePath);
    	    byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            int total = 0;
            // Each read asks for the remaining head bytes, capped at the buffer size, so no byte
            // past len is hashed in this pass.
            while (total < len && (numRead = inputStream.read(buffer, 0, (len - total) > buffer.length? buffer.length : (len - total))) > 0) {
                digest.update(buffer, 0, numRead);
                total += numRead;
            }
    	    inputStream.close();
    	    
    	    // A fresh stream starts again at offset 0, so skipping length - len lands on the first
    	    // tail byte.
    	    inputStream = new FileInputStream(filePath);
            long left = length - len;
    	    while(left > 0)
            {
    	        long skip = inputStream.skip(left);
                if(skip > 0)
                {
                    left -= skip;
                }
                else
                {
                    Log.e(TAG, "skip file return: " + skip);
                }
            }

    	    while ((numRead = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, numRead);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) { }
            }
        }
        return null;
    }
    
    
    
}
